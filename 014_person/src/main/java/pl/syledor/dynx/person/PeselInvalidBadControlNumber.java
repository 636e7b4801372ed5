/*
 * Thrown when the eleventh digit differs from the digit computed by PeselControlCalculator, and
 * keeps the computed digit for callers to report.
 */
package pl.syledor.dynx.person;

import lombok.Getter;

public class PeselInvalidBadControlNumber extends PeselInvalid {

	private static final long serialVersionUID = 7599624718603885397L;
	
	private @Getter int expectedControl;

	public PeselInvalidBadControlNumber(String pesel, int expectedControl) {
		super(pesel, "In given PESEL: " + pesel + " control number is incorrect. Correct number is: " + expectedControl);
		this.expectedControl = expectedControl;
	}
}
