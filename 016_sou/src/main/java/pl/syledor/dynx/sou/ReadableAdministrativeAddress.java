package pl.syledor.dynx.sou;

/**
 * Adres w zakresie organów administracji publicznej.
 *
 */
public interface ReadableAdministrativeAddress {
	/**
	 * Typ adresu.
	 *
	 */
	public enum Type {
		/** Stałe miejsce zamieszkania. */
		PERMANENT,
		/** Aktualny (czasowy) adres. */
		TEMPORARY
	}
	
	/** Typ adresu. */
	Type getType();
	/** Kraj zamieszkania. */
	String getCountry();
	/** Województwo zamieszkania. */
	String getVoivodship();
	/** Powiat zamieszkania. */
	String getPoviat();
	/** Gmina zamieszkania. */
	String getCommune();
	/** Miejscowość zamieszkania. */
	String getCity();
	/** Miejscowość zamieszkania, miejscownik. */
	String getCityLocative();
	/** Ulica zamieszkania. */
	String getStreet();
	/** Numer budynku. */
	String getBuildingNo();
	/** Numer lokalu. */
	String getFlatNo();
	/** Kod pocztowy. */
	String getPostCode();
	/** Poczta. */
	String getPostOffice();
	/** Telefon. */
	String getPhoneNo();
	/** Adres e-mail. */
	String getEmail();
	
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
