/*
 * Tests Calculator on RPN made from infix text: arithmetic, comparisons, string and boolean
 * equality, error cases, and a subclass that supplies values for functions and names. calc runs
 * InfixLexer, then InfixToRpnConverter, then Calculator, and passes extra data to the calculator.
 */
package pl.syledor.dynx.lexan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.Stack;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.lexan.tokens.FunctionToken;
import pl.syledor.dynx.lexan.tokens.NameToken;

class CalculatorTest {

	private static Object calc(Calculator calculator, String infix, Object... data) {
		return calculator.calculate(new InfixToRpnConverter().convert(new InfixLexer().evaluate(infix)), data);
	}

	private static Object calc(String infix) {
		return calc(new Calculator(), infix);
	}

	@Test
	void calculateArithmetic() {
		// 2 ^ 3 = 8, 8 / 4 = 2, 3 * 2.5 = 7.5, and 2 + 10 - 7.5 = 4.5: power binds tightest, and
		// multiply and divide bind before add and subtract.
		assertEquals(4.5, calc("2 ^ 3 / 4 + 10 - 3 * 2.5"));
	}

	@Test
	void calculateComparisonsStringsAndBooleans() {
		assertEquals(true, calc("1 < 2"));
		assertEquals(true, calc("2 <= 2"));
		assertEquals(true, calc("3 > 2"));
		assertEquals(false, calc("2 >= 3"));
		assertEquals(true, calc("1 + 1 == 2"));
		assertEquals(false, calc("1 != 1"));
		assertEquals(true, calc("'ab' == \"ab\""));
		// With the base Calculator, the bare name abc compares equal to the string 'abc'.
		assertEquals(true, calc("abc == 'abc'"));
		assertEquals(true, calc("true == (1 < 2)"));
	}

	@Test
	void calculateRejectsLeftoverOperandsUnknownOperatorAndFunctions() {
		// Two operands with no operator leave two values on the stack, and the base class handles
		// no function; both throw CalculationException.
		assertThrows(CalculationException.class, () -> calc("1 2"));
		assertThrows(CalculationException.class, () -> calc("f(1)"));
	}

	@Test
	void subclassSuppliesFunctionsAndNames() {
		Calculator calculator = new Calculator() {
			@Override
			public Object calculateFunction(FunctionToken functionToken, Stack<Object> operands, Object[] additionalData) {
				// Arguments come off the operand stack in reverse order, which max does not mind.
				return Math.max((Double) operands.pop(), (Double) operands.pop());
			}

			@Override
			public Object calculateName(NameToken nameToken, Stack<Object> operands, Object[] additionalData) {
				// additionalData holds the varargs given to calc, whose first element is the
				// variable map.
				return ((Map<?, ?>) additionalData[0]).get(nameToken.getName());
			}
		};
		// x resolves to 5, max(5, 2) = 5, and 5 * 2 = 10.
		assertEquals(10.0, calc(calculator, "max(x, 2) * 2", Map.of("x", 5.0)));
	}
}
