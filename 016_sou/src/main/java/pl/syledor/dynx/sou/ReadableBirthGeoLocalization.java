package pl.syledor.dynx.sou;

/**
 * Miejsce urodzenia.
 *
 */
public interface ReadableBirthGeoLocalization {
	/** Miejscowość. */
	String getCity();
	/** Miejscowość, miejscownik. */
	String getCityLocative();
	/** Województwo. */
	String getVoivodship();
	/** Kraj. */
	String getCountry();
}
