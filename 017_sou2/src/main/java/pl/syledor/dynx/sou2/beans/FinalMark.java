/*
 * Mutable bean for one subject's final mark, behind the read-only ReadableFinalMark view. It is
 * created with its required subject name and filled in through setters, and every other field may
 * stay null. The value is held as a BigDecimal, with an Integer overload for whole-number marks.
 * equals and hashCode compare every field, including the extended properties, and use canEqual so
 * that a subclass can refuse to be equal to its parent.
 */
package pl.syledor.dynx.sou2.beans;

import java.math.BigDecimal;

import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableFinalMark;

public class FinalMark implements ReadableFinalMark {

	private String subjectName;
	private SubjectType subjectType;
	private Boolean obligatorySubject;
	private FinalMarkType finalMarkType;
	private BigDecimal finalMarkValue;
	private String finalMarkName;
	private Boolean individualPlan;
	/**
	 * Starts as an empty ExtendedProperties rather than null, so readers can use it at once; only
	 * setExtendedProperties can make it null, and equals and hashCode handle that.
	 */
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	/**
	 * Goes through the setter, so the null-name check also applies during construction.
	 */
	public FinalMark(String subjectName) {
		setSubjectName(subjectName);
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		// The subject name is the one required field: null is rejected with
		// IllegalArgumentException, but an empty string is accepted.
		if (subjectName == null)
			throw new IllegalArgumentException("The name of subject cannot be null");
		this.subjectName = subjectName;
	}

	public void setFinalMarkValue(BigDecimal finalMarkValue) {
		this.finalMarkValue = finalMarkValue;
	}

	/**
	 * Convenience form for whole-number marks; null clears the value instead of failing in the
	 * conversion.
	 */
	public void setFinalMarkValue(Integer finalMarkValue) {
		if (finalMarkValue == null) {
			this.finalMarkValue = null;
			return;
		}

		// Gives scale 0, so 5 becomes 5 and not 5.0; BigDecimal.equals compares scale, so this
		// mark is not equal to one set with new BigDecimal("5.0").
		this.finalMarkValue = new BigDecimal(finalMarkValue);
	}

	public SubjectType getSubjectType() {
		return subjectType;
	}

	public Boolean isObligatorySubject() {
		return obligatorySubject;
	}

	public FinalMarkType getFinalMarkType() {
		return finalMarkType;
	}

	public BigDecimal getFinalMarkValue() {
		return finalMarkValue;
	}

	public String getFinalMarkName() {
		return finalMarkName;
	}

	public Boolean isIndividualPlan() {
		return individualPlan;
	}

	/**
	 * Reads the two Boolean flags straight from the fields and every other field through its
	 * getter, so a subclass that overrides a getter changes what is compared.
	 */
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FinalMark))
			return false;
		final FinalMark other = (FinalMark) o;
		// Asks the other object whether it accepts this class, so a subclass that overrides
		// canEqual stays unequal to a plain FinalMark from both sides and equals stays symmetric.
		if (!other.canEqual(this))
			return false;
		final Object this$obligatorySubject = this.obligatorySubject;
		final Object other$obligatorySubject = other.obligatorySubject;
		if (this$obligatorySubject == null ? other$obligatorySubject != null
				: !this$obligatorySubject.equals(other$obligatorySubject))
			return false;
		final Object this$individualPlan = this.individualPlan;
		final Object other$individualPlan = other.individualPlan;
		if (this$individualPlan == null ? other$individualPlan != null
				: !this$individualPlan.equals(other$individualPlan))
			return false;
		final Object this$subjectName = this.getSubjectName();
		final Object other$subjectName = other.getSubjectName();
		if (this$subjectName == null ? other$subjectName != null : !this$subjectName.equals(other$subjectName))
			return false;
		final Object this$subjectType = this.getSubjectType();
		final Object other$subjectType = other.getSubjectType();
		if (this$subjectType == null ? other$subjectType != null : !this$subjectType.equals(other$subjectType))
			return false;
		final Object this$finalMarkType = this.getFinalMarkType();
		final Object other$finalMarkType = other.getFinalMarkType();
		if (this$finalMarkType == null ? other$finalMarkType != null
				: !this$finalMarkType.equals(other$finalMarkType))
			return false;
		final Object this$finalMarkValue = this.getFinalMarkValue();
		final Object other$finalMarkValue = other.getFinalMarkValue();
		if (this$finalMarkValue == null ? other$finalMarkValue != null
				: !this$finalMarkValue.equals(other$finalMarkValue))
			return false;
		final Object this$finalMarkName = this.getFinalMarkName();
		final Object other$finalMarkName = other.getFinalMarkName();
		if (this$finalMarkName == null ? other$finalMarkName != null
				: !this$finalMarkName.equals(other$finalMarkName))
			return false;
		final Object this$extendedProperties = this.getExtendedProperties();
		final Object other$extendedProperties = other.getExtendedProperties();
		if (this$extendedProperties == null ? other$extendedProperties != null
				: !this$extendedProperties.equals(other$extendedProperties))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof FinalMark;
	}

	/**
	 * Combines the same fields as equals, in the same order, multiplying by 59 at each step, and a
	 * null field adds 43; changing any field while the object sits in a hash-based collection
	 * changes its hash.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $obligatorySubject = this.obligatorySubject;
		result = result * PRIME + ($obligatorySubject == null ? 43 : $obligatorySubject.hashCode());
		final Object $individualPlan = this.individualPlan;
		result = result * PRIME + ($individualPlan == null ? 43 : $individualPlan.hashCode());
		final Object $subjectName = this.getSubjectName();
		result = result * PRIME + ($subjectName == null ? 43 : $subjectName.hashCode());
		final Object $subjectType = this.getSubjectType();
		result = result * PRIME + ($subjectType == null ? 43 : $subjectType.hashCode());
		final Object $finalMarkType = this.getFinalMarkType();
		result = result * PRIME + ($finalMarkType == null ? 43 : $finalMarkType.hashCode());
		final Object $finalMarkValue = this.getFinalMarkValue();
		result = result * PRIME + ($finalMarkValue == null ? 43 : $finalMarkValue.hashCode());
		final Object $finalMarkName = this.getFinalMarkName();
		result = result * PRIME + ($finalMarkName == null ? 43 : $finalMarkName.hashCode());
		final Object $extendedProperties = this.getExtendedProperties();
		result = result * PRIME + ($extendedProperties == null ? 43 : $extendedProperties.hashCode());
		return result;
	}

	public void setSubjectType(final SubjectType subjectType) {
		this.subjectType = subjectType;
	}

	public void setObligatorySubject(final Boolean obligatorySubject) {
		this.obligatorySubject = obligatorySubject;
	}

	public void setFinalMarkType(final FinalMarkType finalMarkType) {
		this.finalMarkType = finalMarkType;
	}

	public void setFinalMarkName(final String finalMarkName) {
		this.finalMarkName = finalMarkName;
	}

	public void setIndividualPlan(final Boolean individualPlan) {
		this.individualPlan = individualPlan;
	}

	public ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * Accepts null, after which getExtendedProperties returns null instead of an empty object.
	 */
	public void setExtendedProperties(final ExtendedProperties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}
}
