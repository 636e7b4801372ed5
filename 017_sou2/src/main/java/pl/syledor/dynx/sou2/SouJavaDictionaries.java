/*
 * Two-way tables between Java values (Boolean and several enums) and the Polish labels or symbols
 * that stand for them in SOU data. Each table is a static Dictionary that is filled once in the
 * static initializer and returned by the accessor of the same name, so every caller shares one
 * instance. forSou turns a Java value into its label, and forJava or forJavaOrNull turns a label
 * back into the value. Every table maps null to the empty string, so a missing value is written as
 * an empty label and an empty label reads back as null.
 */
package pl.syledor.dynx.sou2;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

import pl.syledor.dynx.person.Sex;

class SouJavaDictionaries {
	
	/**
	 * There is one table per kind of value, with Java values as keys and labels as values; only
	 * the static block below fills them, because Dictionary.put is private.
	 */
	private static final Dictionary<Boolean, String> yesNo = new Dictionary<>();
	private static final Dictionary<ReadableSchool.Type, String> schoolTypes = new Dictionary<>();
	private static final Dictionary<ReadableSchool.PupilsAgeGroup, String> pupilsAgeGroups = new Dictionary<>();
	private static final Dictionary<ReadableSchool.PublicStatus, String> publicStatuses = new Dictionary<>();
	private static final Dictionary<Sex, String> sexes = new Dictionary<>();
	private static final Dictionary<ReadablePlaceInSchool.Status, String> pupilStatuses = new Dictionary<>();
	private static final Dictionary<ReadableAdministrativeAddress.Type, String> addressTypes = new Dictionary<>();
	private static final Dictionary<ReadableMarksSheet.Promotion, String> promotionSymbols = new Dictionary<>();
	private static final Dictionary<ReadableFinalMark.FinalMarkType, String> finalMarkTypes = new Dictionary<>();
	private static final Dictionary<ReadableFinalMark.SubjectType, String> subjectTypes = new Dictionary<>();

	static {
		// Because of this null entry, forSou(null) gives "" and forJava("") gives null, so an
		// unknown yes/no answer becomes an empty field and reads back as null.
		yesNo.put(null, "");
		yesNo.put(true, "tak");
		yesNo.put(false, "nie");

		schoolTypes.put(null, "");
		// Labels within one table must all differ: the bidirectional map keeps values unique, so a
		// repeated label would silently replace the earlier key's entry and break the reverse
		// lookup.
		schoolTypes.put(ReadableSchool.Type.KINDERGARDEN, "przedszkole");
		schoolTypes.put(ReadableSchool.Type.PRIMARY, "podstawowa");
		schoolTypes.put(ReadableSchool.Type.SECONDARY, "ponadpodstawowa");
		schoolTypes.put(ReadableSchool.Type.GYMNASIUM, "gimnazjum");
		schoolTypes.put(ReadableSchool.Type.UPPER_SECONDARY, "ponadgimnazjalna");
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
		// Promotion results are stored as single symbols rather than words, e.g. forJava("+")
		// returns PROMOTED and forJava("z") returns SUSPENDED.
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
		subjectTypes.put(ReadableFinalMark.SubjectType.ARTISTIC_SUBJECT, "przedmiot artystyczny");
		subjectTypes.put(ReadableFinalMark.SubjectType.PROFESSIONAL_SUBJECT, "przedmiot zawodowy");
		subjectTypes.put(ReadableFinalMark.SubjectType.RELIGION_OR_ETHICS, "religia/etyka");
		subjectTypes.put(ReadableFinalMark.SubjectType.SPECIAL_EDUCATION, "kształcenie specjalne");
	}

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
	 * Thin wrapper over DualHashBidiMap that offers lookups only; put is private, but the
	 * enclosing class can still call it because the class is nested.
	 */
	public static class Dictionary<K, V> {

		private final BidiMap<K, V> map = new DualHashBidiMap<>();

		/**
		 * Looks up the label for a Java value: a key missing from the table gives null, while null
		 * itself gives "" because of the null entry.
		 */
		public V forSou(K val) {
			return map.get(val);
		}

		/**
		 * Looks up the Java value for a label: "tak" gives true and "nie" gives false, but both ""
		 * and an unknown label give null, so the result alone does not tell an empty field from an
		 * unrecognised one.
		 */
		public K forJava(V val) {
			return map.getKey(val);
		}

		/**
		 * Works like forJava, except that a null label returns null at once without consulting the
		 * map.
		 */
		public K forJavaOrNull(V val) {
			if (val == null)
				return null;
			return map.getKey(val);
		}
		
		private void put(K key, V value) {
			map.put(key, value);
		}
	}
}
