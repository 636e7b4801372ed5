/*
 * Stateless less-than comparison operator token, typed OPERATOR and tagged with OperatorToken,
 * printing as LESS_TEST.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;
import pl.syledor.dynx.lexan.OperatorToken;

public class LessTest implements LexicalToken, OperatorToken {

	@Override
	public Type getType() {
		return Type.OPERATOR;
	}
	
	@Override
	public String toString() {
		return "LESS_TEST";
	}

}
