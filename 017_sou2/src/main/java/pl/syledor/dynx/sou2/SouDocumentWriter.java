/*
 * Declares the call order for producing an SOU document: open once with a data source name,
 * creation time and schema version, write one or more pupils, then close. Implementations keep
 * state between these calls and cannot be reused after closing. Every documented error is a
 * SouWriteException, so callers need only one unchecked exception type.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDateTime;

public interface SouDocumentWriter {

	/**
	 * Document open
	 * 
	 * @param dataSourceName     name of the data source (eg. edukacja_PL).
	 * @param documentCreatedAt  timestamp to be set in document
	 * @param souXsdVersion      version of resulting XML Schema
	 * @throws SouWriteException if the document is already opened or cannot be written
	 */
	public void openDocument(String dataSourceName, LocalDateTime documentCreatedAt, SouXsdVersion souXsdVersion);

	/**
	 * Create document with provided data source name and creation time set to
	 * current datetime
	 * 
	 * @param dataSourceName     name of the data source (eg. edukacja_PL).
	 * @param souXsdVersion      version of resulting XML Schema
	 * @throws SouWriteException if the document is already opened or cannot be written
	 */
	public void openDocument(String dataSourceName, SouXsdVersion souXsdVersion);

	/**
	 * Write single student into open document
	 * 
	 * @param pupil single student to write into document
	 * @throws SouWriteException if pupil is null or pupil couldn't be written
	 */
	public void writePupil(ReadableSouPupil pupil);

	/**
	 * Close document and force flush. After this document is unusable anymore and
	 * attempts to write cannot be executed at all.
	 * @throws SouWriteException if document does not contain at least one WRITTEN pupil
	 */
	public void closeDocument();

}
