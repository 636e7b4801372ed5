/*
 * Name (identifier) token of type NAME that carries the name exactly as passed to the constructor.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class NameToken implements LexicalToken {

	private String name;
	
	public NameToken(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public Type getType() {
		return Type.NAME;
	}
	
	@Override
	public String toString() {
		return "NAME " + name;
	}

}
