/*
 * Token of type FUNCTION carrying the function name exactly as passed to the constructor, printed
 * after the FUNCTION label.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class FunctionToken implements LexicalToken {

	private String name;
	
	public FunctionToken(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public Type getType() {
		return Type.FUNCTION;
	}
	
	@Override
	public String toString() {
		return "FUNCTION " + name;
	}

}
