/*
 * Mutable school entry exposed through ReadableSchool. Type, pupils' age group and public status
 * are given at construction; the names, number, patron, REGON, address and extended properties are
 * set afterwards. equals and hashCode compare all fields, so subclasses extend them.
 */
package pl.syledor.dynx.sou.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableAdministrativeAddress;
import pl.syledor.dynx.sou.ReadableSchool;

/**
 * POJO bean
 */
@Getter
@EqualsAndHashCode
public class School implements ReadableSchool {

	private final Type type;
	private final PupilsAgeGroup pupilsAgeGroup;
	private final PublicStatus publicStatus;
	@Setter
	private String shortName;
	@Setter
	private String name;
	@Setter
	private String number;
	@Setter
	private String patron;
	@Setter
	private String regon;
	@Setter
	private ReadableAdministrativeAddress address;
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public School(Type type, PupilsAgeGroup pupilsAgeGroup, PublicStatus publicStatus) {
		this.type = type;
		this.pupilsAgeGroup = pupilsAgeGroup;
		this.publicStatus = publicStatus;
	}

	/**
	 * Copies every field of the source; address and extended properties are shared, not cloned.
	 *
	 * @param school a source of data
	 */
	public School(School school) {
		this(school.type, school.pupilsAgeGroup, school.publicStatus);
		shortName = school.shortName;
		name = school.name;
		number = school.number;
		patron = school.patron;
		regon = school.regon;
		address = school.address;
		extendedProperties = school.extendedProperties;
	}
}
