/*
 * Covers PESEL validation, parsing, control digits and generation. validate reports each kind of
 * fault through its own PeselInvalid subclass. getAssumablyValid skips the checks until a getter
 * needs the data, then wraps the fault in PeselInvalidUnexpectedly. The generator tests check that
 * the numbers produced are valid, distinct, and inside the builder's date range and sex limit.
 */
package pl.syledor.dynx.person;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class PeselTest {

	@Test
	void validateThrowsMatchingReason() throws PeselInvalid {
		assertThrows(PeselInvalidBadLength.class, () -> Pesel.validate("123"));
		assertThrows(PeselInvalidBadPattern.class, () -> Pesel.validate("4405140135a"));
		// The last digit 8 is wrong, and the exception carries 9, the control digit expected for
		// the first ten.
		assertEquals(9, assertThrows(PeselInvalidBadControlNumber.class, () -> Pesel.validate("44051401358")).getExpectedControl());
		// Both strings are expected to fail on the birth date rather than on length, pattern or
		// control digit.
		assertThrows(PeselInvalidBadBirthDate.class, () -> Pesel.validate("02130100007"));
		assertThrows(PeselInvalidBadBirthDate.class, () -> Pesel.validate("02210000001"));
		assertThrows(PeselInvalidBadBirthDate.class, () -> Pesel.getValid("02210000001"));
		assertFalse(Pesel.isValid("02210000001"));
		assertTrue(Pesel.isValid("44051401359"));
		assertTrue(Pesel.getValid("44051401359").isValid());
	}

	@Test
	void assumablyValidChecksOnUse() {
		// Null is rejected at once, while a non-null but invalid string is accepted and fails only
		// when it is used.
		assertThrows(NullPointerException.class, () -> Pesel.getAssumablyValid(null));
		Pesel bad = Pesel.getAssumablyValid("02210000001");
		// The original fault stays reachable as the cause of the wrapping exception.
		assertInstanceOf(PeselInvalidBadBirthDate.class, assertThrows(PeselInvalidUnexpectedly.class, bad::getBirthDate).getCause());
		assertFalse(bad.isValid());
		assertThrows(PeselInvalidBadBirthDate.class, () -> Pesel.getValid(bad));
		assertThrows(PeselInvalidUnexpectedly.class, Pesel.getAssumablyValid("123")::getSex);
	}

	@Test
	void birthDateAndSexAcrossCenturies() throws PeselInvalid {
		// One case for each century from the 1800s to the 2200s, so each range the month field can
		// carry is read back with the right year and sex.
		Object[][] cases = { { "99921500007", LocalDate.of(1899, 12, 15), Sex.FEMALE },
				{ "44051401359", LocalDate.of(1944, 5, 14), Sex.MALE }, { "02211500005", LocalDate.of(2002, 1, 15), Sex.FEMALE },
				{ "00412901234", LocalDate.of(2100, 1, 29), Sex.MALE }, { "05610109871", LocalDate.of(2205, 1, 1), Sex.MALE } };
		for (Object[] c : cases) {
			Pesel p = Pesel.getValid((String) c[0]);
			assertEquals(c[1], p.getBirthDate());
			assertEquals(c[2], p.getSex());
		}
	}

	@Test
	void controlDigit() {
		// Ten digits give one control digit; a shorter input is refused.
		assertEquals(5, PeselControlCalculator.calculate("0221150000"));
		assertThrows(IllegalArgumentException.class, () -> PeselControlCalculator.calculate("022115"));
	}

	@Test
	void defaultGeneratorGivesDistinctValidPesels() {
		assertTrue(PeselGenerator.getDefault().generate().isValid());
		List<Pesel> pesels = PeselGenerator.getDefault().generate(50);
		// A HashSet with 50 elements shows that no two of the generated numbers are equal.
		assertEquals(50, new HashSet<>(pesels).size());
		pesels.forEach(p -> assertTrue(Pesel.isValid(p.toString())));
	}

	@Test
	void builderRespectsBoundsAndSex() {
		// The range crosses a year boundary, from November 1899 to February 1900, and excludes
		// males, so every number must be female and dated inside both ends.
		PeselGenerator ranged = PeselGenerator.Builder.get().fromYear(1899).fromMonth(11).fromDay(20)
				.toYear(1900).toMonth(2).toDay(3).withoutMales().build();
		for (Pesel p : ranged.generate(50)) {
			assertTrue(Pesel.isValid(p.toString()));
			assertFalse(p.getBirthDate().isBefore(LocalDate.of(1899, 11, 20)) || p.getBirthDate().isAfter(LocalDate.of(1900, 2, 3)));
			assertEquals(Sex.FEMALE, p.getSex());
		}
		LocalDate date = LocalDate.of(2024, 2, 29);
		// A fixed leap day with females excluded gives only male numbers born on that date.
		for (Pesel p : PeselGenerator.Builder.get().withBirthDate(date).withoutFemales().build().generate(20)) {
			assertTrue(Pesel.isValid(p.toString()));
			assertEquals(date, p.getBirthDate());
			assertEquals(Sex.MALE, p.getSex());
		}
	}

	@Test
	void builderRejectsBadSettings() {
		// Years out of range and fromMonth(3) fail in the setter, while excluding both sexes
		// passes build and fails only at generate.
		assertThrows(IllegalArgumentException.class, () -> PeselGenerator.Builder.get().fromYear(1799));
		assertThrows(IllegalArgumentException.class, () -> PeselGenerator.Builder.get().toYear(2300));
		assertThrows(IllegalArgumentException.class, () -> PeselGenerator.Builder.get().fromMonth(3));
		assertThrows(IllegalArgumentException.class, () -> PeselGenerator.Builder.get().withoutMales().withoutFemales().build().generate());
	}
}
