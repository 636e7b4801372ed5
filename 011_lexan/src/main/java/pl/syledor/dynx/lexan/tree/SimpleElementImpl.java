/*
 * Leaf element wrapping the one lexical token it was built with.
 */
package pl.syledor.dynx.lexan.tree;

import pl.syledor.dynx.lexan.LexicalToken;

public class SimpleElementImpl implements SimpleElement {

	private LexicalToken token;

	public SimpleElementImpl(LexicalToken token) {
		this.token = token;
	}

	@Override
	public LexicalToken getToken() {
		return token;
	}

}
