/*
 * Holds one school certificate: school year, class level, council date, promotion, individual-plan
 * flag and an ordered list of final marks. It is exposed read-only through ReadableMarksSheet. The
 * constructor requires a promotion and a council date. Final marks have no setter and are added to
 * the list that getFinalMarks hands out.
 */
package pl.syledor.dynx.sou.beans;

import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableFinalMark;
import pl.syledor.dynx.sou.ReadableMarksSheet;

/***
 * Świadectwo szkolne
 *
 */
@EqualsAndHashCode
public class MarksSheet implements ReadableMarksSheet {

    private int schoolYear;
    private LocalDate teachersCouncilDate;
    private int classLevel;
    /**
     * Czy uczeń otrzymał indywidualny program nauki
     */
    private boolean individualStudyPlan;
    private Promotion promotion;

    /**
     * Never reassigned, and getFinalMarks returns this same instance, so adding through the getter
     * changes the sheet. The generated equals and hashCode compare its entries in insertion order.
     */
    private final List<ReadableFinalMark> finalMarks = new LinkedList<>();

    @Getter
    @Setter
    private ExtendedProperties extendedProperties = new ExtendedProperties();

    /**
     * Promotion and council date go through setters that throw IllegalArgumentException on null.
     * School year and class level accept any int, zero or negative included. individualStudyPlan
     * is not a parameter and starts false.
     */
    public MarksSheet(int schoolYear, int classLevel, Promotion promotion, LocalDate teachersCouncilDate) {
        setSchoolYear(schoolYear);
        setClassLevel(classLevel);
        setPromotion(promotion);
        setTeachersCouncilDate(teachersCouncilDate);
    }

    @Override
    public int getSchoolYear() {
        return schoolYear;
    }

    @Override
    public LocalDate getTeachersCouncilDate() {
        return teachersCouncilDate;
    }

    @Override
    public int getClassLevel() {
        return classLevel;
    }

    @Override
    public boolean hasIndividualStudyPlan() {
        return individualStudyPlan;
    }

    @Override
    public Promotion getPromotion() {
        return promotion;
    }

    @Override
    public List<ReadableFinalMark> getFinalMarks() {
        return finalMarks;
    }

    public void setSchoolYear(int schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setTeachersCouncilDate(LocalDate teachersCouncilDate) {
        if (teachersCouncilDate == null) {
            throw new IllegalArgumentException("Teachers council date cannot be set to null");
        }

        this.teachersCouncilDate = teachersCouncilDate;
    }

    public void setClassLevel(int classLevel) {
        this.classLevel = classLevel;
    }

    /**
     * The only way to set the flag that hasIndividualStudyPlan reports.
     */
    public void setIndividualStudyPlan(boolean individualStudyPlan) {
        this.individualStudyPlan = individualStudyPlan;
    }

    public void setPromotion(Promotion promotion) {
        if (promotion == null) {
            throw new IllegalArgumentException("Promotion cannot be set to null");
        }

        this.promotion = promotion;
    }
}
