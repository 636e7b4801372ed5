package pl.syledor.dynx.sou;

import java.math.BigDecimal;

/**
 * Ocena końcowa.
 *
 */
public interface ReadableFinalMark {
	/**
	 * Typ przedmiotu.
	 *
	 */
	public enum SubjectType {
		/** Przedmiot ogólny. */
		GENERAL_SUBJECT,
		/** Religia/etyka. */
		RELIGION_OR_ETHICS,
		/** Zachowanie. */
		BEHAVIOR,
		/** Język obcy. */
		FOREIGN_LANGUAGE,
		/** Przedmiot zawodowy. */
		PROFESSIONAL_SUBJECT,
		/** Edukacja specjalna. */
		SPECIAL_EDUCATION
	}
	
	/**
	 * Typ oceny końcowej.
	 *
	 */
	public enum FinalMarkType {
		/** Skala ocen przedmiotowych. */
		SCALE,
		/** Ocena z zachowania. */
		BEHAVIOR_SCALE,
		/** Ocena opisowa. */
		DESCRIPTIVE
	}
	
	/** Nazwa przedmiotu. */
	String getSubjectName();
	/** Typ przedmiotu. */
	SubjectType getSubjectType();
	/** Czy przedmiot obowiązkowy? */
	boolean isObligatorySubject();
	/** Typ oceny końcowej. */
	FinalMarkType getFinalMarkType();
	/** Wartość oceny końcowej. */
	BigDecimal getFinalMarkValue();
	/** Nazwa oceny końcowej. */
	String getFinalMarkName();
	/** Czy na indywidualnym programie lub tokiem nauki? */
	boolean isIndividualPlan();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
