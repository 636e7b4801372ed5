/*
 * Thrown when an 11-character string contains a non-digit; the message shows the expected regular
 * expression.
 */
package pl.syledor.dynx.person;

public class PeselInvalidBadPattern extends PeselInvalid {

	private static final long serialVersionUID = 1789554723266855226L;

	public PeselInvalidBadPattern(String pesel) {
		super(pesel, "Given PESEL: " + pesel + " does not match expected pattern: " + Pesel.PESEL_PATTERN);
	}
}
