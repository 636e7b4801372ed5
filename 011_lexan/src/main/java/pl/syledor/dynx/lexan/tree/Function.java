/*
 * Element for a function call: its name and argument elements, each possibly nested.
 */
package pl.syledor.dynx.lexan.tree;

import java.util.List;

/**
 * The Function interface extends the {@link Element} by adding the function entity: name and arguments.
 */
public interface Function extends Element {

	public String getName();

	public List<Element> getArguments();
}
