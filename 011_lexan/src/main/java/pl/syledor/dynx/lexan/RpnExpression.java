package pl.syledor.dynx.lexan;

import java.util.List;

/**
 * Marker interface
 */
public interface RpnExpression extends List<LexicalToken> {

}
