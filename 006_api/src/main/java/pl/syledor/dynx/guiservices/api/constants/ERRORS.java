/*
 * Holds the error keys of the GUI services as string constants nested by area, read as
 * ERRORS.SERVICES.DYNX.NAME.
 */
package pl.syledor.dynx.guiservices.api.constants;

/**
 * Class for GUIServices errors, exceptions etc.
 * 
 */
public class ERRORS {

	public static class SERVICES {

		public static class DYNX {

			/**
			 * Each value repeats its own nested path, for example ID_NOT_NULL holds
			 * SERVICES.DYNX.ID_NOT_NULL, so a key found in an error traces straight back to its
			 * constant.
			 */
			public static String CONTEXT_CANNOT_BE_NULL = "SERVICES.DYNX.CONTEXT_CANNOT_BE_NULL";
			public static String ID_NOT_NULL = "SERVICES.DYNX.ID_NOT_NULL";
			public static String DTO_NOT_NULL = "SERVICES.DYNX.DTO_NOT_NULL";
			public static String VERSION_NOT_NULL = "SERVICES.DYNX.VERSION_NOT_NULL";
			public static String NOT_FOUND_BY_ID = "SERVICES.DYNX.NOT_FOUND_BY_ID";
			public static String VALUE_CANNOT_BE_NULL = "SERVICES.DYNX.VALUE_CANNOT_BE_NULL";
			public static String CANNOT_SET_DOMAIN_TWICE = "SERVICES.DYNX.CANNOT_SET_DOMAIN_TWICE";
			/**
			 * GUIServicesException uses these two keys as the null-check messages for its reason
			 * and its parameter list.
			 */
			public static String EXCEPTION_REASON_CANNOT_BE_NULL = "SERVICES.DYNX.EXCEPTION_REASON_CANNOT_BE_NULL";
			public static String EXCEPTION_PARAMS_CANNOT_BE_NULL = "SERVICES.DYNX.EXCEPTION_PARAMS_CANNOT_BE_NULL";
			public static String EXCEPTION_HANDLER_CANNOT_BE_NULL = "SERVICES.DYNX.EXCEPTION_HANDLER_CANNOT_BE_NULL";
			public static String UNKNOWN_ERROR = "SERVICES.DYNX.UNKNOWN_ERROR";
			public static String ENTITY_OBJECT_VALIDATION = "SERVICES.DYNX.ENTITY_OBJECT_VALIDATION";
			public static String DEASSEMBLER_CANNOT_BE_NULL = "SERVICES.DYNX.DEASSEMBLER_CANNOT_BE_NULL";
			public static String ASSEMBLER_CANNOT_BE_NULL = "SERVICES.DYNX.ASSEMBLER_CANNOT_BE_NULL";
			public static String ASSEMBLER_CLASS_CANNOT_BE_NULL = "SERVICES.DYNX.ASSEMBLER_CLASS_CANNOT_BE_NULL";
			/**
			 * The fields are static but not final, so each use reads the current value at run time
			 * rather than a value fixed at compile time.
			 */
			public static String CRITERIA_CANNOT_BE_NULL = "SERVICES.DYNX.CRITERIA_CANNOT_BE_NULL";
		}

	}

}
