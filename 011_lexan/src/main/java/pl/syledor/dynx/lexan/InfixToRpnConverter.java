/*
 * Reorders the tokens of an infix expression into postfix order using the shunting-yard method.
 * Operands go straight to the output list, while functions, operators and open parentheses wait on
 * a stack until a lower-binding operator, a separator, a closing parenthesis or the end of input
 * releases them. A static table gives each operator class a precedence and associativity, and
 * convert looks it up for both the incoming operator and the one on top of the stack. Each call
 * builds its own output list and stack, so calls share only the table.
 */
package pl.syledor.dynx.lexan;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.lexan.tokens.CloseParenthesis;
import pl.syledor.dynx.lexan.tokens.Divide;
import pl.syledor.dynx.lexan.tokens.EqualityTest;
import pl.syledor.dynx.lexan.tokens.GreaterOrEqualTest;
import pl.syledor.dynx.lexan.tokens.GreaterTest;
import pl.syledor.dynx.lexan.tokens.InequalityTest;
import pl.syledor.dynx.lexan.tokens.LessOrEqualTest;
import pl.syledor.dynx.lexan.tokens.LessTest;
import pl.syledor.dynx.lexan.tokens.Minus;
import pl.syledor.dynx.lexan.tokens.Multiply;
import pl.syledor.dynx.lexan.tokens.OpenParenthesis;
import pl.syledor.dynx.lexan.tokens.Plus;
import pl.syledor.dynx.lexan.tokens.Power;

/**
 * Converts infix expression in to reverse polish notation (postfix) using the shunting-yard algorithm.
 */
public class InfixToRpnConverter {
	private static final Logger LOGGER = LoggerFactory.getLogger(InfixToRpnConverter.class);

	/**
	 * Lookups use the token's exact runtime class, so an operator class not put here makes convert
	 * throw ConversionException; a higher number binds tighter.
	 */
	private static final Map<Class<? extends OperatorToken>, OperatorConfiguration> operatorConfigurations = new HashMap<>();
	static {
		// Power is right-associative, so 2 ^ 3 ^ 2 gives 2 3 2 ^ ^: when the second ^ arrives, 4 <
		// 4 is false and the first ^ stays on the stack.
		operatorConfigurations.put(Power.class, new OperatorConfiguration(4, OperatorConfiguration.Associativity.RIGHT));

		// Multiply and Divide share a level, so a / b * c gives a b / c *, because / is emitted
		// before * is pushed.
		operatorConfigurations.put(Multiply.class, new OperatorConfiguration(3, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(Divide.class, new OperatorConfiguration(3, OperatorConfiguration.Associativity.LEFT));

		operatorConfigurations.put(Plus.class, new OperatorConfiguration(2, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(Minus.class, new OperatorConfiguration(2, OperatorConfiguration.Associativity.LEFT));

		// Comparisons bind loosest, so a + b > c gives a b + c >.
		operatorConfigurations.put(EqualityTest.class, new OperatorConfiguration(1, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(InequalityTest.class, new OperatorConfiguration(1, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(GreaterTest.class, new OperatorConfiguration(1, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(GreaterOrEqualTest.class, new OperatorConfiguration(1, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(LessTest.class, new OperatorConfiguration(1, OperatorConfiguration.Associativity.LEFT));
		operatorConfigurations.put(LessOrEqualTest.class, new OperatorConfiguration(1, OperatorConfiguration.Associativity.LEFT));

	}

	/**
	 * Implementation detail. Used to ensure proper RpnExpression is returned (like {@link LinkedList})
	 */
	private static class RpnExpressionImpl extends LinkedList<LexicalToken> implements RpnExpression {

		private static final long serialVersionUID = -4684283791425033711L;

	}

	/**
	 * Throws ConversionException for a separator or closing parenthesis with no open parenthesis
	 * below it, for an open parenthesis that is never closed, or for an operator with no table
	 * entry; a token that fits none of the branches adds nothing to output or stack.
	 */
	public RpnExpression convert(final InfixExpression expr) {
		RpnExpressionImpl rpnExpr = new RpnExpressionImpl();
		Stack<LexicalToken> operatorStack = new Stack<>();

		for (LexicalToken token : expr) {
			LOGGER.debug("Current token: {}, Output: {}, Stack: {}", token, rpnExpr, operatorStack);
			/**
			 * If the token is a number, then add it to the output queue.
			 */
			if (token.getType().equals(LexicalToken.Type.STRING)) {
				// Strings, numbers and names reach the output in input order; only stacked tokens
				// are reordered.
				rpnExpr.add(token);
			}
			else if (token.getType().equals(LexicalToken.Type.NUMBER)) {
				rpnExpr.add(token);
			}
			else if (token.getType().equals(LexicalToken.Type.NAME)) {
				rpnExpr.add(token);
			}
			/**
			 * If the token is a function token, then push it onto the stack.
			 */
			else if (token.getType().equals(LexicalToken.Type.FUNCTION)) {
				// A function waits here until its closing parenthesis, so it is emitted after its
				// arguments.
				operatorStack.push(token);
			}
			else if (token.getType().equals(LexicalToken.Type.BOOLEAN)) {
				rpnExpr.add(token);
			}
			/**
			 * If the token is a function argument separator (e.g., a comma):
			 */
			else if (token.getType().equals(LexicalToken.Type.ARGUMENT_SEPARATOR)) {
				// Operators of the finished argument are emitted down to the nearest open
				// parenthesis, so in f(a+b, c) the comma emits +, giving a b +.
				boolean openParenthesisFound = false;
				while (!operatorStack.empty()) {
					LexicalToken curOperator = operatorStack.pop();
					if (!(curOperator instanceof OpenParenthesis)) {
						rpnExpr.add(curOperator);
					}
					else {
						openParenthesisFound = true;
						// The parenthesis goes back on the stack so the later closing parenthesis
						// can still match it.
						operatorStack.push(curOperator);
						break;
					}
				}
				// If no left parentheses are encountered, either the separator was misplaced or parentheses were mismatched.
				if (!openParenthesisFound) {
					// Reached for example by a comma outside any parentheses, such as a, b.
					throw new ConversionException("Separator misplaced or parenthesis mismatched: " + expr);
				}
			}
			/**
			 * If the token is an operator, o1, then:
			 */
			else if (token instanceof OperatorToken) {
				// get configuration for token
				OperatorConfiguration tokenOperatorConf = operatorConfigurations.get(token.getClass());
				if (tokenOperatorConf == null) {
					throw new ConversionException("Something went wrong. It seems that there is no configuration for operator: "
							+ token + " of class: " + token.getClass());
				}
				// while there is an operator, o2, at the top of the operator stack and either
				while (!operatorStack.empty()) {

					// Popping and pushing back on a stop works like a peek at the top of the
					// stack.
					LexicalToken curOperator = operatorStack.pop();

					// if either o1 is left-associative and its precedence is less than or equal to that of o2,
					// or o1 is right associative, and has precedence less than that of o2,
					// then we should always stop just before a left parenthesis undoes the 'or'
					if (!(curOperator instanceof OperatorToken)) {
						// A non-operator such as a function stops the popping, so it stays until
						// its own closing parenthesis.
						operatorStack.push(curOperator);
						break;
					}

					LOGGER.debug("Analyzing operator: {} against: {}", token, curOperator);

					// An open parenthesis bounds the popping, so operators inside a group never
					// pull out those outside it.
					if (curOperator instanceof OpenParenthesis) {
						operatorStack.push(curOperator);
						break;
					}

					// pop o2 off the operator stack, onto the output queue;
					OperatorConfiguration curOperatorConf = operatorConfigurations.get(curOperator.getClass());
					if (curOperatorConf == null) {
						throw new ConversionException("Something went wrong. It seems that there is no configuration for operator: "
								+ curOperator + " of class: " + curOperator.getClass());
					}

					// Example: in a - b + c, + meets - with 2 <= 2, so - is emitted first, giving
					// a b - c +; in a + b * c, * meets + with 3 <= 2 false, giving a b c * +.
					if ((tokenOperatorConf.getAssociativity().equals(OperatorConfiguration.Associativity.LEFT) && tokenOperatorConf.getPrecedence() <= curOperatorConf.getPrecedence())
							|| (tokenOperatorConf.getAssociativity().equals(OperatorConfiguration.Associativity.RIGHT) && tokenOperatorConf.getPrecedence() < curOperatorConf.getPrecedence())) {
						rpnExpr.add(curOperator);
					}
					else {
						// The first operator that binds less tightly is pushed back and the new
						// operator goes on above it.
						operatorStack.push(curOperator);
						break;
					}

				}
				// push o1 onto the operator stack.
				operatorStack.push(token);
			}

			/**
			 * If the token is a left parenthesis, then push it onto the stack.
			 */
			else if (token instanceof OpenParenthesis) {
				operatorStack.push(token);
			}

			/**
			 * If the token is a right parenthesis: Until the token at the top of the stack is a left parenthesis, pop operators off the stack onto the output queue.
			 */
			else if (token instanceof CloseParenthesis) {
				// Both parentheses are dropped; only the operators between them reach the output.
				boolean openParenthesisFound = false;
				while (!operatorStack.empty()) {
					LexicalToken curOperator = operatorStack.pop();
					if (!(curOperator instanceof OpenParenthesis)) {
						rpnExpr.add(curOperator);
					}
					else {
						openParenthesisFound = true;
						break;
					}
				}
				// If the stack runs out without finding a left parenthesis, then there are mismatched parentheses.
				if (!openParenthesisFound) {
					// Reached for example by a + b), where the stack empties without an open
					// parenthesis.
					throw new ConversionException("Parenthesis mismatched: " + expr);
				}
				// If a function sits just below the matched parenthesis, its call is complete and
				// it is emitted, so f(a, b) gives a b f.
				if (!operatorStack.isEmpty()) {
					LexicalToken operatorToTest = operatorStack.pop();
					if (operatorToTest.getType().equals(LexicalToken.Type.FUNCTION)) {
						rpnExpr.add(operatorToTest);
					}
					else {
						operatorStack.push(operatorToTest);
					}
				}
			}

		}

		/**
		 * If there are no more tokens to read: While there are still operator tokens in the stack:
		 */
		while (!operatorStack.empty()) {
			// What remains leaves in pop order, so the most recently pushed token is emitted
			// first.
			LexicalToken curOperator = operatorStack.pop();
			// An open parenthesis left here was never closed, as in (a + b.
			if (curOperator instanceof OpenParenthesis) {
				throw new ConversionException("Parenthesis mismatched: " + expr);
			}

			// pop the operator onto the output queue.
			rpnExpr.add(curOperator);
		}

		return rpnExpr;
	}

	/**
	 * Holds fixed precedence and associativity; associativity only decides ties between operators
	 * of equal precedence.
	 */
	private static class OperatorConfiguration {

		private static enum Associativity {
			RIGHT, LEFT
		};

		private int precedence;
		private Associativity associativity;

		public OperatorConfiguration(int precedence, Associativity associativity) {
			this.precedence = precedence;
			this.associativity = associativity;
		}

		public int getPrecedence() {
			return precedence;
		}

		public Associativity getAssociativity() {
			return associativity;
		}
	}
}
