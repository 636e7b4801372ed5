/*
 * Stateless greater-or-equal comparison operator token, typed OPERATOR and tagged with OperatorToken,
 * printing as GREATER_OR_EQUAL_TEST.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;
import pl.syledor.dynx.lexan.OperatorToken;

public class GreaterOrEqualTest implements LexicalToken, OperatorToken {

	@Override
	public Type getType() {
		return Type.OPERATOR;
	}
	
	@Override
	public String toString() {
		return "GREATER_OR_EQUAL_TEST";
	}

}
