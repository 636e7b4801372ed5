/*
 * Unchecked exception for failures while reading SOU data; each constructor passes message and
 * cause to RuntimeException.
 */
package pl.syledor.dynx.sou;

public class SouReadException extends RuntimeException {

	public SouReadException() {}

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
