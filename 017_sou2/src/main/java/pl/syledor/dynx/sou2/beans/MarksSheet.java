/*
 * Mutable bean for one marks sheet. It holds the school year and class level, both set at
 * construction, plus the teachers' council date, the individual-plan flag, the promotion result
 * and the list of final marks. The final-marks list is created once and returned live, so marks
 * are added through getFinalMarks. equals and hashCode cover every field and use the same canEqual
 * rule as FinalMark.
 */
package pl.syledor.dynx.sou2.beans;

import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;

import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableFinalMark;
import pl.syledor.dynx.sou2.ReadableMarksSheet;

public class MarksSheet implements ReadableMarksSheet {

	/**
	 * Primitive ints, so they always hold a value; the constructor sets them and nothing limits
	 * their range.
	 */
	private int schoolYear;
	private LocalDate teachersCouncilDate;
	private int classLevel;
	/**
	 * A Boolean object rather than a primitive, so null can mean the flag is unknown;
	 * hasIndividualStudyPlan returns it as is, and unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean individualStudyPlan;
	private Promotion promotion;

	/**
	 * Final and never replaced, so equals and hashCode never see it null. List equality depends on
	 * order, so two sheets holding the same marks in a different order are unequal.
	 */
	private final List<ReadableFinalMark> finalMarks = new LinkedList<>();
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public MarksSheet(int schoolYear, int classLevel) {
		setSchoolYear(schoolYear);
		setClassLevel(classLevel);
	}

	public int getSchoolYear() {
		return schoolYear;
	}

	public LocalDate getTeachersCouncilDate() {
		return teachersCouncilDate;
	}

	public int getClassLevel() {
		return classLevel;
	}

	public Boolean hasIndividualStudyPlan() {
		return individualStudyPlan;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	public List<ReadableFinalMark> getFinalMarks() {
		return finalMarks;
	}

	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MarksSheet))
			return false;
		final MarksSheet other = (MarksSheet) o;
		// Same symmetric canEqual check as in FinalMark.
		if (!other.canEqual(this))
			return false;
		if (this.getSchoolYear() != other.getSchoolYear())
			return false;
		if (this.getClassLevel() != other.getClassLevel())
			return false;
		final Object this$individualStudyPlan = this.individualStudyPlan;
		final Object other$individualStudyPlan = other.individualStudyPlan;
		if (this$individualStudyPlan == null ? other$individualStudyPlan != null
				: !this$individualStudyPlan.equals(other$individualStudyPlan))
			return false;
		final Object this$teachersCouncilDate = this.getTeachersCouncilDate();
		final Object other$teachersCouncilDate = other.getTeachersCouncilDate();
		if (this$teachersCouncilDate == null ? other$teachersCouncilDate != null
				: !this$teachersCouncilDate.equals(other$teachersCouncilDate))
			return false;
		final Object this$promotion = this.getPromotion();
		final Object other$promotion = other.getPromotion();
		if (this$promotion == null ? other$promotion != null : !this$promotion.equals(other$promotion))
			return false;
		final Object this$finalMarks = this.getFinalMarks();
		final Object other$finalMarks = other.getFinalMarks();
		if (this$finalMarks == null ? other$finalMarks != null : !this$finalMarks.equals(other$finalMarks))
			return false;
		final Object this$extendedProperties = this.getExtendedProperties();
		final Object other$extendedProperties = other.getExtendedProperties();
		if (this$extendedProperties == null ? other$extendedProperties != null
				: !this$extendedProperties.equals(other$extendedProperties))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof MarksSheet;
	}

	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// The ints are added directly without boxing; for year 2020 and level 3, the result is (59
		// + 2020) * 59 + 3 = 122664 before the remaining fields are folded in.
		result = result * PRIME + this.getSchoolYear();
		result = result * PRIME + this.getClassLevel();
		final Object $individualStudyPlan = this.individualStudyPlan;
		result = result * PRIME + ($individualStudyPlan == null ? 43 : $individualStudyPlan.hashCode());
		final Object $teachersCouncilDate = this.getTeachersCouncilDate();
		result = result * PRIME + ($teachersCouncilDate == null ? 43 : $teachersCouncilDate.hashCode());
		final Object $promotion = this.getPromotion();
		result = result * PRIME + ($promotion == null ? 43 : $promotion.hashCode());
		final Object $finalMarks = this.getFinalMarks();
		result = result * PRIME + ($finalMarks == null ? 43 : $finalMarks.hashCode());
		final Object $extendedProperties = this.getExtendedProperties();
		result = result * PRIME + ($extendedProperties == null ? 43 : $extendedProperties.hashCode());
		return result;
	}

	public void setSchoolYear(final int schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setTeachersCouncilDate(final LocalDate teachersCouncilDate) {
		this.teachersCouncilDate = teachersCouncilDate;
	}

	public void setClassLevel(final int classLevel) {
		this.classLevel = classLevel;
	}

	public void setIndividualStudyPlan(final Boolean individualStudyPlan) {
		this.individualStudyPlan = individualStudyPlan;
	}

	public void setPromotion(final Promotion promotion) {
		this.promotion = promotion;
	}

	public ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * Accepts null, unlike the empty default; equals then treats this sheet as matching only
	 * another sheet whose value is also null.
	 */
	public void setExtendedProperties(final ExtendedProperties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}
}
