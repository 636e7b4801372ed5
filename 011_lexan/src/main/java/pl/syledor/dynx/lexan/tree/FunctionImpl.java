/*
 * Function element for a call: the function name and its argument elements as built.
 */
package pl.syledor.dynx.lexan.tree;

import java.util.List;

public class FunctionImpl implements Function {

	private String name;
	private List<Element> arguments;

	public FunctionImpl(String name, List<Element> arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<Element> getArguments() {
		return arguments;
	}

}
