/*
 * Generic closed, open or half-open range over Comparable values whose bounds and inclusivity
 * flags can be changed after construction. Every comparison goes through compareTo, and the
 * setters keep from not greater than to. contains, overlaps, crop and equals all take the
 * inclusivity flags into account, and hashCode covers the bounds and the two flags as well.
 */
package pl.syledor.dynx.lang.math;

/**
 * Represents a range of values in the form <strong>[a, b]</strong>. A range
 * must have lesser and greater elements: <code>(a <= b)</code>.
 * <p>
 * This class is <strong>not</strong> thread-safe.
 * <p>
 * This class is not immutable.
 */
public class Range<T extends Comparable<T>> {

	/**
	 * Lower bound of this range
	 */
	private T from;

	/**
	 * Higher bound of this range
	 */
	private T to;

	/**
	 * If true, then first element of the range (<code>from</code>) is included in
	 * the range otherwise it is not a part of the range. Default is <code>true</code>
	 */
	private boolean fromInclusive = true;

	/**
	 * If true, then second element of the range (<code>to</code>) is included in the
	 * range otherwise it is not a part of the range. Default is <code>true</code>
	 */
	private boolean toInclusive = true;

	/**
	 * Leaves from and to null, while both flags keep their default true.
	 */
	protected Range() {
	}

	/**
	 * Creates range of Comparables in the form <strong>[a,
	 * b]</strong>.
	 *
	 * @param from
	 * @param to
	 */
	public Range(T from, T to) {
		this( from, to, true, true );
	}

	/**
	 * Creates range of Comparables in the form <strong>(a,
	 * b)</strong>, <strong>[a, b)</strong>,<strong>(a, b]</strong>,<strong>[a,
	 * b]</strong>.
	 *
	 * @param from
	 *            <code>from</code> of this range
	 * @param to
	 *            <code>to</code> of this range
	 * @param fromInclusive
	 *            <code>true</code> if <code>from</code> should belong to the range
	 * @param toInclusive
	 *            <code>true</code> if <code>to</code> should belong to the range
	 */
	public Range(T from, T to, boolean fromInclusive, boolean toInclusive) {
		if( from == null )
			throw new IllegalArgumentException( "Parameter from cannot be null" );
		if( to == null )
			throw new IllegalArgumentException( "Parameter to cannot be null" );
		// Equal bounds are allowed, giving a single value [a,a] or, with an exclusive side, a
		// range that contains nothing.
		if( from.compareTo( to ) > 0 )
			throw new IllegalArgumentException( "In this range given from=" + from + " is greater then to=" + to );
		this.from = from;
		this.to = to;
		this.fromInclusive = fromInclusive;
		this.toInclusive = toInclusive;
	}

	public T getFrom() {
		return from;
	}

	public void setFrom(T from) {
		if( from == null )
			throw new IllegalArgumentException( "Parameter from cannot be null." );
		// Checked against the current to, so moving [1,2] to [5,6] needs setTo(6) before
		// setFrom(5); the other order throws.
		if( from.compareTo( getTo() ) > 0 )
			throw new IllegalArgumentException( "From cannot be grater then to. You tried " + from + " > " + getTo()
					+ "." );
		this.from = from;
	}

	public T getTo() {
		return to;
	}

	public void setTo(T to) {
		if( to == null )
			throw new IllegalArgumentException( "Parameter to cannot be null." );

		// Checked against the current from, so moving [5,6] down to [1,2] needs setFrom(1) first.
		if( to.compareTo( getFrom() ) < 0 )
			throw new IllegalArgumentException( "To cannot be less then from. You tried " + to + " < " + getFrom() + "." );
		this.to = to;
	}

	public boolean isFromInclusive() {
		return fromInclusive;
	}

	/**
	 * The inclusivity setters are unchecked and can turn [a,a] into a range with no members.
	 */
	public void setFromInclusive(boolean status) {
		this.fromInclusive = status;
	}

	public boolean isToInclusive() {
		return toInclusive;
	}

	public void setToInclusive(boolean status) {
		this.toInclusive = status;
	}

	/**
	 * Returns true when a value is included in this range.
	 *
	 * @param value
	 *            value to be included
	 */
	public boolean contains(T value) {
		boolean fromBoundarySatisfied;
		// For (1,5], the value 1 fails the exclusive lower check while 5 passes the inclusive
		// upper one.
		if( isFromInclusive() ) fromBoundarySatisfied = value.compareTo( this.from ) >= 0;
		else fromBoundarySatisfied = value.compareTo( this.from ) > 0;
		boolean toBoundarySatisfied;
		if( isToInclusive() ) toBoundarySatisfied = value.compareTo( this.to ) <= 0;
		else toBoundarySatisfied = value.compareTo( this.to ) < 0;
		return fromBoundarySatisfied && toBoundarySatisfied;
	}

	/**
	 * Returns <code>true</code> if the given range is contained in the range or if
	 * the given range <strong>is</strong> equal to the range. Inclusivity matters.
	 * <p>
	 * <code>(a, b)</code> does not contain <code>[a,b]</code>
	 * <p>
	 * <code>(a, b]</code> does not contain <code>[a,b]</code>
	 *
	 * @param range
	 *            a range to be contained in this range or to be check for equality
	 *            with this range
	 */
	public boolean contains(Range<T> range) {
		boolean containsFrom;
		// A bound outside this range still counts when it equals this bound with the same flag:
		// (a,b) contains (a,b), but (a,b) does not contain [a,b] because the flags differ.
		if( contains( range.getFrom() ) )
			containsFrom = true;
		else if( getFrom().compareTo( range.getFrom() ) == 0 )
			containsFrom = isFromInclusive() == range.isFromInclusive();
		else containsFrom = false;

		boolean containsTo;
		if( contains( range.getTo() ) )
			containsTo = true;
		else if( getTo().compareTo( range.getTo() ) == 0 )
			containsTo = isToInclusive() == range.isToInclusive();
		else containsTo = false;

		return containsFrom && containsTo;
	}

	/**
	 * Returns true if this range overlaps the given range, where any inclusive or
	 * exclusive limits on ranges are taken into account.
	 * 
	 * @param range
	 */
	public boolean overlaps(Range<T> range) {
		// Touching ends overlap only when both touching sides are inclusive: [1,3) and [3,5] do
		// not overlap, while [1,3] and [3,5] share 3.
		if( ( getTo().compareTo( range.getFrom() ) == 0 && ( !isToInclusive() || !range.isFromInclusive() ) )
				|| ( getFrom().compareTo( range.getTo() ) == 0 && ( !isFromInclusive() || !range.isToInclusive() ) ) ) {
			return false;
		}
		// the given range may also enclose this range entirely, or start at the same lower bound
		return contains( range.getFrom() ) || contains( range.getTo() ) || range.contains( getFrom() )
				|| getFrom().compareTo( range.getFrom() ) == 0;
	}

	/**
	 * Crop range indices to bounds
	 *
	 * @param boundary
	 */
	public void crop(Range<T> boundary) {
		// A bound is replaced only when the boundary's bound is at least as tight, and it stays
		// included only when both ranges hold it, so [1,5] cropped by (1,4] becomes (1,4] and (1,5]
		// cropped by [1,4] stays (1,4]. setFrom validates against the current to, so a boundary
		// starting after this range ends throws.
		if( boundary.getFrom().compareTo( getFrom() ) >= 0 ) {
			boolean inclusive = boundary.isFromInclusive() && contains( boundary.getFrom() );
			setFrom( boundary.getFrom() );
			setFromInclusive( inclusive );
		}
		if( boundary.getTo().compareTo( getTo() ) <= 0 ) {
			boolean inclusive = boundary.isToInclusive() && contains( boundary.getTo() );
			setTo( boundary.getTo() );
			setToInclusive( inclusive );
		}
	}

	@Override
	public boolean equals(Object obj) {
		if( obj == this )
			return true;
		if( obj instanceof Range ) {
			Range<T> range = (Range<T>) obj;
			// Bounds are compared with compareTo rather than equals, and both flags must match, so
			// [1,2] and (1,2] differ.
			if( range.isFromInclusive() == isFromInclusive() && range.isToInclusive() == isToInclusive() )
				return getFrom().compareTo( range.getFrom() ) == 0 && getTo().compareTo( range.getTo() ) == 0;
			else
				return false;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		// The hash is taken from toString's text, which encodes both bounds and both flags.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Inclusive bounds print as angle brackets and exclusive ones as parentheses, so [1,5)
		// prints "<1,5)".
		if( isFromInclusive() )
			sb.append( "<" );
		else
			sb.append( "(" );
		sb.append( from );
		sb.append( "," );
		sb.append( to );
		if( isToInclusive() )
			sb.append( ">" );
		else
			sb.append( ")" );
		return sb.toString();
	}

}
