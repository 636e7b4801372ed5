/*
 * Marks tokens that the converter ranks by precedence table lookup.
 */
package pl.syledor.dynx.lexan;

public interface OperatorToken extends LexicalToken {

}
