/*
 * Mutable record of one pupil: names, sex, birth data, citizenship, PESEL, addresses, schools, and
 * lists of examinations, achievements and verdicts, read through ReadableSouPupil. The PESEL is
 * held twice, as the raw string and as a lazily parsed Pesel object: setPesel(String) drops the
 * parsed object, while getPesel and isPeselValid parse the string on demand and keep a successful
 * result. The lists and the map are created once and handed out directly, so callers fill them
 * through the getters. First and last names are the only values rejected when null.
 */
package pl.syledor.dynx.sou2.beans;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import pl.syledor.dynx.person.Pesel;
import pl.syledor.dynx.person.PeselInvalid;
import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou2.ReadableAchievement;
import pl.syledor.dynx.sou2.ReadableExternalExamination;
import pl.syledor.dynx.sou2.ReadableSouPupil;
import pl.syledor.dynx.sou2.ReadableVerdict;

/**
 * Lombok builds equals and hashCode from all instance fields, including the four collections,
 * except the cached pesel object, which only repeats peselString.
 */
@EqualsAndHashCode
public class SouPupil implements ReadableSouPupil {

	private String lastName;

	private String firstName;

	private String middleName;

	private String familySurname;

	private Sex sex;

	private LocalDate birthDate;

	private Boolean polishCitizen;

	private Boolean euCitizen;

	/**
	 * Raw PESEL text as supplied; null means there is no PESEL, and setPesel(String) stores an
	 * empty string as null.
	 */
	private String peselString;

	/**
	 * Parsed form of peselString; null either because nothing has been parsed yet or because there
	 * is no PESEL.
	 */
	@EqualsAndHashCode.Exclude
	private Pesel pesel;

	private BirthGeoLocalization birthPlace;

	private AdministrativeAddress currentAddress;

	private FamilyEnvironment familyEnvironment;

	private CurrentSchool currentSchool;

	private School districtSchool;

	private NewSchool newSchool;

	/**
	 * Final and returned directly by the getters, so these lists and the map change only through
	 * the objects those getters return.
	 */
	private final List<ExternalExamination> externalExaminations = new LinkedList<>();

	private final List<Achievement> achivements = new LinkedList<>();

	private final List<Verdict> verdicts = new LinkedList<>();

	private final Map<String, String> extendedProperties = new HashMap<>();

	public SouPupil(String firstName, String lastName) {
		setFirstName(firstName);
		setLastName(lastName);
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		if (lastName == null)
			throw new IllegalArgumentException("The laset name cannot be null");
		this.lastName = lastName;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		if (firstName == null)
			throw new IllegalArgumentException("The first name cannot be null");
		this.firstName = firstName;
	}

	@Override
	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	@Override
	public String getFamilySurname() {
		return familySurname;
	}

	public void setFamilySurname(String familySurname) {
		this.familySurname = familySurname;
	}

	@Override
	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	@Override
	public LocalDate getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(LocalDate birthDate) {
		this.birthDate = birthDate;
	}

	@Override
	public BirthGeoLocalization getBirthGeoLocalization() {
		return birthPlace;
	}

	@Override
	public Boolean isPolishCitizen() {
		return polishCitizen;
	}

	public void setPolishCitizen(Boolean polishCitizen) {
		this.polishCitizen = polishCitizen;
	}

	@Override
	public Boolean isEUCitizen() {
		return euCitizen;
	}

	public void setEUCitizen(Boolean euCitizen) {
		this.euCitizen = euCitizen;
	}

	@Override
	public boolean isPeselAvailable() {
		// Checks presence only; a non-null string can still fail isPeselValid.
		return peselString != null;
	}

	@Override
	public String getPeselString() {
		return peselString;
	}

	@Override
	public Pesel getPesel() {
		// Parses only when nothing is cached and a string exists; with no string it returns null,
		// and a PeselInvalid from Pesel.getValid is rethrown wrapped in
		// UnsupportedOperationException.
		if (pesel == null && peselString != null)
			try {
				pesel = Pesel.getValid(peselString);
			} catch (PeselInvalid e) {
				throw new UnsupportedOperationException("Cannot get PESEL as it is invalid as shown in cause", e);
			}
		return pesel;
	}

	public void setPesel(String peselString) {
		// Empty text becomes null, so isPeselAvailable reports false for it; clearing the cached
		// object makes the next getPesel parse the new string.
		if (peselString != null && peselString.isEmpty())
			peselString = null;
		this.peselString = peselString;
		pesel = null;
	}

	/**
	 * Null clears both forms. A non-null value must report isValid, otherwise
	 * IllegalArgumentException is thrown, and its toString becomes the stored string so both forms
	 * stay in step.
	 */
	public void setPesel(Pesel pesel) {
		if (pesel == null) {
			this.pesel = null;
			peselString = null;
		} else {
			if (!pesel.isValid())
				throw new IllegalArgumentException("PESEL " + pesel + " is invalid");
			this.pesel = pesel;
			peselString = pesel.toString();
		}
	}

	@Override
	public boolean isPeselValid() {
		// A cached object was either parsed successfully or passed the isValid check in
		// setPesel(Pesel), so it counts as valid without reparsing.
		if (pesel != null)
			return true;
		if (peselString != null) {
			try {
				// A successful parse is cached, so a later getPesel returns it without parsing
				// again.
				pesel = Pesel.getValid(peselString);
				return true;
			} catch (PeselInvalid e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public AdministrativeAddress getCurrentAddress() {
		return currentAddress;
	}

	public void setCurrentAddress(AdministrativeAddress currentAddress) {
		this.currentAddress = currentAddress;
	}

	@Override
	public FamilyEnvironment getFamilyEnvironment() {
		return familyEnvironment;
	}

	public void setFamilyEnvironment(FamilyEnvironment familyEnvironment) {
		this.familyEnvironment = familyEnvironment;
	}

	@Override
	public CurrentSchool getCurrentSchool() {
		return currentSchool;
	}

	public void setCurrentSchool(CurrentSchool currentSchool) {
		this.currentSchool = currentSchool;
	}

	@Override
	public School getDistrictSchool() {
		return districtSchool;
	}

	public void setDistrictSchool(School districtSchool) {
		this.districtSchool = districtSchool;
	}

	@Override
	public NewSchool getNewSchool() {
		return newSchool;
	}

	public void setNewSchool(NewSchool newSchool) {
		this.newSchool = newSchool;
	}

	@Override
	public List<ReadableExternalExamination> getExternalExaminations() {
		// The raw cast returns the list of concrete ExternalExamination under the interface
		// element type; it is the same list object as the field, not a copy.
		return (List) externalExaminations;
	}

	@Override
	public List<ReadableAchievement> getAchivements() {
		return (List) achivements;
	}

	@Override
	public List<ReadableVerdict> getVerdicts() {
		return (List) verdicts;
	}

	@Override
	public Map<String, String> getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * The setter's name differs from its getter, getBirthGeoLocalization, but both use the
	 * birthPlace field.
	 */
	public void setBirthPlace(BirthGeoLocalization birthPlace) {
		this.birthPlace = birthPlace;
	}
}
