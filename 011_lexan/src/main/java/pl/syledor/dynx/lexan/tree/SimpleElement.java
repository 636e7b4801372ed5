/*
 * Leaf element wrapping one lexical token, operator or operand, in written order.
 */
package pl.syledor.dynx.lexan.tree;

import pl.syledor.dynx.lexan.LexicalToken;

/**
 * The SimpleElement represents a processable expression element. In other words it can be an operator or operand.
 */
public interface SimpleElement extends Element {
	public LexicalToken getToken();
}
