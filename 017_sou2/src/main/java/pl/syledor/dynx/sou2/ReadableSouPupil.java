/*
 * A read-only record of one pupil as SouDocumentReader.readPupil returns it. It holds personal
 * data, birthplace, citizenship flags, the PESEL, current address and family environment. It also
 * holds three school views (current, district, new) and lists of external examinations,
 * achievements and verdicts.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import pl.syledor.dynx.person.Pesel;
import pl.syledor.dynx.person.Sex;

public interface ReadableSouPupil {

    public String getLastName();

    public String getFirstName();

    public String getMiddleName();

    public String getFamilySurname();

    public Sex getSex();

    public LocalDate getBirthDate();

    public ReadableBirthGeoLocalization getBirthGeoLocalization();

    public Boolean isPolishCitizen();

    public Boolean isEUCitizen();

    /**
     * The PESEL is given four ways: the raw string, primitive availability and validity flags that
     * can never be null, and a Pesel object.
     */
    public String getPeselString();

    public boolean isPeselAvailable();

    public boolean isPeselValid();

    public Pesel getPesel();

    public ReadableAdministrativeAddress getCurrentAddress();

    public ReadableFamilyEnvironment getFamilyEnvironment();

    public ReadableCurrentSchool getCurrentSchool();

    public ReadableSchool getDistrictSchool();

    public ReadableNewSchool getNewSchool();

    public List<ReadableExternalExamination> getExternalExaminations();

    public List<ReadableAchievement> getAchivements();

    public List<ReadableVerdict> getVerdicts();

    /**
     * Unlike the other views, this returns a plain Map<String, String> and not
     * ReadableExtendedProperties.
     */
    public Map<String, String> getExtendedProperties();

}
