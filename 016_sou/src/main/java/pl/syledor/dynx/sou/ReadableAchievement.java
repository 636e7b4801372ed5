package pl.syledor.dynx.sou;

import java.time.LocalDate;

/**
 * Osiągnięcie.
 *
 */
public interface ReadableAchievement {
	/** Data. */
	LocalDate getDate();
	/** Typ. */
	String getType();
	/** Opis. */
	String getDescription();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
