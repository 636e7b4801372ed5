/*
 * Tests commons-lang IntRange and DoubleRange transformers, helpers that centre an integer window
 * on a point within bounds, and the generic Range, whose ends can each be open or closed.
 */
package pl.syledor.dynx.lang.math;

import static org.junit.jupiter.api.Assertions.*;

import org.apache.commons.lang.math.DoubleRange;
import org.apache.commons.lang.math.IntRange;
import org.junit.jupiter.api.Test;

class RangeTest {

	@Test
	void transformsCommonsRanges() {
		IntRangeTransformer ints = IntRangeTransformer.getInstance(new IntRange(0, 10));
		assertEquals(new IntRange(3, 10), ints.crop(new IntRange(3, 20)).getRange());
		// Shifting 0..10 by 2 gives 2..12, so the crop above left the range held by ints
		// unchanged.
		assertEquals(new IntRange(2, 12), ints.shift(2).getRange());
		// Integer length counts both ends, 10 - 0 + 1 = 11, while double length is the plain
		// difference, 4.0 - 2.5 = 1.5.
		assertEquals(11, ints.getLength());
		DoubleRangeTransformer doubles = DoubleRangeTransformer.getInstance(new DoubleRange(2.5, 4.0));
		assertEquals(1.5, doubles.getLength());
		assertEquals(new DoubleRange(3.0, 4.0), doubles.crop(new DoubleRange(3.0, 9.0)).getRange());
		assertEquals(new DoubleRange(3.5, 5.0), doubles.shift(1).getRange());
	}

	@Test
	void centresRangeAroundPoint() {
		// A window of width 10 around 6 would reach below the bound 5, so it is moved up to 5..14
		// and keeps its width; around 49 it is moved down to 41..50.
		assertEquals(new IntRange(5, 14), IntRangeTransformer.createRangeCenteredAroundPoint(6, 10, new IntRange(5, 50)));
		// A width of 6 cannot fit in 0..2, so the result is the bounds themselves.
		assertEquals(new IntRange(0, 2), IntRangeTransformer.createRangeCenteredAroundPoint(0, 6, new IntRange(0, 2)));
		assertEquals(new IntRange(41, 50), IntRangeTransformer.createRangeCenteredAroundPoint(49, 10, new IntRange(5, 50)));
		// With null bounds, a width of 5 around 0 spans -2..2.
		assertEquals(new IntRange(-2, 2), IntRangeTransformer.createRangeCenteredAroundPoint(0, 5, null));
		// A point outside the bounds, or a width of zero, throws.
		assertThrows(IllegalArgumentException.class, () -> IntRangeTransformer.createRangeCenteredAroundPoint(1, 5, new IntRange(2, 3)));
		assertThrows(IllegalArgumentException.class, () -> IntRangeTransformer.createRangeCenteredAroundPoint(2, 0, null));

		// The deprecated OldRangeUtils gives the same windows, printed as [from,to], and throws
		// NullPointerException for a null range.
		assertEquals("[5,14]", OldRangeUtils.centreAroundPoint(new OldRange(5, 50), 6, 10).toString());
		assertEquals("[0,2]", OldRangeUtils.centreAroundPoint(new OldRange(0, 2), 0, 6).toString());
		assertThrows(IllegalArgumentException.class, () -> OldRangeUtils.centreAroundPoint(new OldRange(2, 3), 1, 5));
		assertThrows(NullPointerException.class, () -> OldRangeUtils.centreAroundPoint(null, 1, 5));
	}

	@Test
	void containsOverlapsAndCropsWithInclusivity() {
		// Both ends are open, so 1 and 3 are excluded: the range does not contain closed 1..3 but
		// does contain an equal open range.
		Range<Integer> open = new Range<Integer>(1, 3, false, false);
		assertFalse(open.contains(1));
		assertTrue(open.contains(2));
		assertFalse(open.contains(new Range<Integer>(1, 3)));
		assertTrue(open.contains(new Range<Integer>(1, 3, false, false)));
		assertTrue(open.overlaps(new Range<Integer>(1, 5, false, false)));
		assertTrue(open.overlaps(open));
		assertTrue(new Range<Integer>(0, 9).overlaps(open));
		// Ranges that touch at an end overlap only when both sides include it: 3..5 and open 1..3
		// share no point, while 3..5 and closed 1..3 share 3.
		assertFalse(new Range<Integer>(3, 5).overlaps(open));
		assertTrue(new Range<Integer>(3, 5).overlaps(new Range<Integer>(1, 3)));

		Range<Integer> range = new Range<Integer>(1, 5, false, true);
		// crop changes the range in place. At the shared bound 1 the false flag from either side
		// wins, and the new end 4 carries flag true.
		range.crop(new Range<Integer>(1, 4));
		assertEquals(new Range<Integer>(1, 4, false, true), range);
		range = new Range<Integer>(1, 5);
		range.crop(new Range<Integer>(1, 4, false, true));
		assertEquals(new Range<Integer>(1, 4, false, true), range);
		// Cropping to a disjoint range throws, and so does a start above the end.
		assertThrows(IllegalArgumentException.class, () -> new Range<Integer>(1, 5).crop(new Range<Integer>(6, 7)));
		assertThrows(IllegalArgumentException.class, () -> new Range<Integer>(2, 1));
	}
}
