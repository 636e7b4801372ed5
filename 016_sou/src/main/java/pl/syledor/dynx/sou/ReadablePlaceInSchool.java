package pl.syledor.dynx.sou;

/**
 * Miejsce ucznia w szkole (klasa, status etc.).
 *
 */
public interface ReadablePlaceInSchool {
	/**
	 * Status ucznia.
	 *
	 */
	public enum Status {
		/** Uczeń. */
		PUPIL,
		/** Absolwent. */
		GRADUATE,
		/** Przenoszony. */
		TRANSFERRED,
		/** Wydalony. */
		EXPELLED
	}
	
	/** Klasa. */
	int getClassLevel();
	/** Symbol. */
	String getSymbol();
	/** Rok szkolny (YYYY - YYYY + 1). */
	int getSchoolYear();
	/** Numer ewidencyjny w ewidencji uczniów. */
	int getNumberInRegister();
	/** Profil. */
	String getProfile();
	/** Numer w dzienniku. */
	int getNumberInPupilsBook();
	/** Status. */
	Status getStatus();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
