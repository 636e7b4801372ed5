/*
 * Tests TemporalStats, which keeps timed samples, optionally keyed and valued, within a window set
 * in the constructor and reports count, average, minimum and maximum.
 */
package pl.syledor.dynx.lang.statistics;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TemporalStatsTest {

	@Test
	void aggregatesSamplesPerKey() {
		TemporalStats stats = new TemporalStats(60);
		stats.addSample("a", 2);
		stats.addSample("a", 6);
		stats.addSample("b", 10);
		stats.addSample("b");
		stats.addSample();
		assertEquals(5, stats.getCount());
		assertEquals(2, stats.getCount("a"));
		assertEquals(4.0, stats.getAverage("a"));
		// The average uses only samples with values, (2 + 6 + 10) / 3 = 6, while the count of 5
		// includes the two samples without a value.
		assertEquals(6.0, stats.getAverage());
		assertEquals(10.0, stats.getMin("b"));
		assertEquals(2.0, stats.getMin());
		assertEquals(10.0, stats.getMax());
		assertNull(stats.getAverage("c"));
		assertEquals(1.0, stats.getCountApprox("a", 30));
		// Once disabled, a new sample is ignored and the count reads 0.
		stats.setEnabled(false);
		stats.addSample(1);
		assertEquals(0, stats.getCount());
	}

	@Test
	void dropsSamplesOutsideWindow() throws Exception {
		// A zero window drops the sample once time passes, so the count is 0 and the maximum is
		// null.
		TemporalStats stats = new TemporalStats(0);
		stats.addSample(1);
		Thread.sleep(2);
		assertEquals(0, stats.getCount());
		assertNull(stats.getMax());
	}
}
