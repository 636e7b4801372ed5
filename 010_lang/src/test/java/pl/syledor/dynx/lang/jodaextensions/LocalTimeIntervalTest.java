/*
 * Tests IntervalUtils.trim and LocalTimeInterval, a time-of-day interval parsed from a start/end
 * string or built from two LocalTimes.
 */
package pl.syledor.dynx.lang.jodaextensions;

import static org.junit.jupiter.api.Assertions.*;

import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.LocalTime;
import org.junit.jupiter.api.Test;

class LocalTimeIntervalTest {

	@Test
	void trimsInterval() {
		Interval interval = new Interval(10, 20);
		// A null bound leaves that end unchanged. A window wholly after the interval gives null,
		// and a window with its end before its start throws.
		assertEquals(new Interval(12, 20), IntervalUtils.trim(interval, new Instant(12), null));
		assertEquals(new Interval(10, 15), IntervalUtils.trim(interval, null, new Instant(15)));
		assertNull(IntervalUtils.trim(interval, new Instant(21), new Instant(30)));
		assertThrows(IllegalArgumentException.class, () -> IntervalUtils.trim(interval, new Instant(5), new Instant(4)));
	}

	@Test
	void comparesTimeOfDayIntervals() {
		LocalTimeInterval day = new LocalTimeInterval("09:00/17:30");
		LocalTimeInterval morning = new LocalTimeInterval(new LocalTime(8, 0), new LocalTime(9, 0));
		LocalTimeInterval lunch = new LocalTimeInterval("12:00/13:00");
		// 09:00 to 17:30 is 8.5 hours, and 8.5 × 3,600,000 = 30,600,000 ms.
		assertEquals(30600000, day.toDuration().getMillis());
		assertTrue(day.overlaps(lunch));
		assertFalse(day.overlaps(morning));
		// The start is included and the end excluded. Morning ends at 09:00 where day starts, so
		// they abut without overlapping, and 17:30 is not in day.
		assertTrue(day.abuts(morning));
		assertTrue(morning.isBefore(day));
		assertTrue(day.contains(lunch));
		assertTrue(day.contains(new LocalTime(9, 0)));
		assertFalse(day.contains(new LocalTime(17, 30)));
		// gap gives the span between separate intervals and null for overlapping ones; overlap
		// gives the shared part.
		assertEquals(new LocalTimeInterval("09:00/12:00"), morning.gap(lunch));
		assertNull(day.gap(lunch));
		assertEquals(lunch, day.overlap(lunch));
		assertThrows(IllegalArgumentException.class, () -> new LocalTimeInterval("10:00/09:00"));
		assertThrows(IllegalArgumentException.class, () -> new LocalTimeInterval("10:00"));
	}
}
