/*
 * Tests that scan splits text into lexemes typed as literal, operator, numeric or string.
 */
package pl.syledor.dynx.lexan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pl.syledor.dynx.lexan.ExpressionScanner.LexemeType.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.lexan.ExpressionScanner.Lexeme;

class ExpressionScannerTest {

	@Test
	void scanSplitsLexemesAndDropsUnknownCharacters() {
		// Quotes are stripped from 'a b', >= stays one lexeme, and the trailing ! is dropped.
		List<Lexeme> lexemes = new ExpressionScanner().scan("max(x_1, 2.5) >= 'a b' !");
		assertEquals(List.of("max", "(", "x_1", ",", "2.5", ")", ">=", "a b"), lexemes.stream().map(Lexeme::getValue).toList());
		assertEquals(List.of(LITERAL, OPERATOR, LITERAL, OPERATOR, NUMERIC, OPERATOR, OPERATOR, STRING),
				lexemes.stream().map(Lexeme::getType).toList());
	}
}
