/*
 * Holds the data for one guardian named on a pupil's form: names, relationship degree, curator
 * flag, sex, education degree, profession, address and extended properties. Lombok generates the
 * getters and equality over all these fields. Sex is the only mandatory value: both constructors
 * route through setSex, which rejects null. The remaining fields are free-form and settable at any
 * time, and null is accepted for each of them.
 */
package pl.syledor.dynx.sou.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou.ReadableAdministrativeAddress;
import pl.syledor.dynx.sou.ReadableWard;

/**
 * <p>
 * Bean class that stores all data for pupil's guardian listed on form.
 * <p>
 * Only very basic set of data are implemented. In particular
 * <ul>
 * <li>first name, last name and sex,</li>
 * <li>education degree - free form can provide possibilities to create separate
 * enum-like statements.</li>
 * </ul>
 * <p>
 * In case dataset is not enough Extended Properties feature should be applied.
 * <p>
 * This class is Lombok aware.
 *
 */
@Getter
@EqualsAndHashCode
public class Ward implements ReadableWard
{
    private String firstName;
    private String lastName;
    /**
     * Degree of relationship.
     * <p>
     * It is not type-safe - String can be anything from "mother" to "my lord and
     * savior" or other resource of god level.
     *
     */
    private String degreeOfRelationship;
    /**
     * Defaults to false until setCurator is called.
     */
    private boolean curator;
    private Sex sex;
    /**
     * Guardian's education degree.
     * <p>
     * It is free form string that might be put into some distinct categories
     * later.
     */
    private String educationDegree;
    private String profession;
    /**
     * Typed as the readable address interface, so any implementation of it can be stored; no copy
     * is taken.
     */
    private ReadableAdministrativeAddress currentAddress;

    /**
     * Constructs bare minimum Guardian info that must be available for school
     * to open minimal conversation.
     *
     * @param sex Guardian sex
     *
     */
    public Ward( Sex sex )
    {
        // Routing through the setter makes a null sex throw IllegalArgumentException at
        // construction.
        setSex(sex);
    }

    /**
     * Constructs bare minimum Guardian info that must be available for school
     * to open minimal conversation.
     *
     * @param firstName Guardian first name
     * @param lastName Guardian last name
     * @param sex Guardian sex
     */
    public Ward( String firstName, String lastName, Sex sex )
    {
        // Delegates first so the sex check runs before the names are assigned; the names
        // themselves are not checked.
        this( sex );
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Each guardian starts with its own non-null instance; the setter below may replace it with
     * any value, null included.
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

    public void setFirstName( String firstName )
    {
        this.firstName = firstName;
    }

    public void setLastName( String lastName )
    {
        this.lastName = lastName;
    }

    public void setDegreeOfRelationship( String degreeOfRelationship )
    {
        this.degreeOfRelationship = degreeOfRelationship;
    }

    public void setCurator( boolean curator )
    {
        this.curator = curator;
    }

    public void setSex( Sex sex )
    {
        // Null is the only value rejected; any Sex constant is accepted.
        if( sex == null )
            throw new IllegalArgumentException("Ward's sex cannot be set to null");
        this.sex = sex;
    }

    public void setEducationDegree( String educationDegree )
    {
        this.educationDegree = educationDegree;
    }

    public void setProfession( String profession )
    {
        this.profession = profession;
    }

    public void setCurrentAddress( ReadableAdministrativeAddress currentAddress )
    {
        // Stored as given; null clears the address.
        this.currentAddress = currentAddress;
    }

}
