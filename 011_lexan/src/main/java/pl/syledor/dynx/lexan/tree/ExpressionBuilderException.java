/*
 * Unchecked exception thrown around any failure while lexing or building an Expression, keeping
 * the underlying error as its cause.
 */
package pl.syledor.dynx.lexan.tree;

public class ExpressionBuilderException extends RuntimeException {

	public ExpressionBuilderException() {
	}

	public ExpressionBuilderException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ExpressionBuilderException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionBuilderException(String message) {
		super(message);
	}

	public ExpressionBuilderException(Throwable cause) {
		super(cause);
	}

}
