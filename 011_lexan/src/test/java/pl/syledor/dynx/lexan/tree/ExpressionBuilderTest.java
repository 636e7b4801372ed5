/*
 * Tests that ExpressionBuilder turns text into a tree of expressions, function calls and token
 * leaves, and how it wraps errors.
 */
package pl.syledor.dynx.lexan.tree;

import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.lexan.LexerException;

class ExpressionBuilderTest {

	private final ExpressionBuilder builder = new ExpressionBuilder();

	/**
	 * show prints a function as name(args), an expression as a bracketed list and a leaf as its
	 * token text; any other element fails the cast.
	 */
	private static String show(Element element) {
		if (element instanceof Function function) {
			return function.getName() + function.getArguments().stream().map(ExpressionBuilderTest::show).collect(joining(", ", "(", ")"));
		}
		if (element instanceof Expression expression) {
			return expression.stream().map(ExpressionBuilderTest::show).collect(joining(", ", "[", "]"));
		}
		return ((SimpleElement) element).getToken().toString();
	}

	@Test
	void buildNestsFunctionCalls() {
		// A single-token argument stays a leaf, a compound one like 1 + b becomes an expression,
		// and now() has no arguments.
		assertEquals("[foo(NAME a, bar([NUMBER 1.0, PLUS, NAME b]), now()), GREATER_TEST, NUMBER 2.0]",
				show(builder.build("foo(a, bar(1 + b), now()) > 2")));
	}

	@Test
	void buildNestsGroupsAndKeepsWhatFollows() {
		// A parenthesised group becomes a nested expression, and the tokens after its closing
		// parenthesis stay in the outer expression.
		assertEquals("[[NUMBER 1.0, PLUS, NUMBER 2.0], MULTIPLY, NUMBER 3.0]", show(builder.build("(1 + 2) * 3")));
		assertEquals("[f([[NUMBER 1.0, PLUS, NUMBER 2.0], MULTIPLY, NUMBER 3.0])]", show(builder.build("f((1 + 2) * 3)")));
	}

	@Test
	void buildWrapsSyntaxAndLexerErrors() {
		// A syntax error is two causes deep inside ExpressionBuilderException, while a lexer error
		// is its direct cause.
		assertInstanceOf(SyntaxException.class, assertThrows(ExpressionBuilderException.class, () -> builder.build("foo(a")).getCause().getCause());
		assertInstanceOf(LexerException.class, assertThrows(ExpressionBuilderException.class, () -> builder.build("a = 1")).getCause());
	}
}
