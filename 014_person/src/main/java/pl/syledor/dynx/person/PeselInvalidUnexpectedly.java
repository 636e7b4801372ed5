/*
 * Unchecked exception thrown by Pesel getters when a PESEL assumed to be valid turns out not to
 * be; the PeselInvalid giving the exact reason is kept as its cause.
 */
package pl.syledor.dynx.person;

/**
 * Exception wrapping unexpected exception thrown by
 * PESEL extraction methods
 */
public class PeselInvalidUnexpectedly extends RuntimeException {

	private static final long serialVersionUID = -8658412092826769676L;
	
	public PeselInvalidUnexpectedly(String peselStr, PeselInvalid cause) {
		super("PESEL " + peselStr + " was assumed to be valid, however it is not", cause);
	}

}
