/*
 * Mutable data holder for a placement in a school: class level, class symbol and school year, plus
 * optional register number, pupils'-book number, profile, status and extended properties, read
 * through ReadablePlaceInSchool. The constructor goes through the setters, so the non-null symbol
 * rule already holds at creation, while the other optional fields start null.
 */
package pl.syledor.dynx.sou2.beans;

import lombok.EqualsAndHashCode;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadablePlaceInSchool;

/**
 * Lombok derives equals and hashCode from every instance field, status and extendedProperties
 * included, so two instances are equal only when all of them match.
 */
@EqualsAndHashCode
public class PlaceInSchool implements ReadablePlaceInSchool {

	private Status status;

	private int classLevel;
	private String symbol;
	private int schoolYear;
	/**
	 * Boxed so that an absent number can stay null; numberInPupilsBook follows the same rule.
	 */
	private Integer numberInRegister;

	private String profile;
	private Integer numberInPupilsBook;

	/**
	 * Starts as an empty instance, so getExtendedProperties returns non-null unless
	 * setExtendedProperties is later given null.
	 */
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public PlaceInSchool(int classLevel, String symbol, int schoolYear) {
		setClassLevel(classLevel);
		setSymbol(symbol);
		setSchoolYear(schoolYear);
	}

	@Override
	public int getClassLevel() {
		return classLevel;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/**
	 * Only the symbol is null-checked; because the constructor calls this setter, a null symbol
	 * makes construction fail with IllegalArgumentException.
	 */
	public void setSymbol(String symbol) {
		if (symbol == null)
			throw new IllegalArgumentException("The symbol cannot be null");
		this.symbol = symbol;
	}

	@Override
	public int getSchoolYear() {
		return schoolYear;
	}

	@Override
	public Integer getNumberInRegister() {
		return numberInRegister;
	}

	@Override
	public String getProfile() {
		return profile;
	}

	@Override
	public Integer getNumberInPupilsBook() {
		return numberInPupilsBook;
	}

	@Override
	public Status getStatus() {
		return status;
	}
	
	public void setStatus(Status status) {
		this.status = status;
	}

	public void setClassLevel(int classLevel) {
		this.classLevel = classLevel;
	}

	public void setSchoolYear(int schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setNumberInRegister(Integer numberInRegister) {
		this.numberInRegister = numberInRegister;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setNumberInPupilsBook(Integer numberInPupilsBook) {
		this.numberInPupilsBook = numberInPupilsBook;
	}

	@Override
	public ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(ExtendedProperties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}
}
