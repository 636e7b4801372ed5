/*
 * Thrown when the decoded month is outside 1–12 or the day exceeds the month's length; it keeps
 * the decoded day-month-year text for callers.
 */
package pl.syledor.dynx.person;

import lombok.Getter;

public class PeselInvalidBadBirthDate extends PeselInvalid {

	private static final long serialVersionUID = -2119985885386686676L;
	
	private final @Getter String invalidBirthDate;
	
	public PeselInvalidBadBirthDate(String pesel, String invalidDate) {
		super(pesel, "Given PESEL number: " + pesel + " contains invalid birth date: " + invalidDate);
		this.invalidBirthDate = invalidDate;
	}

}
