/*
 * Thrown when the string is not 11 characters long; the reported invalid length is read back from
 * the stored string.
 */
package pl.syledor.dynx.person;

/**
 * PESEL with invalid length - not equal to required length of 11
 */
public class PeselInvalidBadLength extends PeselInvalid {

	private static final long serialVersionUID = 6749980756378130414L;

	public PeselInvalidBadLength(String pesel) {
		super(pesel, "Given PESEL number: " + pesel.toString() + " has invalid length of " 
				+ pesel.length() + " instead of expected 11");
	}
	
	public int getInvalidLength() {
		return getPesel().length();
	}
}
