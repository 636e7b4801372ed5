/*
 * Models a time-of-day span between two Joda LocalTime values with no date, and answers ordering,
 * overlap, containment, gap and duration questions by turning both ends into milliseconds of day
 * and comparing plain ints. Spans can be built from two times, from "start/end" text, from two
 * millis-of-day values or from another ReadableLocalTimeInterval, and the first three reject a
 * start after the end. Boundary rules differ per method: isBefore and isAfter treat touching spans
 * as ordered, overlaps treats them as apart, and contains(LocalTime) includes the start but not
 * the end.
 */
package pl.syledor.dynx.lang.jodaextensions;

import java.io.Serializable;

import org.apache.commons.lang.Validate;
import org.joda.time.Duration;
import org.joda.time.LocalTime;

public class LocalTimeInterval implements ReadableLocalTimeInterval, Serializable {

	private static final long serialVersionUID = 246024134128139711L;

	private LocalTime		start;

	private LocalTime		end;

	public LocalTimeInterval(LocalTime start, LocalTime end) {
		Validate.notNull( start, "Start must not be null" );
		Validate.notNull( end, "End must not be null" );
		// Validate appends the formatted span to the message, which is why toString takes
		// parameters: the fields are not yet set here.
		Validate.isTrue( start.isBefore( end ) || start.equals( end ), "Start must be before end.",
				toString( start, end ) );
		this.start = start;
		this.end = end;
	}

	public LocalTimeInterval(String interval) {
		Validate.notNull( interval, "Textual interval must not be null" );
		// Text must split on "/" into exactly two parts, e.g. "09:00/17:30", and each part is
		// parsed by LocalTime's String constructor.
		String[] parts = interval.split( "/" );
		Validate.isTrue( parts.length == 2, "Invalid interval: ", interval );
		LocalTime startLt = new LocalTime( parts[0] );
		LocalTime endLt = new LocalTime( parts[1] );
		Validate.isTrue( startLt.isBefore( endLt ) || startLt.equals( endLt ), "Start must be before end.",
				toString( startLt, endLt ) );
		this.start = startLt;
		this.end = endLt;
	}

	public LocalTimeInterval(long start, long end) {
		Validate.isTrue( start <= end, "Start must be before end." );
		// Both values are millis of day, e.g. 3600000 becomes 01:00.
		this.start = LocalTime.fromMillisOfDay( start );
		this.end = LocalTime.fromMillisOfDay( end );
	}

	/**
	 * Copies the other interval's ends without the start-before-end check the other constructors
	 * make.
	 */
	public LocalTimeInterval(ReadableLocalTimeInterval interval) {
		this.start = new LocalTime( interval.getStart() );
		this.end = new LocalTime( interval.getEnd() );
	}

	@Override
	public LocalTime getEnd() {
		return end;
	}

	@Override
	public LocalTime getStart() {
		return start;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isAfter(ReadableLocalTimeInterval interval) {
		Validate.notNull( interval, "Interval must not be null." );
		int thisStart = start.getMillisOfDay();
		int otherEnd = interval.getEnd().getMillisOfDay();
		// Touching counts: with this 10:00-12:00 and the other 08:00-10:00, otherEnd equals
		// thisStart and the result is true.
		return otherEnd <= thisStart;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isBefore(ReadableLocalTimeInterval interval) {
		Validate.notNull( interval, "Interval must not be null." );
		int thisEnd = end.getMillisOfDay();
		int otherStart = interval.getStart().getMillisOfDay();
		return thisEnd <= otherStart;
	}

	/**
	 * Returns true when this interval starts where the given interval ends or ends
	 * where the given interval starts.
	 */
	public boolean abuts(ReadableLocalTimeInterval interval) {
		int thisStart = start.getMillisOfDay();
		int thisEnd = end.getMillisOfDay();
		int otherStart = interval.getStart().getMillisOfDay();
		int otherEnd = interval.getEnd().getMillisOfDay();

		return thisStart == otherEnd || thisEnd == otherStart;
	}

	/**
	 * Returns the span between two disjoint intervals, whichever comes first, e.g. 12:00-14:00 and
	 * 08:00-10:00 give 10:00-12:00. Returns null when they touch or overlap, since neither strict
	 * comparison holds then.
	 */
	public LocalTimeInterval gap(ReadableLocalTimeInterval interval) {
		int thisStart = start.getMillisOfDay();
		int thisEnd = end.getMillisOfDay();
		int otherStart = interval.getStart().getMillisOfDay();
		int otherEnd = interval.getEnd().getMillisOfDay();
		if( thisStart > otherEnd )
			return new LocalTimeInterval( otherEnd, thisStart );
		else if( otherStart > thisEnd )
			return new LocalTimeInterval( thisEnd, otherStart );
		else
			return null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean overlaps(ReadableLocalTimeInterval interval) {
		Validate.notNull( interval, "Interval must not be null." );
		int thisStart = start.getMillisOfDay();
		int thisEnd = end.getMillisOfDay();
		int otherStart = interval.getStart().getMillisOfDay();
		int otherEnd = interval.getEnd().getMillisOfDay();
		// Strict comparisons, so spans that only touch, such as 08:00-10:00 and 10:00-12:00, do
		// not overlap.
		return thisStart < otherEnd && otherStart < thisEnd;
	}

	public LocalTimeInterval overlap(ReadableLocalTimeInterval interval) {
		if( this.overlaps( interval ) ) {
			// Because overlaps succeeded, the later start is strictly before the earlier end, so
			// the constructor's order check passes.
			int overlapStart = Math.max( this.start.getMillisOfDay(), interval.getStart().getMillisOfDay() );
			int overlapEnd = Math.min( this.end.getMillisOfDay(), interval.getEnd().getMillisOfDay() );
			return new LocalTimeInterval( overlapStart, overlapEnd );
		} else
			return null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean contains(LocalTime time) {
		int thisStart = start.getMillisOfDay();
		int thisEnd = end.getMillisOfDay();
		int instant = time.getMillisOfDay();
		// Half-open: the start time is inside, the end time is not.
		return thisStart <= instant && instant < thisEnd;
	}

	/** {@inheritDoc} */
	@Override
	public boolean contains(ReadableLocalTimeInterval interval) {
		int thisStart = start.getMillisOfDay();
		int thisEnd = end.getMillisOfDay();
		int otherStart = interval.getStart().getMillisOfDay();
		int otherEnd = interval.getEnd().getMillisOfDay();
		// The other start must be strictly before this end, so a zero-length interval sitting
		// exactly at this end is not contained, and a zero-length interval contains nothing.
		return thisStart <= otherStart && otherStart < thisEnd && otherEnd <= thisEnd;
	}

	/** {@inheritDoc} */
	@Override
	public Duration toDuration() {
		// Difference of millis of day, e.g. 09:00-17:30 gives 30600000 ms.
		return new Duration( end.getMillisOfDay() - start.getMillisOfDay() );
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( end == null ) ? 0 : end.hashCode() );
		result = prime * result + ( ( start == null ) ? 0 : start.hashCode() );
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		// Exact class match, so a subclass instance is never equal to a LocalTimeInterval.
		if( getClass() != obj.getClass() )
			return false;
		LocalTimeInterval other = (LocalTimeInterval) obj;
		if( end == null ) {
			if( other.end != null )
				return false;
		} else if( !end.equals( other.end ) )
			return false;
		if( start == null ) {
			if( other.start != null )
				return false;
		} else if( !start.equals( other.start ) )
			return false;
		return true;
	}

	@Override
	public String toString() {
		return toString( start, end );
	}

	private String toString(LocalTime start, LocalTime end) {
		StringBuilder sb = new StringBuilder();
		sb.append( start );
		sb.append( "/" );
		sb.append( end );
		return sb.toString();
	}

}
