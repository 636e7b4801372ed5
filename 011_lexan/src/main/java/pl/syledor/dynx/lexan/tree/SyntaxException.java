/*
 * Unchecked exception thrown by ExpressionBuilder when a function name is not followed by an open
 * parenthesis or its arguments are not closed.
 */
package pl.syledor.dynx.lexan.tree;

public class SyntaxException extends RuntimeException {

	public SyntaxException(String message) {
		super(message);
	}

}
