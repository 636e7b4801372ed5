/*
 * Wraps an 11-character PESEL string, checks it, and derives the birth date and sex it encodes.
 * Checks run in a fixed order: length, digits-only pattern, the control digit from
 * PeselControlCalculator, then decoding of the birth date. Each failure throws its own
 * PeselInvalid subclass. Each instance holds a validation status and a birth date that isValid(),
 * getBirthDate() and getSex() work out on first use. getValid marks an instance valid up front,
 * while getAssumablyValid and the public constructor put off all checks. Equality and hashing
 * depend on the string alone.
 */
package pl.syledor.dynx.person;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Class representing a PESEL number. It allows to extract person's birth date and sex.
 */
public final class Pesel implements Serializable {

	private static final long serialVersionUID = -1922909629994277426L;

	/** The Constant PESEL_LENGTH - fixed PESEL length (number of characters) */
	public static final int PESEL_LENGTH = 11;
	
	/** The Constant PESEL_PATTERN - Regular expression of proper PESEL string */
	public static final Pattern PESEL_PATTERN = Pattern.compile("\\d{" + PESEL_LENGTH + "}");

	private static final int VALIDATION_NOT_VALIDATED = 0;
	
	private static final int VALIDATION_VALID = 1;
	
	private static final int VALIDATION_INVALID = 2;
	
	private final String peselStr;
	
	/**
	 * Being transient, this field holds 0 after deserialization, which equals
	 * VALIDATION_NOT_VALIDATED, so a restored object is checked again on demand.
	 */
	private transient int validationStatus = VALIDATION_NOT_VALIDATED;
	
	/**
	 * Null until the first getBirthDate() call; being transient, it is worked out again after
	 * deserialization.
	 */
	private transient LocalDate birthDate;
	
	/**
	 * Instantiates new PESEL according to given PESEL string. 
	 * Note that this contructor does not immediately validate given PESEL string and PESEL returned by this 
	 * constructor is not validated, which means that {@link #isValid()} method called on this object
	 * performs the validation. Invalid PESEL will be detected exactly when any of methods {@link #getBirthDate()}
	 * and {@link #getSex()} is called. 
	 * 
	 * @param peselStr
	 *            the pesel string - PESEL Pesel string (expected 11 digits)
	 * @throws NullPointerException
	 *             if first given null argument
	 */
	@Deprecated
	public Pesel(String peselStr) {
		if (peselStr == null) {
			throw new NullPointerException("peselStr must not be null.");
		}
		this.peselStr = peselStr;
	}
	
	private Pesel(String peselStr, int validationStatus) {
		Objects.requireNonNull(peselStr, "PESEL string must not be null");
		this.peselStr = peselStr;
		this.validationStatus = validationStatus;
	}
	
	/**
	 * Validates given PESEL string.
	 * <p>
	 * This method is public only in case of validating PESEL string without instantiating
	 * {@link Pesel} object based on that string.
	 * 
	 * @param peselStr the pesel string (expected 11 digits)
	 * @throws PeselInvalid if given PESEL string is invalid with an exception giving details of 
	 * validation failure
	 * @throws NullPointerException if given pesel string is null
	 */
	public static void validate(String peselStr) throws PeselInvalid {
		
		// A null string fails here with NullPointerException from length(). Length is tested
		// before the pattern so that wrong-length input gets PeselInvalidBadLength rather than the
		// pattern failure.
		if (peselStr.length() != PESEL_LENGTH) {
			throw new PeselInvalidBadLength(peselStr);
		}
		
		if(!PESEL_PATTERN.matcher(peselStr).matches()) {
			throw new PeselInvalidBadPattern(peselStr);
		}
		
		// The pattern check above guarantees digits, so parsing inside validateControl cannot
		// fail; the date is checked last and also through getBirthDate(String), which callers may
		// use alone.
		validateControl(peselStr);
		
		//Getting birth date validates it
		getBirthDate(peselStr);
	}

	/**
	 * Validates control number
	 * @param peselStr
	 * @throws PeselInvalidBadControlNumber
	 */
	private static void validateControl(String peselStr) throws PeselInvalidBadControlNumber {
		int expectedControl = PeselControlCalculator.calculate(peselStr);
		// The eleventh character is the control digit. For "02211500005" the calculator yields 5
		// from the first ten digits and substring(10) is "5", so the check passes.
		int actualControl = Integer.parseInt(peselStr.substring(10));
		if (expectedControl != actualControl) {
			throw new PeselInvalidBadControlNumber(peselStr, expectedControl);
		}
	}

	/**
	 * Gets the birth date of a person provided with this PESEL. This method uses cached result of first extraction.
	 * In case of the first extraction and if PESEL string is invalid this method wraps underlying {@link PeselInvalid}
	 * exception into unchecked {@link PeselInvalidUnexpectedly} exception.
	 * @return the birth date
	 * @throws PeselInvalidUnexpectedly birth date extraction fails with invalid PESEL
	 */
	public LocalDate getBirthDate() {
		// Only the first call extracts the date; on failure birthDate stays null and the status is
		// set to invalid, so a later isValid() returns false without checking again.
		if (birthDate == null) {
			try {
				birthDate = getBirthDate(peselStr);
			} catch (PeselInvalid e) {
				validationStatus = VALIDATION_INVALID;
				throw new PeselInvalidUnexpectedly(peselStr, e);
			}
		}
		return birthDate;
	}
	
	
	/**
	 * Extracts birth date based on first 6 digits of given pesel string.
	 *
	 * @return the birth date
	 * @throws PeselInvalid
	 *             invalid pesel
	 */
	public static LocalDate getBirthDate(String peselStr) throws PeselInvalid {
		
		int year = 0, month = 0, day = 0;
		
		try {
			//Parse two-digit year, month and day fields; any parsing problem means invalid PESEL
			year = Integer.parseInt(peselStr.substring(0, 2));
			month = Integer.parseInt(peselStr.substring(2, 4));
			day = Integer.parseInt(peselStr.substring(4, 6));
		} catch (Exception e) {
			throw new PeselInvalid(peselStr);
		}

		// The month field carries the century: +80 means the 1800s, +60 the 2200s, +40 the 2100s,
		// +20 the 2000s, and no offset the 1900s. The tests run from the largest offset down so
		// that each range is matched first. For "022115...", year 2 and month 21 become month 1 of
		// 2002.
		if (month > 80) {
			month -= 80;
			year += 1800;
		} else if (month > 60) {
			month -= 60;
			year += 2200;
		} else if (month > 40) {
			month -= 40;
			year += 2100;
		} else if (month > 20) {
			month -= 20;
			year += 2000;
		} else
			year += 1900;
		
		// Used only in exception messages, as day-month-year without zero padding.
		String extractedDate = day + "-" + month + "-" + year;

		// Rejects month fields that decode outside 1–12, for example 00, or 13, which stays 13 in
		// the 1900s.
		if (month < 1 || month > 12) {
			throw new PeselInvalidBadBirthDate(peselStr, extractedDate);
		}
		
		//Checks if day is not greater than maximum day of month eg. we want to have 31st day of February
		int monthLength = YearMonth.of(year, month).lengthOfMonth();
		
		// For "002230...", the month field 22 gives February 2000 with 29 days, so day 30 is
		// rejected.
		if (day < 1 || day > monthLength) {
			throw new PeselInvalidBadBirthDate(peselStr, extractedDate);
		}
		
		return LocalDate.of(year, month, day);
	}

	/**
	 * Extracts sex based on "sign of sex" digit from given PESEL string.
	 *
	 * @return the sex
	 */
	public Sex getSex() {
		try {
			// The tenth character (index 9) is the sex digit: odd gives MALE and even gives
			// FEMALE. No other part is checked here, so any string with a readable tenth digit
			// yields a sex.
			if (Integer.parseInt(peselStr.substring(9, 10)) % 2 == 1)
				return Sex.MALE;
			else
				return Sex.FEMALE;
			
		} catch (Exception e) {
			//Unexpected problem, as we expect correct pesel. Check if given Pesel is correct.
			try {
				// Reached when the string is shorter than ten characters or has a non-digit at
				// index 9. validate() is run only to find the specific reason, which is then
				// wrapped in the unchecked PeselInvalidUnexpectedly after the status is set to
				// invalid.
				validate(peselStr);
				throw new RuntimeException("Sex extraction failed with exception given in cause, "
						+ "but validate(pesel) method considers pesel: " + peselStr + " as correct.");
			} catch (PeselInvalid e2) {
				validationStatus = VALIDATION_INVALID;
				throw new PeselInvalidUnexpectedly(peselStr, e2);
			}
		}
	}
	
	/**
	 * Checks if this PESEL is valid.
	 * This method in case it has not been used on this Pesel before performs
	 * {@link #validate(String)} computations and caches the result.
	 * @return true, if is valid
	 */
	public boolean isValid() {
		// Only the first call does the work; later calls read the stored status.
		if (validationStatus == VALIDATION_NOT_VALIDATED) {
			try {
				validate(peselStr);
				validationStatus = VALIDATION_VALID; 
			} catch (PeselInvalid e) {
				validationStatus = VALIDATION_INVALID;
			}	
		}

		if (validationStatus == VALIDATION_VALID) {
			return true;
		} else if (validationStatus == VALIDATION_INVALID) {
			return false;
		} else {
			throw new RuntimeException("Something unexpected happened - unexpected validation status: " + validationStatus);
		}	
	}
	
	/**
	 * Checks if given {@link String} is valid PESEL by performing {@link #validate(String)} and not propagating exception thrown by
	 * validate() method (if any) returning instead that exception as exception from validate converted to boolean value.
	 * @param peselStr a {@link String}. 
	 * @return <code>true</code> if given string is valid PESEL, otherwise returns <code>false</code>.
	 * @throws NullPointerException if given peselStr is <code>null</code>.
	 */
	public static boolean isValid(String peselStr) {
		try {
			// Only PeselInvalid is caught, so a null string still throws NullPointerException from
			// validate.
			validate(peselStr);
		} catch (PeselInvalid e) {
			return false;
		}
		return true;	
	}
	
	/**
	 * Gets valid Pesel object based on given pesel string.
	 * <p>
	 * This method is not the same as instantiating object by calling {@code new Pesel(peselStr)}, as opposed to
	 * that contrusctor, this method guarantees that due to successfull validation Pesel string is considered to 
	 * be valid and this Pesel object cen be further used without ever triggering validation flow triggered by
	 * {@link #isValid()} method - which is not considered MT-safe.
	 * @param peselStr Pesel string to be validated
	 * @return valid PESEL object
	 * @throws PeselInvalid thrown if given PESEL string is invalid
	 * @throws NullPointerException if first given argument is <code>null</code>
	 */
	public static Pesel getValid(String peselStr) throws PeselInvalid {
		validate(peselStr);
		// Created with the status already VALID, so isValid() never runs the checks on this
		// instance.
		return new Pesel(peselStr, VALIDATION_VALID);
	}
	
	/**
	 * Gets valid PESEL based on other instance of PESEL, maybe not yet validated.
	 * In case when given PESEL is valid, method returns
	 * given PESEL object instead of creating new one.
	 * @param pesel
	 * @return valid PESEL
	 * @throws PeselInvalid
	 */
	public static Pesel getValid(Pesel pesel) throws PeselInvalid {
		// A valid instance is returned itself. Otherwise validate is run again on the string only
		// to throw the specific PeselInvalid subclass that describes the failure.
		if (pesel.isValid()) {
			return pesel;
		} else {
			//Throws exception with the same reason as validation in isValid() of
			//given pesel
			validate(pesel.toString());
			throw new RuntimeException("Something unexpected happened - Pesel.isValid returned false, "
					+ "but validate(pesel) considered EPSEL valid.");
		}
	}
	
	/**
	 * Gets the Pesel object "believed (assumed) to be valid" - without validation at all.
	 * Can be used in case when client code should assume that given PESEL string should represent valid
	 * PESEL.
	 * 
	 * @param peselStr the pesel string
	 * @return Pesel which will be more optimal from performance point of view (does not require validation)
	 */
	public static Pesel getAssumablyValid(String peselStr) {
		// No check is made. Failures show up later as PeselInvalidUnexpectedly from getBirthDate()
		// or getSex(), or as false from isValid(). PeselGenerator uses this because it builds its
		// strings to be valid.
		return new Pesel(peselStr, VALIDATION_NOT_VALIDATED);
	}
	
    @Override
    public String toString() {
        return peselStr;
    }

    @Override
    public int hashCode() {
        return peselStr == null ? 0 : peselStr.hashCode();
    }

    /**
     * Two instances are equal when they hold the same string; the validation status and the stored
     * date are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Pesel other = (Pesel) obj;
        return Objects.equals(peselStr, other.peselStr);
    }
}
