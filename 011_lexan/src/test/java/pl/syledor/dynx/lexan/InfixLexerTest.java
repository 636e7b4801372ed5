/*
 * Tests that InfixLexer turns text into typed tokens and reports errors as LexerException.
 */
package pl.syledor.dynx.lexan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class InfixLexerTest {

	private final InfixLexer lexer = new InfixLexer();

	@Test
	void evaluateTypesTokens() {
		assertEquals("[FUNCTION f, OPEN_PARENTHESIS, NAME a, ARGUMENT_SEPARATOR, STRING x, CLOSE_PARENTHESIS, "
				+ "GREATER_OR_EQUAL_TEST, NUMBER 1.5, INEQUALITY_TEST, BOOLEAN false]",
				lexer.evaluate("f(a, 'x') >= 1.5 != false").toString());
	}

	@Test
	void evaluateRejectsUnknownOperatorAndBadNumber() {
		// A single = is not a known operator. 1.2.3 fails to parse as a number, and the
		// LexerException keeps the NumberFormatException as its cause.
		assertThrows(LexerException.class, () -> lexer.evaluate("a = b"));
		assertInstanceOf(NumberFormatException.class, assertThrows(LexerException.class, () -> lexer.evaluate("1.2.3")).getCause());
	}
}
