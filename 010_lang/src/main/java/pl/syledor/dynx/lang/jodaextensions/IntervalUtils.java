/*
 * Clips a Joda Interval to optional lower and upper instants, in epoch milliseconds, by taking the
 * later of the two starts and the earlier of the two ends. A null bound leaves that side of the
 * interval unchanged.
 */
package pl.syledor.dynx.lang.jodaextensions;

import org.apache.commons.lang.Validate;
import org.joda.time.Interval;
import org.joda.time.ReadableInstant;

public class IntervalUtils {

	/**
	 * Returns interval trimmed to given <code>start</code> and <code>end</code> position. Returns
	 * <code>null</code> if interval ends before <code>start</code> position or
	 * <code>end</code> position is before interval start.
	 * <p>
	 * If <code>start</code> or <code>end</code> is <code>null</code> then interval from its
	 * side is not trimmed.
	 * <p>
	 * <code>null</code> is returned when <code>null</code> is passed as an interval.
	 * <p>
	 * Exception is thrown when <code>start</code> is after <code>end</code>.
	 */
	public static Interval trim(Interval interval, ReadableInstant start, ReadableInstant end) {
		// Bounds are checked before the null-interval case, so reversed bounds throw even when the
		// interval is null.
		if (start != null && end != null)
			Validate.isTrue(!start.isAfter(end), "Start is after end. Cannot trim.");
		if (interval == null)
			return null;
		long min;
		if (start != null)
			min = Math.max(interval.getStartMillis(), start.getMillis());
		else
			min = interval.getStartMillis();
		long max;
		if (end != null)
			max = Math.min(interval.getEndMillis(), end.getMillis());
		else
			max = interval.getEndMillis();
		// Equal values still yield an interval: trimming 10..20 with end 10 gives the zero-length
		// 10..10.
		if (max < min)
			return null;
		else
			return new Interval(min, max);
	}

}
