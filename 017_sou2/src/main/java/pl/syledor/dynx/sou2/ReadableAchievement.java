/*
 * A read-only view of one pupil achievement: its date, type, description and extra string
 * properties.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDate;

public interface ReadableAchievement {

    public LocalDate getDate();

    public String getType();

    public String getDescription();

    public ReadableExtendedProperties getExtendedProperties();

}
