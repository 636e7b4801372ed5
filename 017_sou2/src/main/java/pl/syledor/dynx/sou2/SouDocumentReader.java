/*
 * Reads the header of an SOU document (data source name, creation date and time, schema version,
 * extra properties) and then its pupils one at a time.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDate;

public interface SouDocumentReader {

    public void openDocument();

    public void closeDocument();

    public String getDataSourceName();

    public LocalDate getCreationDate();

    public String getCreationTime();

    public SouXsdVersion getVersion();

    public ReadableExtendedProperties getExtendedProperties();

    /**
     * hasNextPupil and readPupil are used as an iterator-style pair, each call to readPupil
     * following a true hasNextPupil.
     */
    public boolean hasNextPupil();

    public ReadableSouPupil readPupil();

}
