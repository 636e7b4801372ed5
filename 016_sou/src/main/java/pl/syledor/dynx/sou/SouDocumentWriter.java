package pl.syledor.dynx.sou;

import java.time.LocalDateTime;

/**
 * Sou document writer.
 */
public interface SouDocumentWriter {

    /**
     * Starts document - writes some prolog content.
     *
     * @param dataSourceName
     *	    name of the data source
     * @param creationTime
     *	    origin document creation time.
     * @param xsdVersion
     *	    xsd schema version
     */
    public void openDocument(String dataSourceName, LocalDateTime creationTime, SouXsdVersion xsdVersion);

    /**
     * Starts document - writes some prolog content.
     *
     * @param dataSourceName
     *	    name of the data source
     * @param xsdVersion
     *	    xsd schema version
     */
    public void openDocument(String dataSourceName, SouXsdVersion xsdVersion);

    /**
     * Writes pupil to document.
     *
     * @param pupil
     *	    pupil data
     */
    public void writePupil(ReadableSouPupil pupil);

    /**
     * Closes document - writes specific end of document content.
     */
    public void closeDocument();

}
