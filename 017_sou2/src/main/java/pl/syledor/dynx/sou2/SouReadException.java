/*
 * Unchecked exception for failures while reading SOU data; each constructor passes its message and
 * cause straight to RuntimeException.
 */
package pl.syledor.dynx.sou2;

public class SouReadException extends RuntimeException {

	public SouReadException() {
		super();
	}

	public SouReadException(String message, Throwable cause) {
		super(message, cause);
	}

	public SouReadException(String message) {
		super(message);
	}

	public SouReadException(Throwable cause) {
		super(cause);
	}
}
