package pl.syledor.dynx.sou;

import java.time.LocalDate;
import java.util.List;

/**
 * Arkusz ocen.
 *
 */
public interface ReadableMarksSheet {
	/**
	 * Klasyfikacja ucznia.
	 *
	 */
	public enum Promotion {
		/** Promowany. */
		PROMOTED,
		/** Niepromowany. */
		NOT_PROMOTED,
		/** Promowany z wyróżnieniem. */
		PROMOTED_WITH_DISTINCTION,
		/** Warunkowo promowany. */
		CONDITIONALLY_PROMOTED,
		/** Promowany z przedłużeniem okresu nauki. */
		PROMOTED_WITH_EXTENDED_STUDY_PLAN,
		/** Arkusz niekompletny. */
		INCOMPLETE_MARKS_SHEET,
		/** Zawieszony. */
		SUSPENDED
	}
	
	/** Rok szkolny (YYYY - YYYY + 1). */
	int getSchoolYear();
	/** Data zaświadczenia rady pedagogicznej. */
	LocalDate getTeachersCouncilDate();
	/** Klasa. */
	int getClassLevel();
	/** Czy indywidualny tok/program nauki? */
	boolean hasIndividualStudyPlan();
	/** Klasyfikacja ucznia. */
	Promotion getPromotion();
	/** Lista ocen. */
	List<ReadableFinalMark> getFinalMarks();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
