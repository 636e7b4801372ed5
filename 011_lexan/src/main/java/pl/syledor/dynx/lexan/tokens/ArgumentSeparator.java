/*
 * Stateless token for the separator between function-call arguments; it reports type
 * ARGUMENT_SEPARATOR and prints that same label.
 */
package pl.syledor.dynx.lexan.tokens;

import pl.syledor.dynx.lexan.LexicalToken;

public class ArgumentSeparator implements LexicalToken {

	@Override
	public Type getType() {
		return Type.ARGUMENT_SEPARATOR;
	}
	
	@Override
	public String toString() {
		return "ARGUMENT_SEPARATOR";
	}

}
