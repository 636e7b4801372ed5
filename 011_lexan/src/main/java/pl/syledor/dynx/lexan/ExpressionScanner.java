/*
 * Splits a source string into typed raw-text lexemes in one left-to-right pass over a shared
 * cursor. scan picks a helper from the current character, and that helper moves the cursor past
 * what it consumed. Whitespace and characters that start no known lexeme are dropped. Numbers are
 * not parsed and keywords are not recognised here.
 */
package pl.syledor.dynx.lexan;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpressionScanner {

	private static final Logger logger = LoggerFactory.getLogger(ExpressionScanner.class);
	
	/**
	 * LITERAL covers any identifier-like word, including true and false.
	 */
	public static enum LexemeType {
		LITERAL, NUMERIC, OPERATOR, STRING;
	}
	
	/**
	 * scanOperator returns the first match, so two-character operators sit before their
	 * one-character prefixes. This makes >= one lexeme rather than > followed by =.
	 */
	private static final String[] operators = {"==", "!=", ">=", "<=", ">", "<", "=", "+", "-", "*", "/", "(", ")", ",", "^"};
	
	public List<Lexeme> scan(String sourceStr) {
		
		logger.debug("Tokenizing source string: {}", sourceStr);
		List<Lexeme> tokens = new LinkedList<Lexeme>();
		
		CurrentPosition currentPosition = new CurrentPosition();
		
		// Every branch advances idx by at least one, which keeps the loop finite.
		while(currentPosition.idx < sourceStr.length()) {
			char currentChar = sourceStr.charAt(currentPosition.idx);
			logger.debug("Current char={} at position={}", currentChar, currentPosition.idx);
			if(Character.isWhitespace(currentChar)) {
				logger.debug("Whitespace ignored");
				// just ignore whitespace 
				currentPosition.idx++;
				
			} else if(currentChar == '"' || currentChar == '\'') {
				// string detected
				currentPosition.idx++;
				logger.debug("Started parsing string at {}", currentPosition.idx);
				// idx already points past the opening quote, so the quotes are not part of the
				// value.
				String token = scanString(sourceStr, currentPosition);
				logger.debug("Token parsed: {}", token);
				tokens.add(new Lexeme(LexemeType.STRING, token));
				
			} else if(Character.isLetter(currentChar)) {
				// literal detected
				logger.debug("Started parsing literal at {}", currentPosition.idx);
				String token = scanLiteral(sourceStr, currentPosition);
				logger.debug("Token parsed: {}", token);
				tokens.add(new Lexeme(LexemeType.LITERAL, token));
			} else if(Character.isDigit(currentChar)) {
				// number detected
				logger.debug("Started parsing number at {}", currentPosition.idx);
				String token = scanNumber(sourceStr, currentPosition);
				logger.debug("Token parsed: {}", token);
				tokens.add(new Lexeme(LexemeType.NUMERIC, token));
				
			} else { // operators
				// scanOperator leaves idx on the last character of a match, and the shared
				// increment below steps past it. An unknown character, such as a lone !, returns
				// null and is skipped by that same increment.
				String token = scanOperator(sourceStr, currentPosition);
				if(token != null) {
					logger.debug("Token parsed: {}", token);
					tokens.add(new Lexeme(LexemeType.OPERATOR, token));
				}
				
				currentPosition.idx++;
				
			} 
		}
	
		logger.debug("Found {} tokens: {}", tokens.size(), tokens);
		return tokens;
	}

	/**
	 * Stops at the first quote of either kind, whichever kind opened the string, so 'a"b' yields a
	 * and leaves b' to be scanned next. An unterminated string runs to the end of the input, and
	 * there is no escape handling.
	 */
	private String scanString(String sourceStr, CurrentPosition currentPosition) {
		
		StringBuilder tokenBuilder = new StringBuilder();
		while(currentPosition.idx < sourceStr.length()) {
			char nextChar = sourceStr.charAt(currentPosition.idx);
			if(nextChar == '"' || nextChar == '\'') {
				currentPosition.idx++;
				break;
			}
			tokenBuilder.append(nextChar);
			currentPosition.idx++;
		}
		
		return tokenBuilder.toString();
	}
	
	/**
	 * Collects letters, digits and underscores, and stops at the first other character without
	 * consuming it.
	 */
	private String scanLiteral(String sourceStr, CurrentPosition currentPosition) {
		
		StringBuilder tokenBuilder = new StringBuilder();
		while(currentPosition.idx < sourceStr.length()) {
			char nextChar = sourceStr.charAt(currentPosition.idx);
			if(Character.isLetter(nextChar) || Character.isDigit(nextChar) || nextChar == '_') {
				tokenBuilder.append(nextChar);
				currentPosition.idx++;
				continue;
			} 
			break;
		}
		
		return tokenBuilder.toString();
	}

	/**
	 * Takes any run of digits and dots without checking its shape, so 1.2.3 is returned whole and
	 * fails only when the lexer parses it.
	 */
	private String scanNumber(String sourceStr, CurrentPosition currentPosition) {

		StringBuilder tokenBuilder = new StringBuilder();
		while(currentPosition.idx < sourceStr.length()) {
			char nextChar = sourceStr.charAt(currentPosition.idx);
			if(Character.isDigit(nextChar) || nextChar == '.') {
				tokenBuilder.append(nextChar);
				currentPosition.idx++;
				continue;
			} 
			break;
		}
		
		return tokenBuilder.toString();
	}

	private String scanOperator(String sourceStr, CurrentPosition currentPosition) {
		
		List<String> possibleOperators = new LinkedList<String>(Arrays.asList(operators));
		for(String operator : possibleOperators) {
			// Skips candidates that would run past the end, which keeps substring in bounds.
			if(currentPosition.idx + operator.length() > sourceStr.length()) {
				continue;
			}
			String potentialOperator = sourceStr.substring(currentPosition.idx, currentPosition.idx + operator.length());
			if(potentialOperator.equals(operator)) {
				// Stops on the last character rather than past it, because scan always adds one
				// afterwards.
				currentPosition.idx += operator.length() - 1;
				return potentialOperator;
			}
		}
		
		return null;
	}

	/**
	 * Each lexeme belongs to the scanner that created it, and the private constructor limits
	 * creation to scanner code.
	 */
	public class Lexeme {

		private LexemeType type;
		private String value;
		
		private Lexeme(LexemeType type, String value) {
			this.type = type;
			this.value = value;
		}
		
		public LexemeType getType() {
			return type;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("{type: ");
			sb.append(type.name());
			sb.append(", value: ");
			sb.append(value);
			sb.append(", class: ");
			sb.append(this.getClass().getCanonicalName());
			sb.append("}");
			
			return sb.toString();
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Including the outer scanner keeps hashCode consistent with equals, which treats
			// lexemes from different scanners as unequal.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			result = prime * result + ((value == null) ? 0 : value.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof Lexeme))
				return false;
			Lexeme other = (Lexeme) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (type != other.type)
				return false;
			if (value == null) {
				if (other.value != null)
					return false;
			} else if (!value.equals(other.value))
				return false;
			return true;
		}

		private ExpressionScanner getOuterType() {
			return ExpressionScanner.this;
		}
		
		
	}
	
	/**
	 * A mutable cursor lets each helper both return its text and advance the shared index.
	 */
	private static class CurrentPosition {
		public int idx = 0;
	}
}
