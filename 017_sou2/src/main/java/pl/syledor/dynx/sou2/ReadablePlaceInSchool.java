/*
 * A read-only view of a pupil's place in a school: class level, class symbol, school year,
 * profile, register and pupils-book numbers, status and extra properties.
 */
package pl.syledor.dynx.sou2;

public interface ReadablePlaceInSchool {

    public enum Status {
        PUPIL,
        GRADUATE,
        TRANSFERRED,
        EXPELLED
    }

    public int getClassLevel();

    public String getSymbol();

    public int getSchoolYear();

    /**
     * The register and pupils-book numbers are boxed Integers, so they may be null, unlike the
     * primitive class level and school year.
     */
    public Integer getNumberInRegister();

    public String getProfile();

    public Integer getNumberInPupilsBook();

    public Status getStatus();

    public ReadableExtendedProperties getExtendedProperties();

}
