/*
 * A read-only description of a school: its names, type, number, patron, regon, public status,
 * pupils' age group, address and extra properties. The current, new and district school views of a
 * pupil are all built on it.
 */
package pl.syledor.dynx.sou2;

public interface ReadableSchool {

    public enum Type {
        KINDERGARDEN,
        PRIMARY,
        SECONDARY,
        GYMNASIUM,
        UPPER_SECONDARY,
        POST_SECONDARY
    }

    /**
     * A three-way public status. The middle value covers non-public schools that hold public
     * rights.
     */
    public enum PublicStatus {
        NOT_PUBLIC,
        NOT_PUBLIC_WITH_PUBLIC_RIGHTS,
        PUBLIC
    }

    public enum PupilsAgeGroup {
        ADULTS,
        CHILDREN_YOUTH
    }

    public String getName();

    public String getShortName();

    public Type getType();

    public String getNumber();

    public String getPatron();

    public String getRegon();

    public PublicStatus getPublicStatus();

    public PupilsAgeGroup getPupilsAgeGroup();

    public ReadableAdministrativeAddress getAddress();

    public ReadableExtendedProperties getExtendedProperties();

}
