package pl.syledor.dynx.sou;

/**
 * Nowa szkoła do której uczeń chce uczęszczać.
 *
 */
public interface ReadableNewSchool extends ReadableSchool {
	/** Szczegóły miejsca ucznia w szkole. */
	ReadablePlaceInSchool getPlaceInSchool();
}
