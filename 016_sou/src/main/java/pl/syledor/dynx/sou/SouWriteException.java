/*
 * Unchecked exception for failures while writing SOU data; each constructor passes message and
 * cause straight to RuntimeException.
 */
package pl.syledor.dynx.sou;

public class SouWriteException extends RuntimeException {

	public SouWriteException() {
	}

	public SouWriteException(String message, Throwable cause) {
		super(message, cause);
	}

	public SouWriteException(String message) {
		super(message);
	}

	public SouWriteException(Throwable cause) {
		super(cause);
	}

}
