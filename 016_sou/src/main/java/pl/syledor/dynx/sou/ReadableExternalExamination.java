package pl.syledor.dynx.sou;

import java.time.LocalDate;

/**
 * Egzamin zewnętrzny.
 *
 */
public interface ReadableExternalExamination {
	/** Typ egzaminu. */
	String getType();
	/** Data egzaminu. */
	LocalDate getExaminationDate();
	/** Id egzaminu. */
	String getCertificateId();
	/** Wynik. */
	double getResult();
	/** Czy wynik został zwolniony z możliwości uzyskania? */
	boolean isReleased();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
