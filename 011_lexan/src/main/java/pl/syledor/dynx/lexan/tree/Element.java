package pl.syledor.dynx.lexan.tree;

/**
 * The Element interface represents a node in a expression tree.
 */
public interface Element {

}
