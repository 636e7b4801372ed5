/*
 * Immutable birthplace bean behind ReadableBirthGeoLocalization: city, its locative form,
 * voivodship and country, any of which may be null. equals and hashCode cover all four fields.
 */
package pl.syledor.dynx.sou2.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import pl.syledor.dynx.sou2.ReadableBirthGeoLocalization;

@Getter
@EqualsAndHashCode
public class BirthGeoLocalization implements ReadableBirthGeoLocalization {

	private final String city;
	private final String cityLocative;
	private final String voivodship;
	private final String country;

	public BirthGeoLocalization(String city, String cityLocative, String voivodship, String country) {
		this.city = city;
		this.cityLocative = cityLocative;
		this.voivodship = voivodship;
		this.country = country;
	}
}
