package pl.syledor.dynx.sou;

import java.time.LocalDate;
import java.util.List;

import pl.syledor.dynx.person.Pesel;
import pl.syledor.dynx.person.Sex;

/**
 * Uczeń SOU.
 *
 */
public interface ReadableSouPupil {
	/** Nazwisko. */
	String getLastName();
	/** Imie. */
	String getFirstName();
	/** Imie drugie. */
	String getMiddleName();
	/** Nazwisko rodowe. */
	String getFamilySurname();
	/** Płeć. */
	Sex getSex();
	/** Data urodzenia. */
	LocalDate getBirthDate();
	/** Miejsce urodzenia. */
	ReadableBirthGeoLocalization getBirthGeoLocalization();
	/** Czy osoba jest obywatelem polskim? */
	boolean isPolishCitizen();
	/** Czy osoba jest obywatelem unii europejskiej? */
	boolean isEUCitizen();
	/** PESEL. */
	String getPeselString();
	/** Czy PESEL jest dostępny? */
	boolean isPeselAvailable();
	/** Czy PESEL jet prawidłowy? */
	boolean isPeselValid();
	/** Obiekt PESEL - udostępniany jeśli jest prawidłowy. */
	Pesel getPesel();
	/** Aktualny adres. */
	ReadableAdministrativeAddress getCurrentAddress();
	/** Środowisko rodzinne. */
	ReadableFamilyEnvironment getFamilyEnvironment();
	/** Aktualna szkoła. */
	ReadableCurrentSchool getCurrentSchool();
	/** Szkoła obwodowa. */
	ReadableSchool getDistrictSchool();
	/** Szkoła do której uczeń chce uczęszczać. */
	ReadableNewSchool getNewSchool();
	/** Egzaminy zewnętrzne. */
	List<ReadableExternalExamination> getExternalExaminations();
	/** Osiągnięcia. */
	List<ReadableAchievement> getAchivements();
	/** Orzeczenia. */
	List<ReadableVerdict> getVerdicts();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
