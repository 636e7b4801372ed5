/*
 * Turns source text into infix tokens by running ExpressionScanner and then mapping each lexeme to
 * a token object. Operator text picks a token class from a fixed table and is instantiated
 * reflectively. Numbers become DoubleToken, and literals become booleans, functions or names.
 * Token order is kept as scanned, with no conversion to reverse Polish form.
 */
package pl.syledor.dynx.lexan;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.lexan.ExpressionScanner.Lexeme;
import pl.syledor.dynx.lexan.tokens.ArgumentSeparator;
import pl.syledor.dynx.lexan.tokens.BooleanTokenImpl;
import pl.syledor.dynx.lexan.tokens.CloseParenthesis;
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
import pl.syledor.dynx.lexan.tokens.OpenParenthesis;
import pl.syledor.dynx.lexan.tokens.Plus;
import pl.syledor.dynx.lexan.tokens.Power;
import pl.syledor.dynx.lexan.tokens.StringToken;

public class InfixLexer {

	private static final Logger LOGGER = LoggerFactory.getLogger(InfixLexer.class);
	
	/**
	 * Any operator string without an entry here, such as =, makes evaluate throw LexerException.
	 */
	private static final Map<String, Class<? extends LexicalToken>> operatorTranslationMap;
	static {
		operatorTranslationMap = new HashMap<String, Class<? extends LexicalToken>>();
		operatorTranslationMap.put("==", EqualityTest.class);
		operatorTranslationMap.put("!=", InequalityTest.class);
		operatorTranslationMap.put(">", GreaterTest.class);
		operatorTranslationMap.put(">=", GreaterOrEqualTest.class);
		operatorTranslationMap.put("<", LessTest.class);
		operatorTranslationMap.put("<=", LessOrEqualTest.class);
		operatorTranslationMap.put("^", Power.class);
		operatorTranslationMap.put("+", Plus.class);
		operatorTranslationMap.put("-", Minus.class);
		operatorTranslationMap.put("*", Multiply.class);
		operatorTranslationMap.put("/", Divide.class);
		// Parentheses and commas also become tokens, so grouping and argument separators stay in
		// the returned expression.
		operatorTranslationMap.put("(", OpenParenthesis.class);
		operatorTranslationMap.put(")", CloseParenthesis.class);
		operatorTranslationMap.put(",", ArgumentSeparator.class);
	}
	
	/**
	 * Creates a fresh scanner on each call, so no state carries between inputs.
	 */
	public InfixExpression evaluate(String inputStr) {
		
		ExpressionScanner scanner = new ExpressionScanner();
		return evaluate(scanner.scan(inputStr));
	}
	
	/**
	 * Uses an index instead of an iterator because a literal's kind depends on the lexeme that
	 * follows it.
	 */
	public InfixExpression evaluate(List<Lexeme> lexemes) {
		
		InfixExpressionImpl expression = new InfixExpressionImpl();
		int lexemesCnt = lexemes.size();
		for(int i = 0; i < lexemesCnt; i++) {
			Lexeme lexeme = lexemes.get(i);
			LOGGER.debug("Evaluating lexem number {}: {}", i, lexeme);
			if(lexeme.getType().equals(ExpressionScanner.LexemeType.OPERATOR)) {
				Class<? extends LexicalToken> operatorToken = operatorTranslationMap.get(lexeme.getValue());
				if(operatorToken == null) {
					throw new LexerException("Unknown operator lexeme. Value=" + lexeme.getValue() + ", toString=" + lexeme);
				}
				LexicalToken token;
				try {
					// Creates a new instance for each occurrence. The class needs an accessible
					// no-argument constructor, and a reflective failure is wrapped in
					// LexerException.
					token = operatorToken.newInstance();
				} catch (Exception e) {
					throw new LexerException("Could not instantiate operator token", e);
				} 
				expression.add(token);
			} else if(lexeme.getType().equals(ExpressionScanner.LexemeType.STRING)) {
				expression.add(new StringToken(lexeme.getValue()));
			} else if(lexeme.getType().equals(ExpressionScanner.LexemeType.NUMERIC)) {
				Double number;
				try {
					// Malformed scanner output, such as 1.2.3, throws NumberFormatException here,
					// which is wrapped in LexerException.
					number = Double.parseDouble(lexeme.getValue());
				} catch (Exception e) {
					throw new LexerException("Could not evaluate numeric token. Value=" + lexeme.getValue() + ", toString=" + lexeme, e);
				}
				expression.add(new DoubleToken(number));
			} else if(lexeme.getType().equals(ExpressionScanner.LexemeType.LITERAL)) {
				
				// a literal followed by "(" is a function call
				if(lexeme.getValue().equals("true")) {
					expression.add(new BooleanTokenImpl(true));
				} else if(lexeme.getValue().equals("false")) {
					expression.add(new BooleanTokenImpl(false));
				} else if(i < lexemesCnt - 1 && lexemes.get(i+1).getValue().equals("(")) {
					expression.add(new FunctionToken(lexeme.getValue()));
				} else {
					expression.add(new NameToken(lexeme.getValue()));
				}
			}
		}
		
		return expression;
	}
	
	/**
	 * Kept private, so callers see only the InfixExpression interface.
	 */
	private static class InfixExpressionImpl extends LinkedList<LexicalToken> implements InfixExpression {

		private static final long serialVersionUID = 821788701295957367L;
	}
}
