/*
 * Mutable address bean behind ReadableAdministrativeAddress, used for pupils, wards and schools.
 * It starts empty and every field is optional, so an absent value stays null. Lombok supplies the
 * accessors and equals and hashCode over every field.
 */
package pl.syledor.dynx.sou2.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableAdministrativeAddress;

@Getter
@Setter
@EqualsAndHashCode
public class AdministrativeAddress implements ReadableAdministrativeAddress {

	private Type type;
	private String country;
	private String voivodship;
	private String poviat;
	private String commune;
	private String city;
	private String cityLocative;
	private String street;
	private String buildingNo;
	private String flatNo;
	private String postCode;
	private String postOffice;
	private String phoneNo;
	private String email;
	private ExtendedProperties extendedProperties = new ExtendedProperties();
}
