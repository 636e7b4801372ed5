package pl.syledor.dynx.sou;

import java.util.List;

/**
 * Aktualna szkoła ucznia.
 *
 */
public interface ReadableCurrentSchool extends ReadableSchool {
	/** Szczegóły aktualnego miejsca ucznia w szkole. */
	ReadablePlaceInSchool getPlaceInSchool();
	/** Arkusze ocen. */
	List<ReadableMarksSheet> getMarksSheets();
}
