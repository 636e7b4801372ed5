/*
 * Stateless opening-parenthesis token; it reports OPERATOR type but does not implement
 * OperatorToken.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class OpenParenthesis implements LexicalToken {

	@Override
	public Type getType() {
		return Type.OPERATOR;
	}
	
	@Override
	public String toString() {
		return "OPEN_PARENTHESIS";
	}

}
