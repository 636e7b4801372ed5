package pl.syledor.dynx.lang.jodaextensions;

import org.joda.time.Duration;
import org.joda.time.LocalTime;

/**
 * An interface for a time interval with fixed beginning and end. It does not
 * hold any information about date of the interval.
 * <p>
 * Implementations of this interface are not required to be immutable nor
 * {@link Comparable}.
 */
public interface ReadableLocalTimeInterval {

	/**
	 * Returns start of the interval.
	 */
	public LocalTime getStart();

	/**
	 * Returns end of the interval.
	 */
	public LocalTime getEnd();

	/**
	 * Returns true when this interval starts after given interval ends. Exact type
	 * of the boundary (inclusive or exclusive) can be ignored.
	 */
	public boolean isAfter(ReadableLocalTimeInterval interval);

	/**
	 * Returns true when this interval ends before given interval starts. Exact type
	 * of the boundary (inclusive or exclusive) can be ignored.
	 */
	public boolean isBefore(ReadableLocalTimeInterval interval);

	/**
	 * Returns true when this interval overlaps given interval. Exact type of the
	 * boundary (inclusive or exclusive) can be ignored.
	 */
	public boolean overlaps(ReadableLocalTimeInterval interval);

	/**
	 * Returns true when given interval is contained inside this interval. Exact
	 * type of the boundary (inclusive or exclusive) can be ignored.
	 */
	boolean contains(ReadableLocalTimeInterval range);

	/**
	 * Returns true when given time is contained inside this interval. Exact type of
	 * the boundary (inclusive or exclusive) can be ignored.
	 */
	boolean contains(LocalTime date);

	/**
	 * Duration of the time interval.
	 */
	Duration toDuration();

}
