package pl.syledor.dynx.sou;

import pl.syledor.dynx.person.Sex;

/**
 * Podopieczny.
 *
 */
public interface ReadableWard {
	/** Imię. */
	String getFirstName();
	/** Nazwisko. */
	String getLastName();
	/** Stopień pokrewieństwa. */
	String getDegreeOfRelationship();
	/** Czy osoba jest kuratorem? */
	boolean isCurator();
	/** Płeć. */
	Sex getSex();
	/** Stopień wykształcenia. */
	String getEducationDegree();
	/** Zawód. */
	String getProfession();
	/** Aktualny adres. */
	ReadableAdministrativeAddress getCurrentAddress();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
