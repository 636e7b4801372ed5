/*
 * List type holding lexical tokens in their infix source order.
 */
package pl.syledor.dynx.lexan;

import java.util.List;

public interface InfixExpression extends List<LexicalToken> {

}
