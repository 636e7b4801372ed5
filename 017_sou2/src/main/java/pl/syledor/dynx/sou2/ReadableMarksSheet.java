/*
 * A read-only view of one marks sheet for a school year and class level. It holds the teachers'
 * council date, the individual-plan flag, the promotion outcome, the list of final marks and extra
 * properties.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDate;
import java.util.List;

public interface ReadableMarksSheet {

    /**
     * The promotion outcome on the sheet. Besides the promoted variants, it covers an incomplete
     * sheet and a suspended pupil.
     */
    public enum Promotion {
        PROMOTED,
        NOT_PROMOTED,
        PROMOTED_WITH_DISTINCTION,
        CONDITIONALLY_PROMOTED,
        PROMOTED_WITH_EXTENDED_STUDY_PLAN,
        INCOMPLETE_MARKS_SHEET,
        SUSPENDED
    }

    /**
     * School year and class level are primitive ints, so unlike the boxed flags here they are
     * never null.
     */
    public int getSchoolYear();

    public LocalDate getTeachersCouncilDate();

    public int getClassLevel();

    public Boolean hasIndividualStudyPlan();

    public Promotion getPromotion();

    public List<ReadableFinalMark> getFinalMarks();

    public ReadableExtendedProperties getExtendedProperties();

}
