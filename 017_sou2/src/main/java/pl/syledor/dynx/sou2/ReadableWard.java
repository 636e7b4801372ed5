/*
 * A read-only view of one entry in the family environment's ward list. It gives name, degree of
 * relationship, curator flag, sex, education, profession, address and extra properties.
 */
package pl.syledor.dynx.sou2;

import pl.syledor.dynx.person.Sex;

public interface ReadableWard {

    public String getFirstName();

    public String getLastName();

    public String getDegreeOfRelationship();

    public Boolean isCurator();

    public Sex getSex();

    public String getEducationDegree();

    public String getProfession();

    public ReadableAdministrativeAddress getCurrentAddress();

    public ReadableExtendedProperties getExtendedProperties();

}
