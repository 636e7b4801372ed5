/*
 * Numeric literal token of type NUMBER that wraps the Double it was built with.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class DoubleToken implements LexicalToken {

	private Double value;
	
	public DoubleToken(Double value) {
		this.value = value;
	}

	public Double getValue() {
		return value;
	}
	
	@Override
	public Type getType() {
		return Type.NUMBER;
	}
	
	@Override
	public String toString() {
		// A null value prints as NUMBER null through string concatenation instead of throwing.
		return "NUMBER " + value;
	}

}
