/*
 * Unchecked exception thrown by InfixToRpnConverter for mismatched parentheses, a misplaced argument
 * separator or an operator without configuration.
 */
package pl.syledor.dynx.lexan;

public class ConversionException extends RuntimeException {

	public ConversionException(String message) {
		super(message);
	}

}
