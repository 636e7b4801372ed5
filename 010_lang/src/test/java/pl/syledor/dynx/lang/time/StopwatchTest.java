/*
 * Tests that Stopwatch counts time only while running and freezes while suspended.
 */
package pl.syledor.dynx.lang.time;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StopwatchTest {

	@Test
	void measuresOnlyRunningSpans() throws Exception {
		Stopwatch watch = new Stopwatch(true);
		Thread.sleep(2);
		watch.suspend();
		long suspended = watch.getNanos();
		assertTrue(suspended >= 2000000);
		Thread.sleep(2);
		assertEquals(suspended, watch.getNanos());
		watch.resume();
		watch.stop();
		assertTrue(watch.getMillis() >= suspended / 1E06);
		// A stopped watch cannot be started or resumed, and a reset one cannot be suspended, each
		// throwing IllegalStateException.
		assertThrows(IllegalStateException.class, watch::start);
		assertThrows(IllegalStateException.class, watch::resume);
		watch.reset();
		assertEquals(0, watch.getNanos());
		assertThrows(IllegalStateException.class, watch::suspend);
	}
}
