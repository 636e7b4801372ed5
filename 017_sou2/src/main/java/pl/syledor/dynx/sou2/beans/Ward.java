/*
 * Mutable bean for one guardian behind ReadableWard: the names given at construction, and an
 * optional relationship degree, curator flag, sex, education, profession, address and extended
 * properties, each of which may stay null. Lombok's getter for a Boolean field would be
 * getCurator, so isCurator is written out.
 */
package pl.syledor.dynx.sou2.beans;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableAdministrativeAddress;
import pl.syledor.dynx.sou2.ReadableWard;

@Getter
@EqualsAndHashCode
public class Ward implements ReadableWard {

	private String firstName;
	private String lastName;
	@Setter
	private String degreeOfRelationship;
	@Setter
	@Getter(AccessLevel.NONE)
	private Boolean curator;
	@Setter
	private Sex sex;
	@Setter
	private String educationDegree;
	@Setter
	private String profession;
	@Setter
	private ReadableAdministrativeAddress currentAddress;
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public Ward(String firstName, String lastName) {
		this.firstName = firstName;
		this.lastName = lastName;
	}

	@Override
	public Boolean isCurator() {
		return curator;
	}
}
