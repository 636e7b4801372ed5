/*
 * Mutable school bean behind ReadableSchool, the base of CurrentSchool and NewSchool and the
 * pupil's district school. It is built from its name and short name, or copied field by field from
 * another School. Every other field is optional and stays null when absent. Lombok supplies the
 * getters, the setters the reader uses, and equals and hashCode by value over every field.
 */
package pl.syledor.dynx.sou2.beans;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableAdministrativeAddress;
import pl.syledor.dynx.sou2.ReadableSchool;

@Getter
@Setter
@EqualsAndHashCode
public class School implements ReadableSchool {

	@Setter(AccessLevel.NONE)
	private String name;
	@Setter(AccessLevel.NONE)
	private String shortName;
	private Type type;
	private String number;
	private String patron;
	private String regon;
	private PublicStatus publicStatus;
	private PupilsAgeGroup pupilsAgeGroup;
	private ReadableAdministrativeAddress address;
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public School(String name, String shortName) {
		this.name = name;
		this.shortName = shortName;
	}

	public School(School school) {
		this(school.name, school.shortName);
		type = school.type;
		number = school.number;
		patron = school.patron;
		regon = school.regon;
		publicStatus = school.publicStatus;
		pupilsAgeGroup = school.pupilsAgeGroup;
		address = school.address;
		extendedProperties = school.extendedProperties;
	}
}
