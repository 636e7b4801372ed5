/*
 * Checked exception for failed SOU schema validation, always carrying a fixed message and the
 * original cause.
 */
package pl.syledor.dynx.sou;

public class SouValidationException extends Exception {

	private static final long serialVersionUID = -1960166243229290092L;

	public SouValidationException(Throwable cause) {
		super("SOU validation failed", cause);
	}

}
