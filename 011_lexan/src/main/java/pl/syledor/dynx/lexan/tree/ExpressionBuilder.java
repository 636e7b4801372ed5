/*
 * Turns expression text or lexed infix tokens into a tree of Elements: plain tokens become
 * SimpleElements, each function call becomes a Function whose arguments are built recursively and
 * each parenthesised group becomes a nested element built the same way.
 * A private recursive build walks one shared ListIterator and gathers elements until a separator
 * or closing parenthesis ends the current argument or the tokens run out. Both public builds wrap
 * any failure in ExpressionBuilderException.
 */
package pl.syledor.dynx.lexan.tree;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.lexan.InfixExpression;
import pl.syledor.dynx.lexan.InfixLexer;
import pl.syledor.dynx.lexan.LexicalToken;
import pl.syledor.dynx.lexan.tokens.ArgumentSeparator;
import pl.syledor.dynx.lexan.tokens.CloseParenthesis;
import pl.syledor.dynx.lexan.tokens.FunctionToken;
import pl.syledor.dynx.lexan.tokens.OpenParenthesis;

public class ExpressionBuilder {

	private InfixLexer infixLexer = new InfixLexer();
	private static final Logger logger = LoggerFactory.getLogger(ExpressionBuilder.class);

	public Expression build(final String exprStr) {
		try {
			return build(infixLexer.evaluate(exprStr));
		}
		catch (Exception e) {
			throw new ExpressionBuilderException("Failed to build Expression from string representation: " + exprStr, e);
		}
	}

	/**
	 * The iterator cast requires expr to hand out a ListIterator; any failure, including that
	 * cast, is rethrown wrapped.
	 */
	public Expression build(final InfixExpression expr) {
		try {
			// get an iterator
			// build(iterator)
			ListIterator<LexicalToken> iter = (ListIterator<LexicalToken>) expr.iterator();
			Element el = build(iter);
			if (el instanceof Expression) {
				return (Expression) el;
			}
			return new ExpressionImpl(Collections.singletonList(el));
		}
		catch (Exception e) {
			throw new ExpressionBuilderException("Failed to build Expression from InfixExpression: " + expr, e);
		}
	}

	// NOTE: much of the parsing is conducted here, can we move this logic to a helper class?
	private Element build(final ListIterator<LexicalToken> iter) {
		List<Element> elements = new LinkedList<Element>();

		// TODO: some syntax checking required here!
		//
		// 1 * 2abc
		// 2 * (14 + 5

		while (iter.hasNext()) {

			int idx = iter.nextIndex();
			LexicalToken token = iter.next();
			logger.debug("Analyzing token: {} at {}", token, idx);
			// is argument separator or closing parentheses

			if (token instanceof ArgumentSeparator || token instanceof CloseParenthesis) {
				// Two cases here:
				// Either we have an argument separator - then the elements gathered by the build function up to now are al what we have to offer
				if (elements.size() == 0) {
					// NUM: it might be that the expression has empty parenthesis ie: foo()
					if (!(token instanceof ArgumentSeparator)) {
						// Only a closing parenthesis with nothing gathered returns null, as for
						// foo(); a separator with nothing gathered is consumed and reading
						// continues.
						return null;
					}
				}
				else if (elements.size() == 1) {
					// A lone element is returned unwrapped, so argument a becomes a SimpleElement
					// rather than a one-item Expression.
					return elements.get(0);
				}
				else {
					return new ExpressionImpl(elements);
				}
			}
			else if (LexicalToken.Type.FUNCTION.equals(token.getType())) {
				// FUNCTION-typed tokens are cast, so they must be FunctionToken instances.
				logger.debug("Function found: {}", ((FunctionToken) token).getName());

				List<Element> arguments = new LinkedList<Element>();
				// To build the function we must build each one of the expressions inside the them
				// we assume that every function will show open parenthesis after it's ealier mention:
				// here we assume that Lexer returned proper tokens for the expression
				// e.g.: foo(a,b) lexer should return: FUNCTION(foo) IDENTIFIER(a) COMMA IDENTIFIER(b)
				// note that commas and parentheses are identified at the top
				if (!iter.hasNext()) {
					throw new SyntaxException("Expected open parenthesis after function name: " + token);
				}
				// The argument loop below first steps back onto this open parenthesis with
				// previous(), which is not a closing parenthesis, so at least one argument build
				// runs.
				LexicalToken openPar = iter.next();
				if (!(openPar instanceof OpenParenthesis)) {
					throw new SyntaxException("Syntax error - expected open parenthesis after function name: " + token + " but found:" + openPar);
				}

				// recursevly build all arguments
				while ((!(iter.previous() instanceof CloseParenthesis))) {
					// we are looking for ArgumentSeparator or CloserParentheses
					iter.next(); // restore iterator position

					// tokens ran out before the closing parenthesis of the function
					if (!iter.hasNext()) {
						// Reached after foo( or foo(a, and when a nested build used up the
						// remaining tokens, as in foo(a.
						throw new SyntaxException("Expected close parenthesis after function arguments: " + token);
					}

					// Recursive call of build()
					Element arg = build(iter);
					// Skipping null leaves foo() with an empty argument list.
					if (arg != null) {
						// NUM: shall we support null element arguments??
						arguments.add(arg);
					}
				}

				// now advance the iterator because it was set behind the close parenthesis
				iter.next();

				// Example: foo(a, b+c) gives a Function with arguments [SimpleElement a,
				// Expression [b, +, c]].
				Function fun = new FunctionImpl(((FunctionToken) token).getName(), arguments);

				elements.add(fun);

			}
			else if (token instanceof OpenParenthesis) {
				// A grouping parenthesis: the group up to its closing parenthesis becomes one
				// nested element; an empty group adds nothing.
				Element group = build(iter);
				if (group != null) {
					elements.add(group);
				}
			}
			else {
				// Operators also become leaves here, kept in written order; no precedence is
				// applied.
				elements.add(new SimpleElementImpl(token));
			}
		}
		// Running out of tokens always yields an Expression, even with one or no elements.
		return new ExpressionImpl(elements);
	}
}
