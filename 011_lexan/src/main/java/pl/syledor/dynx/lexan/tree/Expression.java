package pl.syledor.dynx.lexan.tree;

import java.util.List;

/**
 * The Expression interface represent a list of siblings in a expression tree.
 */
public interface Expression extends List<Element>, Element {

}
