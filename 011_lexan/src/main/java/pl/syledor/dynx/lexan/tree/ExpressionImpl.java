/*
 * Expression holding its sibling elements, in written order, in a LinkedList.
 */
package pl.syledor.dynx.lexan.tree;

import java.util.LinkedList;
import java.util.List;

public class ExpressionImpl extends LinkedList<Element> implements Expression {

	private static final long serialVersionUID = 3120594416210386237L;

	public ExpressionImpl(List<Element> elements) {
		super(elements);
	}

}
