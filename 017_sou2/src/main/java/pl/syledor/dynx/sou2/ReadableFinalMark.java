/*
 * A read-only view of one final mark in a subject. It holds the subject's name and kind, whether
 * the subject is obligatory and whether it follows an individual plan. The mark itself comes as a
 * kind, a BigDecimal value and a name string.
 */
package pl.syledor.dynx.sou2;

import java.math.BigDecimal;

public interface ReadableFinalMark {

    public enum SubjectType {
        GENERAL_SUBJECT,
        ARTISTIC_SUBJECT,
        RELIGION_OR_ETHICS,
        BEHAVIOR,
        FOREIGN_LANGUAGE,
        PROFESSIONAL_SUBJECT,
        SPECIAL_EDUCATION,
    }

    /**
     * Names the kind of mark. getFinalMarkValue and getFinalMarkName hold the mark under that
     * kind.
     */
    public enum FinalMarkType {
        SCALE,
        BEHAVIOR_SCALE,
        DESCRIPTIVE
    }

    public String getSubjectName();

    public SubjectType getSubjectType();

    public Boolean isObligatorySubject();

    public FinalMarkType getFinalMarkType();

    public BigDecimal getFinalMarkValue();

    public String getFinalMarkName();

    public Boolean isIndividualPlan();

    public ReadableExtendedProperties getExtendedProperties();

}
