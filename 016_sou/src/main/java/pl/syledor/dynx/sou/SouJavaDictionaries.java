/*
 * Translates in both directions between the Java-side values used by the SOU beans (enums and
 * Boolean) and the fixed Polish strings that appear in SOU XML. Each translation table is a
 * Dictionary. It is filled once in the static initializer and handed out by a matching static
 * accessor. Text is turned into Java values with forJava, and Java values into text with forSou.
 * Because the insertion method is private, no other class can change a table after class
 * initialisation.
 */
package pl.syledor.dynx.sou;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

import pl.syledor.dynx.person.Sex;

/**
 * Utility class for converting programming-friendly values (such as using
 * java enums) to SOU XSD values (as in {@link ReadableSchool.Type} and
 * {@link  String}) and viceversa
 */
class SouJavaDictionaries {

	/**
	 * Shared static tables, one per value set. Each is filled only by the static block below, so
	 * every accessor hands the same instance to all callers.
	 */
	private static final Dictionary<Boolean, String> yesNo = new Dictionary<Boolean, String>();
	private static final Dictionary<ReadableSchool.Type, String> schoolTypes = new Dictionary<ReadableSchool.Type, String>();
	private static final Dictionary<ReadableSchool.PupilsAgeGroup, String> pupilsAgeGroups = new Dictionary<ReadableSchool.PupilsAgeGroup, String>();
	private static final Dictionary<ReadableSchool.PublicStatus, String> publicStatuses = new Dictionary<ReadableSchool.PublicStatus, String>();
	private static final Dictionary<Sex, String> sexes = new Dictionary<Sex, String>();
	private static final Dictionary<ReadablePlaceInSchool.Status, String> pupilStatuses = new Dictionary<ReadablePlaceInSchool.Status, String>();
	private static final Dictionary<ReadableAdministrativeAddress.Type, String> addressTypes = new Dictionary<ReadableAdministrativeAddress.Type, String>();
	private static final Dictionary<ReadableMarksSheet.Promotion, String> promotionSymbols = new Dictionary<ReadableMarksSheet.Promotion, String>();
	private static final Dictionary<ReadableFinalMark.FinalMarkType, String> finalMarkTypes = new Dictionary<ReadableFinalMark.FinalMarkType, String>();
	private static final Dictionary<ReadableFinalMark.SubjectType, String> subjectTypes = new Dictionary<ReadableFinalMark.SubjectType, String>();
	
	static {
		// The null-to-empty-string pair is repeated in every table. forSou(null) yields "" and
		// forJava("") yields null, so a missing value and an empty field map onto each other.
		yesNo.put(null, "");
		yesNo.put(Boolean.TRUE, "tak");
		yesNo.put(Boolean.FALSE, "nie");
		
		schoolTypes.put(null, "");
		schoolTypes.put(ReadableSchool.Type.KINDERGARDEN, "przedszkole");
		schoolTypes.put(ReadableSchool.Type.PRIMARY, "podstawowa");
		schoolTypes.put(ReadableSchool.Type.GYMNASIUM, "gimnazjum");
		schoolTypes.put(ReadableSchool.Type.SECONDARY, "ponadgimnazjalna");
		schoolTypes.put(ReadableSchool.Type.POST_SECONDARY, "policealna");
		
		pupilsAgeGroups.put(null, "");
		pupilsAgeGroups.put(ReadableSchool.PupilsAgeGroup.CHILDREN_YOUTH, "dzieci/młodzież");
		pupilsAgeGroups.put(ReadableSchool.PupilsAgeGroup.ADULTS, "dorośli");
		
		publicStatuses.put(null, "");
		publicStatuses.put(ReadableSchool.PublicStatus.PUBLIC, "publiczna");
		publicStatuses.put(ReadableSchool.PublicStatus.NOT_PUBLIC_WITH_PUBLIC_RIGHTS, "niepubliczna z upr. publicznej");
		publicStatuses.put(ReadableSchool.PublicStatus.NOT_PUBLIC, "niepubliczna bez upr. publicznej");
		
		sexes.put(null, "");
		sexes.put(Sex.MALE, "męska");
		sexes.put(Sex.FEMALE, "żeńska");
		
		pupilStatuses.put(null, "");
		pupilStatuses.put(ReadablePlaceInSchool.Status.PUPIL, "uczeń");
		pupilStatuses.put(ReadablePlaceInSchool.Status.GRADUATE, "absolwent");
		pupilStatuses.put(ReadablePlaceInSchool.Status.EXPELLED, "skreślony");
		pupilStatuses.put(ReadablePlaceInSchool.Status.TRANSFERRED, "przekazany");

		addressTypes.put(null, "");
		addressTypes.put(ReadableAdministrativeAddress.Type.PERMANENT, "stały");
		addressTypes.put(ReadableAdministrativeAddress.Type.TEMPORARY, "tymczasowy");

		promotionSymbols.put(null, "");
		// Promotion outcomes are encoded as single symbols rather than words. For example,
		// forSou(PROMOTED_WITH_DISTINCTION) gives "!" and forJava("z") gives SUSPENDED.
		promotionSymbols.put(ReadableMarksSheet.Promotion.PROMOTED, "+");
		promotionSymbols.put(ReadableMarksSheet.Promotion.PROMOTED_WITH_DISTINCTION, "!");
		promotionSymbols.put(ReadableMarksSheet.Promotion.PROMOTED_WITH_EXTENDED_STUDY_PLAN, "=");
		promotionSymbols.put(ReadableMarksSheet.Promotion.CONDITIONALLY_PROMOTED, "?");
		promotionSymbols.put(ReadableMarksSheet.Promotion.INCOMPLETE_MARKS_SHEET, "*");
		promotionSymbols.put(ReadableMarksSheet.Promotion.NOT_PROMOTED, "-");
		promotionSymbols.put(ReadableMarksSheet.Promotion.SUSPENDED, "z");

		finalMarkTypes.put(null, "");
		finalMarkTypes.put(ReadableFinalMark.FinalMarkType.BEHAVIOR_SCALE, "ocena zachowania");
		finalMarkTypes.put(ReadableFinalMark.FinalMarkType.DESCRIPTIVE, "ocena opisowa");
		finalMarkTypes.put(ReadableFinalMark.FinalMarkType.SCALE, "ocena ze skali");
		
		subjectTypes.put(null, "");
		subjectTypes.put(ReadableFinalMark.SubjectType.BEHAVIOR, "zachowanie");
		subjectTypes.put(ReadableFinalMark.SubjectType.FOREIGN_LANGUAGE, "język obcy");
		subjectTypes.put(ReadableFinalMark.SubjectType.GENERAL_SUBJECT, "przedmiot ogólnokształcący");
		subjectTypes.put(ReadableFinalMark.SubjectType.PROFESSIONAL_SUBJECT, "przedmiot zawodowy");
		subjectTypes.put(ReadableFinalMark.SubjectType.RELIGION_OR_ETHICS, "religia/etyka");
		subjectTypes.put(ReadableFinalMark.SubjectType.SPECIAL_EDUCATION, "kształcenie specjalne");
		
	}
	
	/**
	 * Every accessor returns the live shared table, not a copy. Callers can only look values up
	 * through it.
	 */
	public static Dictionary<Boolean, String> yesNo() {
		return yesNo;
	}

	public static Dictionary<ReadableSchool.Type, String> schoolTypes() {
		return schoolTypes;
	}

	public static Dictionary<ReadableSchool.PupilsAgeGroup, String> pupilsAgeGroups() {
		return pupilsAgeGroups;
	}

	public static Dictionary<ReadableSchool.PublicStatus, String> publicStatuses() {
		return publicStatuses;
	}

	public static Dictionary<Sex, String> sexes() {
		return sexes;
	}

	public static Dictionary<ReadablePlaceInSchool.Status, String> pupilStatuses() {
		return pupilStatuses;
	}

	public static Dictionary<ReadableAdministrativeAddress.Type, String> addressTypes() {
		return addressTypes;
	}

	public static Dictionary<ReadableMarksSheet.Promotion, String> promotionSymbols() {
		return promotionSymbols;
	}

	public static Dictionary<ReadableFinalMark.FinalMarkType, String> finalMarkTypes() {
		return finalMarkTypes;
	}

	public static Dictionary<ReadableFinalMark.SubjectType, String> subjectTypes() {
		return subjectTypes;
	}
	
	/**
	 * Thin two-way wrapper in which K is the Java-side value and V the SOU text.
	 */
	public static class Dictionary<K,V> {
		
		/**
		 * A bidirectional map keeps keys and values one-to-one. Putting a second key with a value
		 * already present drops the earlier key, so the strings in each table must be unique.
		 */
		private BidiMap<K, V> map = new DualHashBidiMap<K, V>();
		
		/**
		 * Looks the Java value up as a key, for example forSou(Boolean.TRUE) gives "tak". A value
		 * never put in the table gives null.
		 */
		public V forSou(K val) {
			return map.get(val);
		}
		
		/**
		 * Reverse lookup with exact, case-sensitive string matching. forJava("nie") gives
		 * Boolean.FALSE, while "Nie" or any unlisted text gives null, the same result as "".
		 */
		public K forJava(V val) {
			return map.getKey(val);
		}
		
		/**
		 * Private, yet callable from the enclosing class's static initializer because a nested
		 * class shares access with its outer class.
		 */
		private void put(K key, V value) {
			map.put(key, value);
		}
	}
}
