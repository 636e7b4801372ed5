/*
 * Stateless closing-parenthesis token; it reports OPERATOR type but does not implement
 * OperatorToken.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class CloseParenthesis implements LexicalToken {

	@Override
	public Type getType() {
		return Type.OPERATOR;
	}
	
	@Override
	public String toString() {
		return "CLOSE_PARENTHESIS";
	}

}
