/*
 * Evaluates tokens already in reverse Polish order using one operand stack. Literal tokens push
 * their value, and operators pop two values and push the result. Function and name tokens go to
 * overridable hooks. Arithmetic and ordering operators cast operands to Double, while equality
 * tests accept any objects. The stack must end holding exactly one value, which is returned.
 */
package pl.syledor.dynx.lexan;

import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.lexan.tokens.Divide;
import pl.syledor.dynx.lexan.tokens.DoubleToken;
import pl.syledor.dynx.lexan.tokens.EqualityTest;
import pl.syledor.dynx.lexan.tokens.FunctionToken;
import pl.syledor.dynx.lexan.tokens.GreaterOrEqualTest;
import pl.syledor.dynx.lexan.tokens.GreaterTest;
import pl.syledor.dynx.lexan.tokens.InequalityTest;
import pl.syledor.dynx.lexan.tokens.LessOrEqualTest;
import pl.syledor.dynx.lexan.tokens.LessTest;
import pl.syledor.dynx.lexan.tokens.Minus;
import pl.syledor.dynx.lexan.tokens.Multiply;
import pl.syledor.dynx.lexan.tokens.NameToken;
import pl.syledor.dynx.lexan.tokens.Plus;
import pl.syledor.dynx.lexan.tokens.Power;
import pl.syledor.dynx.lexan.tokens.StringToken;

public class Calculator {

	private static final Logger LOGGER = LoggerFactory.getLogger(Calculator.class);
	
	/**
	 * Walks the tokens once in iteration order. additionalData is not read here and is only passed
	 * on to the hooks. Tokens whose type matches no branch are skipped without touching the stack.
	 */
	public Object calculate(RpnExpression expr, Object[] additionalData) {
		
		Stack<Object> operands = new Stack<Object>();
		
		for(LexicalToken token : expr) {
			LOGGER.debug("Calculating token: {}, operands stack: {}", token, operands);
			if(token.getType().equals(LexicalToken.Type.NUMBER)) {
				operands.push( ((DoubleToken) token).getValue());
			} else if(token.getType().equals(LexicalToken.Type.OPERATOR)) {
				if(token instanceof Power) {
					// The first pop is the right-hand operand, so for tokens 2 3 ^, o1 is 3 and o2
					// is 2, and 8.0 is pushed. The same order matters for divide, minus and the
					// comparisons.
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					operands.push(Math.pow(o2, o1));
				} else if(token instanceof Multiply) {
					// Multiply and plus are commutative, so pop order does not matter here.
					operands.push(((Double) operands.pop()) * ((Double) operands.pop()));
				} else if(token instanceof Divide) {
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					// For tokens 6 3 / this pushes 2.0. Dividing by zero yields infinity or NaN
					// rather than an exception, because both operands are doubles.
					operands.push(o2 / o1);
				} else if(token instanceof Plus) {
					operands.push(((Double) operands.pop()) + ((Double) operands.pop()));
				} else if(token instanceof Minus) {
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					operands.push(o2 - o1);
				} else if(token instanceof EqualityTest) {
					Object o1 = operands.pop();
					Object o2 = operands.pop();
					LOGGER.debug("Checking equality of {} and {}", o1, o2);
					// Uses equals on the right-hand value, so a Double compared with a String or
					// Boolean gives false instead of failing.
					operands.push(o1.equals(o2) ? true : false);
				} else if(token instanceof InequalityTest) {
					Object o1 = operands.pop();
					Object o2 = operands.pop();
					LOGGER.debug("Checking inequality of {} and {}", o1, o2);
					operands.push(o1.equals(o2) == false ? true : false);
				} else if(token instanceof GreaterTest) {
					// A Boolean or String operand fails here with ClassCastException, because the
					// ordering tests accept only Double.
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					LOGGER.debug("Checking if {} greater than {}", o2, o1);
					operands.push(o2 > o1 ? true : false);
				} else if(token instanceof GreaterOrEqualTest) {
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					LOGGER.debug("Checking if {} greater than or equal {}", o2, o1);
					operands.push(o2 >= o1 ? true : false);
				} else if(token instanceof LessTest) {
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					LOGGER.debug("Checking if {} less than {}", o2, o1);
					operands.push(o2 < o1 ? true : false);
				} else if(token instanceof LessOrEqualTest) {
					double o1 = ((Double) operands.pop()).doubleValue();
					double o2 = ((Double) operands.pop()).doubleValue();
					LOGGER.debug("Checking if {} less than or equal {}", o2, o1);
					operands.push(o2 <= o1 ? true : false);
				} else {
					throw new CalculationException("Unknown operator: " + token + " of clas: " + token.getClass());
				}
			
			} else if(token.getType().equals(LexicalToken.Type.STRING)) {
				operands.push(((StringToken) token).getValue());
			
			} else if(token.getType().equals(LexicalToken.Type.BOOLEAN)) {
				operands.push(((BooleanToken) token).getValue());

			} else if(token.getType().equals(LexicalToken.Type.FUNCTION)) {
				// The hook gets the live stack, so it can pop its own arguments before its result
				// is pushed.
				operands.push(calculateFunction((FunctionToken) token, operands, additionalData));
				
			} else if(token.getType().equals(LexicalToken.Type.NAME)) {
				// Whatever calculateName returns is pushed as an operand, so by default a bare
				// name acts like a string with the same text.
				operands.push(calculateName((NameToken) token, operands, additionalData));
			}
		}
		
		// An empty expression and one leaving several values both end here, because any count
		// other than one throws.
		if(operands.size() != 1) {
			throw new CalculationException("Something went wrong. Operand stack contains more than one operand: " + operands);
		}
		
		return operands.pop();
	}

	// to override
	public Object calculateFunction(FunctionToken functionToken, Stack<Object> operands, Object[] additionalData) {
		// The base class rejects every function token, so an expression containing a call needs a
		// subclass.
		throw new CalculationException("This calculator does not handle function tokens. To enable function tokens handling override calculateFunction method.");
	}
	
	// to override - if NameToken handling is expected
	public Object calculateName(NameToken nameToken, Stack<Object> operands, Object[] additionalData) {
		// Because the name itself is returned, a name compared for equality with a string of the
		// same text yields true unless this method is overridden.
		return nameToken.getName();
	}
}
