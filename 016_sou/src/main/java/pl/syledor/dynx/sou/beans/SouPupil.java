/*
 * Holds one pupil's record as a mutable bean that other code reads through ReadableSouPupil. It
 * covers names, sex, birth date, citizenship flags, PESEL, birth place, address, family and school
 * subobjects, three lists (examinations, achievements, verdicts) and extended properties. Every
 * constructor routes through the sex-and-birth-date one, so both values are non-null from creation
 * on. PESEL is held twice, as a string and as a lazily parsed Pesel object; the setters keep the
 * two in step, and getPesel or isPeselValid parse the string on demand and cache the result.
 * Lombok equality uses all fields except that cache, so whether the string has been parsed takes
 * no part in the comparison.
 */
package pl.syledor.dynx.sou.beans;

import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import pl.syledor.dynx.person.Pesel;
import pl.syledor.dynx.person.PeselInvalid;
import pl.syledor.dynx.person.PeselInvalidBadBirthDate;
import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou.ReadableAchievement;
import pl.syledor.dynx.sou.ReadableExternalExamination;
import pl.syledor.dynx.sou.ReadableSouPupil;
import pl.syledor.dynx.sou.ReadableVerdict;

/**
 * <p>
 * Main bean class for SOU pupil. Does not have any special relation to student
 * which can be one and only at one time.
 * <p>
 * This class is Lombok aware.
 *
 */
@EqualsAndHashCode
public class SouPupil implements ReadableSouPupil
{
    //Main fields

    /**
     * Pupil's last name
     */
    private String lastName;
    /**
     * Pupil's first name
     */
    private String firstName;
    /**
     * Pupil's middle name. It can be null or empty.
     */
    private String middleName;
    /**
     * Pupil's family surname. It can be null or empty.
     */
    private String familySurname;
    /**
     * Pupil's sex
     */
    private Sex sex;
    /**
     * Pupil's birthdate
     */
    private LocalDate birthDate;
    /**
     * Whether pupil is polish citizen
     */
    private boolean polishCitizen;
    /**
     * Whether pupil is EU citizen (including Polish one)
     */
    private boolean euCitizen;
    /**
     * Pupil's PESEL number in String representation. It is null if there is
     * no PESEL number (an empty string is stored as null).
     */
    private String peselString;
    /**
     * Pupil's PESEL number object. May be null if no lookup made, no value
     * loaded yet or PESEL is not valid.
     */
    @EqualsAndHashCode.Exclude
    private Pesel pesel;
    /**
     * Bean with birth location properties. It can be null.
     */
    private BirthGeoLocalization birthPlace;

    //Subobjects

    private AdministrativeAddress currentAddress;
    private FamilyEnvironment familyEnvironment;
    private CurrentSchool currentSchool;
    private School districtSchool;
    private NewSchool newSchool;

    /**
     * Starts empty rather than null; the getter hands out this same instance, so callers add to or
     * read from the pupil's own list.
     */
    private List<ExternalExamination> externalExaminations = new LinkedList<>();

    /**
     * Like externalExaminations, both lists start empty and are returned by their getters without
     * copying.
     */
    private List<Achievement> achivements = new LinkedList<>();
    private List<Verdict> verdicts = new LinkedList<>();

    /***************************************************************************
     *
     * Constructors
     *
     **************************************************************************/
    /**
     * Basic constructor. It only takes mandatory fields (as for form and
     * school).
     *
     * @param sex Sex of the pupil
     * @param birthDate Pupil's birthdate
     */
    public SouPupil( Sex sex, LocalDate birthDate )
    {
        // Going through the setters makes a null sex or birth date throw IllegalArgumentException
        // before the object can exist.
        setSex( sex );
        setBirthDate( birthDate );
    }

    /**
     * Short constructor for basic names and birthdate. It might be used for
     * creating a shape of element to store or search. it passes values to basic
     * constructor (see for details)
     *
     * @param firstName Pupil's first name
     * @param lastName Pupil's last name
     * @param sex Pupil's sex
     * @param birthDate Pupil's birthdate
     * @see #SouPupil(pl.syledor.dynx.person.Sex, java.time.LocalDate)
     */
    public SouPupil( String firstName, String lastName, Sex sex, LocalDate birthDate )
    {
        this( sex, birthDate );
        // Names are assigned directly without checks, so null or empty names are accepted.
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Constructor with PESEL. It might be useful for fast object for search
     * using PESEL
     *
     * @param firstName Name of the pupil
     * @param lastName Last name of the pupil
     * @param sex Sex of the pupil
     * @param pesel Pupil's pesel number - provides data for birth date and for
     * assigning PESEL to pupil.
     * @throws PeselInvalidBadBirthDate if birth date cannot be taken from the
     * PESEL number. For more details see {@link Pesel}.
     *
     * @see #SouPupil(java.lang.String, java.lang.String, pl.syledor.dynx.person.Sex, java.time.LocalDate)
     */
    public SouPupil( String firstName, String lastName, Sex sex, Pesel pesel ) throws PeselInvalidBadBirthDate
    {
        // The birth date is read from the PESEL before anything is stored;
        // PeselInvalidBadBirthDate from getBirthDate propagates, and a null pesel fails here with
        // NullPointerException before setPesel's null branch is reached.
        this( firstName, lastName, sex, pesel.getBirthDate() );//Copy BirthDate from PESEL

        // setPesel(Pesel) rejects a Pesel whose isValid is false with IllegalArgumentException and
        // also fills peselString from it.
        setPesel( pesel );
    }

    /***************************************************************************
     *
     * Getters
     *
     **************************************************************************/
    @Override
    public String getLastName()
    {
        return lastName;
    }

    @Override
    public String getFirstName()
    {
        return firstName;
    }

    @Override
    public String getMiddleName()
    {
        return middleName;
    }

    @Override
    public String getFamilySurname()
    {
        return familySurname;
    }

    @Override
    public Sex getSex()
    {
        return sex;
    }

    @Override
    public LocalDate getBirthDate()
    {
        return birthDate;
    }

    @Override
    public BirthGeoLocalization getBirthGeoLocalization()
    {
        return birthPlace;
    }

    @Override
    public boolean isPolishCitizen()
    {
        return polishCitizen;
    }

    @Override
    public boolean isEUCitizen()
    {
        return euCitizen;
    }

    @Override
    public boolean isPeselAvailable()
    {
        // Only reports whether a string is stored, not whether it parses; isPeselValid answers
        // that.
        return peselString != null;
    }

    @Override
    public String getPeselString()
    {
        return peselString;
    }

    @Override
    public Pesel getPesel()
    {
        // Parses only when no object is cached but a string exists; with neither, null is
        // returned. A failing parse leaves the cache null, so each later call parses again and
        // throws UnsupportedOperationException wrapping the PeselInvalid.
        if( pesel == null && peselString != null )
        {
            try
            {
                pesel = Pesel.getValid( peselString );
            }
            catch( PeselInvalid e )
            {
                throw new UnsupportedOperationException( "Cannot get PESEL as it is invalid as shown in cause", e );
            }
        }
        return pesel;
    }

    @Override
    public boolean isPeselValid()
    {
        // A cached object counts as valid without re-checking; otherwise the string is parsed and,
        // on success, cached for getPesel.
        if( pesel != null )
            return true;
        else if( peselString != null )
        {
            try
            {
                pesel = Pesel.getValid( peselString );
                return true;
            }
            catch( PeselInvalid e )
            {
                // A parse failure gives false instead of throwing and leaves the cache empty, so
                // the next call repeats the parse.
                return false;
            }
        }
        else return false;
    }

    @Override
    public AdministrativeAddress getCurrentAddress()
    {
        return currentAddress;
    }

    @Override
    public FamilyEnvironment getFamilyEnvironment()
    {
        return familyEnvironment;
    }

    @Override
    public CurrentSchool getCurrentSchool()
    {
        return currentSchool;
    }

    @Override
    public School getDistrictSchool()
    {
        return districtSchool;
    }

    @Override
    public NewSchool getNewSchool()
    {
        return newSchool;
    }

    @Override
    public List<ReadableExternalExamination> getExternalExaminations()
    {
        // The unchecked raw cast returns the backing list itself typed as readable elements; no
        // copy is made.
        return (List) externalExaminations;
    }

    @Override
    public List<ReadableAchievement> getAchivements()
    {
        return (List) achivements;
    }

    @Override
    public List<ReadableVerdict> getVerdicts()
    {
        return (List) verdicts;
    }

    /***************************************************************************
     *
     * Setters
     *
     **************************************************************************/
    public void setLastName( String lastName )
    {
        this.lastName = lastName;
    }

    public void setFirstName( String firstName )
    {
        this.firstName = firstName;
    }

    public void setMiddleName( String middleName )
    {
        this.middleName = middleName;
    }

    public void setBirthPlace( BirthGeoLocalization birthPlace )
    {
        this.birthPlace = birthPlace;
    }

    public void setFamilySurname( String familySurname )
    {
        this.familySurname = familySurname;
    }

    public void setSex( Sex sex )
    {
        // Sex is mandatory for the pupil; rejecting null here also guards both constructors.
        if( sex == null )
        {
            throw new IllegalArgumentException( "Sex cannot be null" );
        }
        this.sex = sex;
    }

    public void setEUCitizen( boolean euCitizen )
    {
        this.euCitizen = euCitizen;
    }

    public void setBirthDate( LocalDate birthDate )
    {
        // The birth date is mandatory as well; the PESEL constructor fills it from the number.
        if( birthDate == null )
            throw new IllegalArgumentException( "Birtdate cannot be null" );

        this.birthDate = birthDate;
    }

    public void setPolishCitizen( boolean polishCitizen )
    {
        this.polishCitizen = polishCitizen;
    }

    /**
     * Sets PESEL according to string. Object pesel value is not directly set
     * here but on get method or by isPeselValid method.
     *
     * @param peselString
     */
    public void setPesel( String peselString )
    {
        // An empty string is stored as null, so setPesel("") makes isPeselAvailable false; other
        // strings, including blank ones, are kept as given.
        if( peselString != null && peselString.isEmpty() )
        {
            peselString = null;
        }
        this.peselString = peselString;
        // Drops any object cached for an earlier number; without this getPesel would keep
        // returning the old Pesel after the string changed.
        pesel = null;

    }

    public void setPesel( Pesel pesel )
    {
        // A null Pesel clears both representations, leaving the pupil without PESEL.
        if( pesel == null )
        {
            this.pesel = null;
            this.peselString = null;
            return;
        }
        // Checking validity before storing keeps a cached Pesel one that isPeselValid may trust
        // without re-parsing.
        if( !pesel.isValid() )
        {
            throw new IllegalArgumentException( "PESEL " + pesel.toString() + " is invalid" );
        }
        this.pesel = pesel;
        // The string is derived from the object so isPeselAvailable and getPeselString agree with
        // getPesel.
        this.peselString = pesel.toString();
    }

    public void setCurrentAddress( AdministrativeAddress currentAddress )
    {
        this.currentAddress = currentAddress;
    }

    public void setFamilyEnvironment( FamilyEnvironment familyEnvironment )
    {
        this.familyEnvironment = familyEnvironment;
    }

    public void setCurrentSchool( CurrentSchool currentSchool )
    {
        this.currentSchool = currentSchool;
    }

    public void setDistrictSchool( School districtSchool )
    {
        this.districtSchool = districtSchool;
    }

    public void setNewSchool( NewSchool newSchool )
    {
        this.newSchool = newSchool;
    }

    
    /**
     * Starts as a fresh non-null instance per pupil; the setter below replaces it as given, null
     * included.
     */
    private ExtendedProperties extendedProperties = new ExtendedProperties();


    @Override
    public ExtendedProperties getExtendedProperties()
    {
        return extendedProperties;
    }

    public void setExtendedProperties( ExtendedProperties extendedProperties )
    {
        this.extendedProperties = extendedProperties;
    }
    
}
