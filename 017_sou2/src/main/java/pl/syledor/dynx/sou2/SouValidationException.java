/*
 * Checked exception that always carries the fixed message "SOU validation failed" and wraps the
 * underlying cause.
 */
package pl.syledor.dynx.sou2;

public class SouValidationException extends Exception {

	private static final long serialVersionUID = -1960166243229290092L;

	public SouValidationException(Throwable cause) {
		super("SOU validation failed", cause);
	}
}
