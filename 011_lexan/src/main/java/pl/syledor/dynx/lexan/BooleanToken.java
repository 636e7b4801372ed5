/*
 * Token carrying a Boolean value that Calculator pushes as an operand.
 */
package pl.syledor.dynx.lexan;

public interface BooleanToken extends LexicalToken {

	public Boolean getValue();
	
}
