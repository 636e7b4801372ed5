/*
 * Mutable holder for a birth place (city, its locative form, voivodship and country) that
 * implements the read-only ReadableBirthGeoLocalization view. It can be filled through setters or
 * the field constructor, or copied from any implementation of that interface. equals and hashCode
 * cover all four fields and treat nulls as ordinary values.
 */
package pl.syledor.dynx.sou.beans;

import pl.syledor.dynx.sou.ReadableBirthGeoLocalization;

/**
 * POJO bean
 */
public class BirthGeoLocalization implements ReadableBirthGeoLocalization {
	
	private String city;
	private String cityLocative;
	private String voivodship;
	private String country;
	
	public BirthGeoLocalization() {}
	
	/**
	 * Copies through the interface getters, so any implementation can become this mutable class. A
	 * null argument throws NullPointerException at the first getter.
	 */
	public BirthGeoLocalization(ReadableBirthGeoLocalization birthPlace) {
		setCity(birthPlace.getCity());
		setCityLocative(birthPlace.getCityLocative());
		setCountry(birthPlace.getCountry());
		setVoivodship(birthPlace.getVoivodship());
	}
	
	public BirthGeoLocalization(String city, String cityLocative, String voivodship, String country) {
		this.city = city;
		this.cityLocative = cityLocative;
		this.voivodship = voivodship;
		this.country = country;
	}

	@Override public String getCity() { return city; }
	@Override public String getCityLocative() { return cityLocative; }
	@Override public String getVoivodship() { return voivodship; }
	@Override public String getCountry() { return country; }
	public void setCity(String city) { this.city = city; }
	public void setCityLocative(String cityLocative) { this.cityLocative = cityLocative; }
	public void setVoivodship(String voivodship) { this.voivodship = voivodship; }
	public void setCountry(String country) { this.country = country; }
	
	@Override
	public int hashCode() {
		// A null field contributes 0 to the hash. With all four fields null, the result goes 1,
		// 31, 961, 29791 and ends at 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((cityLocative == null) ? 0 : cityLocative.hashCode());
		result = prime * result + ((country == null) ? 0 : country.hashCode());
		result = prime * result + ((voivodship == null) ? 0 : voivodship.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means another implementation of the same interface is never equal,
		// even with identical values. Copy such an object with the copy constructor before
		// comparing.
		if (getClass() != obj.getClass())
			return false;
		BirthGeoLocalization other = (BirthGeoLocalization) obj;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		if (cityLocative == null) {
			if (other.cityLocative != null)
				return false;
		} else if (!cityLocative.equals(other.cityLocative))
			return false;
		if (country == null) {
			if (other.country != null)
				return false;
		} else if (!country.equals(other.country))
			return false;
		if (voivodship == null) {
			if (other.voivodship != null)
				return false;
		} else if (!voivodship.equals(other.voivodship))
			return false;
		return true;
	}
	
}
