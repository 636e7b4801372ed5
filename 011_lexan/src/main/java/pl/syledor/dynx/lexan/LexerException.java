/*
 * Unchecked exception thrown by InfixLexer for an unknown operator, an operator token that cannot be
 * instantiated or a number that does not parse.
 */
package pl.syledor.dynx.lexan;

public class LexerException extends RuntimeException {

	public LexerException(String message) {
		super(message);
	}

	public LexerException(String message, Throwable cause) {
		super(message, cause);
	}

}
