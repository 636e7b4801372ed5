package pl.syledor.dynx.sou;

/**
 * Szkoła.
 *
 */
public interface ReadableSchool {
	/**
	 * Status publiczny.
	 *
	 */
	public enum PublicStatus {
		/** Szkoła niepubliczna. */
		NOT_PUBLIC,
		/** Szkoła niepubliczna z uprawnieniami szkoły publicznej. */
		NOT_PUBLIC_WITH_PUBLIC_RIGHTS,
		/** Szkoła publiczna. */
		PUBLIC
	}
	
	/**
	 * Kategoria szkoły.
	 *
	 */
	public enum Type {
		/** Przedszkole. */
		KINDERGARDEN,
		/** Szkoła podstawowa. */
		PRIMARY,
		/** Gimnazjum. */
		GYMNASIUM,
		/** Szkoła ponadgimnazjalna. */
		SECONDARY,
		/** Szkoła policealna. */
		POST_SECONDARY
	}
	
	/**
	 * Grupa wiekowa.
	 *
	 */
	public enum PupilsAgeGroup {
		/**  Osoby dorosłe. */
		ADULTS,
		/** Dzieci i młodzież. */
		CHILDREN_YOUTH
	}
	
	/** Nazwa. */
	String getName();
	/** Nazwa skrócona. */
	String getShortName();
	/** Kategoria. */
	Type getType();
	/** Numer. */
	String getNumber();
	/** Patron. */
	String getPatron();
	/** REGON. */
	String getRegon();
	/** Status publiczny. */
	PublicStatus getPublicStatus();
	/** Grupa wiekowa. */
	PupilsAgeGroup getPupilsAgeGroup();
	/** Adres. */
	ReadableAdministrativeAddress getAddress();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
