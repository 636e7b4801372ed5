/*
 * A read-only view of the pupil's family situation: its type, orphan and foster-family flags, the
 * list of wards and extra properties.
 */
package pl.syledor.dynx.sou2;

import java.util.List;

public interface ReadableFamilyEnvironment {

    public String getType();

    public Boolean isOrphan();

    public Boolean isInFosterFamily();

    public List<ReadableWard> getWards();

    public ReadableExtendedProperties getExtendedProperties();

}
