/*
 * Contract for lexer tokens: each reports one Type category.
 */
package pl.syledor.dynx.lexan;

public interface LexicalToken {

	// TODO: enums as classes?
	public static enum Type {
		NAME, NUMBER, FUNCTION, OPERATOR, ARGUMENT_SEPARATOR, BOOLEAN, STRING
	}

	Type getType();

	@Override
	boolean equals(Object obj);
}
