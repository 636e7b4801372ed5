package pl.syledor.dynx.sou;

import java.time.LocalDate;

/**
 * Orzeczenie.
 *
 */
public interface ReadableVerdict {
	/** Data. */
	LocalDate getDate();
	/** Kategoria. */
	String getCategory();
	/** Podstawa. */
	String getBasis();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
