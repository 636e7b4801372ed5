/*
 * Stateless exponentiation operator token, typed OPERATOR and tagged with OperatorToken, printing
 * as POWER.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;
import pl.syledor.dynx.lexan.OperatorToken;

public class Power implements LexicalToken, OperatorToken {

	@Override
	public Type getType() {
		return Type.OPERATOR;
	}
	
	@Override
	public String toString() {
		return "POWER";
	}

}
