/*
 * Immutable boolean literal token of type BOOLEAN that exposes its value through BooleanToken and
 * prints as BOOLEAN true or BOOLEAN false.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.BooleanToken;
import pl.syledor.dynx.lexan.LexicalToken;

public class BooleanTokenImpl implements LexicalToken, BooleanToken {

	/**
	 * Boxed from the primitive constructor argument, so it is never null and toString cannot throw
	 * on it.
	 */
	private Boolean value;
	
	public BooleanTokenImpl(boolean pValue) {
		this.value = pValue;
	}
	
	@Override
	public Type getType() {
		return Type.BOOLEAN;
	}

	@Override
	public Boolean getValue() {
		return this.value;
	}
	
	@Override
	public String toString() {
		return "BOOLEAN " + value.toString();
	}

}
