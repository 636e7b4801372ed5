/*
 * Represents one subject's final mark through the read-only ReadableFinalMark view, and adds
 * setters so the owner can build and change it. The constructor sets the subject type and mark
 * type and starts the value at zero. Everything else stays null or false until its own setter is
 * called. Only the two type setters reject null; the name setters and the BigDecimal value setter
 * store whatever they are given.
 */
package pl.syledor.dynx.sou.beans;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableFinalMark;

/**
 * The generated equals and hashCode compare every instance field, extendedProperties included.
 * BigDecimal.equals also weighs scale, so a mark set by setFinalMarkValue(5) (value 5, scale 0)
 * does not equal one holding new BigDecimal("5.0").
 */
@EqualsAndHashCode
public class FinalMark implements ReadableFinalMark {

    private String subjectName;
    private SubjectType subjectType;
    private boolean obligatorySubject;
    private FinalMarkType finalMarkType;
    private BigDecimal finalMarkValue;
    private String finalMarkName;
    private boolean individualPlan;
    @Getter
    @Setter
    private ExtendedProperties extendedProperties = new ExtendedProperties();

    /**
     * The validating setters run first, so a null type throws IllegalArgumentException before the
     * object is usable. The zero value keeps getFinalMarkValue non-null until the BigDecimal
     * setter is handed null.
     */
    public FinalMark(SubjectType subjectType, FinalMarkType finalMarkType) {
        setSubjectType(subjectType);
        setFinalMarkType(finalMarkType);
        setFinalMarkValue(0);
    }

    @Override
    public String getSubjectName() {
        return subjectName;
    }

    @Override
    public SubjectType getSubjectType() {
        return subjectType;
    }

    @Override
    public boolean isObligatorySubject() {
        return obligatorySubject;
    }

    @Override
    public FinalMarkType getFinalMarkType() {
        return finalMarkType;
    }

    @Override
    public BigDecimal getFinalMarkValue() {
        return finalMarkValue;
    }

    @Override
    public String getFinalMarkName() {
        return finalMarkName;
    }

    @Override
    public boolean isIndividualPlan() {
        return individualPlan;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(SubjectType subjectType) {
        if (subjectType == null) {
            throw new IllegalArgumentException("Subject type cannot be set to null");
        }

        this.subjectType = subjectType;
    }

    public void setObligatorySubject(boolean obligatorySubject) {
        this.obligatorySubject = obligatorySubject;
    }

    public void setFinalMarkType(FinalMarkType finalMarkType) {
        if (finalMarkType == null) {
            throw new IllegalArgumentException("Final mark type cannot be set to null");
        }

        this.finalMarkType = finalMarkType;
    }

    /**
     * No null check here, so null is stored and later returned by getFinalMarkValue.
     */
    public void setFinalMarkValue(BigDecimal finalMarkValue) {
        this.finalMarkValue = finalMarkValue;
    }

    /**
     * Wraps the int with scale zero, e.g. 4 becomes BigDecimal 4, which matters for the
     * scale-sensitive equality.
     */
    public void setFinalMarkValue(int finalMarkValue) {
        this.finalMarkValue = BigDecimal.valueOf(finalMarkValue);
    }

    public void setFinalMarkName(String finalMarkName) {
        this.finalMarkName = finalMarkName;
    }

    public void setIndividualPlan(boolean individualPlan) {
        this.individualPlan = individualPlan;
    }
}
