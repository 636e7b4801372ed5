/*
 * A read-only view of one verdict: its date, category, basis and extra string properties.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDate;

public interface ReadableVerdict {

    public LocalDate getDate();

    public String getCategory();

    public String getBasis();

    public ReadableExtendedProperties getExtendedProperties();

}
