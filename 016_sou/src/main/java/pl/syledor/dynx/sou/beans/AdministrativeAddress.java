/*
 * Mutable address in the terms used by public administration, exposed through
 * ReadableAdministrativeAddress. Every field, the type included, may stay null. Lombok equality
 * compares all fields.
 */
package pl.syledor.dynx.sou.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableAdministrativeAddress;

/**
 * POJO bean
 */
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
