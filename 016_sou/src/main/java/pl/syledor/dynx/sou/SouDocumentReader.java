/*
 * Reads an SOU document as header data followed by a forward-only run of pupils. openDocument must
 * be called first, then the header getters, then a loop of hasNextPupil checks each followed by
 * one readPupil. closeDocument must follow even when reading throws, so it belongs in a finally
 * block.
 */
package pl.syledor.dynx.sou;

import java.time.LocalDate;

/**
 * Czytnik SOU.
 *
 */
public interface SouDocumentReader {
	/**
	 * Otwórz dokument. Musi zostać uruchomiony zanim któraś z kolejnych metod zostanie wywołana.
	 */
	void openDocument();
	
	/**
	 * Zamknij dokument. Powinien zostać wywołany nawet kiedy czytanie zakończyło się wyjątkiem (np. w
	 * bloku <code>finally</code>) w celu zwolnienia potencjalnych zasobów dostępu do medium.
	 */
	void closeDocument();
	
	String getDataSourceName();
	LocalDate getCreationDate();
	/**
	 * The creation time comes back as a raw String, kept separate from the LocalDate creation
	 * date.
	 */
	String getCreationTime();
	SouXsdVersion getVersion();
	
	/** Atrybuty dodatkowe umieszczone jako stałe pary klucz-wartość w pliku. */
	ReadableExtendedProperties getExtendedProperties();
	
	/** Czy dostępny jest wiersz z następnym uczniem? */
	boolean hasNextPupil();
	
	/**
	 * Odczytaj dane ucznia i przesuń się do następnego dostępnego. Należy zawsze sprawdzic metodą
	 * {@link #hasNextPupil()} czy w pliku pozostał jeszcze jakiś wiersz.
	 */
	ReadableSouPupil readPupil();
}
