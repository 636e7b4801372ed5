/*
 * Tests the output order of InfixToRpnConverter for precedence, associativity, parentheses and
 * function calls, and its errors.
 */
package pl.syledor.dynx.lexan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class InfixToRpnConverterTest {

	private static String rpn(String infix) {
		// The NUMBER prefix and .0 are removed from the printed list, so numbers read as plain
		// digits.
		return new InfixToRpnConverter().convert(new InfixLexer().evaluate(infix)).toString().replaceAll("NUMBER |\\.0", "");
	}

	@Test
	void convertAppliesPrecedenceAssociativityAndParentheses() {
		assertEquals("[2, 3, 4, MULTIPLY, PLUS]", rpn("2+3*4"));
		// Power groups from the right, 2^(3^2), while minus groups from the left, (10-4)-3.
		assertEquals("[2, 3, 2, POWER, POWER]", rpn("2^3^2"));
		assertEquals("[10, 4, MINUS, 3, MINUS]", rpn("10-4-3"));
		assertEquals("[2, 3, PLUS, 4, MULTIPLY]", rpn("(2+3)*4"));
		assertEquals("[BOOLEAN true, 1, 2, LESS_TEST, EQUALITY_TEST]", rpn("true == (1 < 2)"));
	}

	@Test
	void convertPutsFunctionAfterItsArguments() {
		// Each function comes after its own arguments, so the inner g comes before f.
		assertEquals("[1, 2, PLUS, NAME x, FUNCTION g, FUNCTION f]", rpn("f(1+2, g(x))"));
	}

	@Test
	void convertRejectsUnbalancedParenthesisAndMisplacedSeparator() {
		assertThrows(ConversionException.class, () -> rpn("1+2)"));
		assertThrows(ConversionException.class, () -> rpn("(1+2"));
		// An unmatched parenthesis on either side, or a separator outside a function call, is
		// rejected.
		assertThrows(ConversionException.class, () -> rpn("1, 2"));
	}
}
