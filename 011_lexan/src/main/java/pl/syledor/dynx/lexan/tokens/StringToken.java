/*
 * String literal token of type STRING that wraps the String it was built with.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class StringToken implements LexicalToken {

	private String value;
	
	public StringToken(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	@Override
	public Type getType() {
		return Type.STRING;
	}
	
	@Override
	public String toString() {
		return "STRING " + value;
	}

}
