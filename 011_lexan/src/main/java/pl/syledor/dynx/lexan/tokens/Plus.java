/*
 * Stateless addition operator token, typed OPERATOR and tagged with OperatorToken, printing as
 * PLUS.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;
import pl.syledor.dynx.lexan.OperatorToken;

public class Plus implements LexicalToken, OperatorToken {

	@Override
	public Type getType() {
		return Type.OPERATOR;
	}
	
	@Override
	public String toString() {
		return "PLUS";
	}

}
