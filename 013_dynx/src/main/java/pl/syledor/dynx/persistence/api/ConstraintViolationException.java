/*
 * Thrown by a DAO when the database refuses a delete for integrity reasons.
 */
package pl.syledor.dynx.persistence.api;

public class ConstraintViolationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConstraintViolationException(String message, Throwable cause) {
		super(message, cause);
	}
}
