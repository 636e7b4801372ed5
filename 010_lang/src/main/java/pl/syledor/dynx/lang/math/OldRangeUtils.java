/*
 * Builds an OldRange of a given length around a point inside a restriction, using the mutable
 * OldEditableRange. The bounds are first computed without limits, then shifted in place to fit the
 * restriction, cropped, and copied out as an immutable OldRange.
 */
package pl.syledor.dynx.lang.math;

/**
 * Provides basic utilitites for range manipulation. This class has been
 * deprecated and replaced with a new library
 * <code>org.apache.commons.lang.math.*</code>.
 */
@Deprecated
public class OldRangeUtils {

	/**
	 * Returns range of given <code>length</code> around some
	 * <code>point</code>. If the range cannot be centered exactly, the larger part
	 * of the range is on the left side of the point.
	 * <p>
	 * The <code>restriction</code> is not allowed to be <code>null</code>.
	 * <p>
	 * If the range sticks out of the <code>restriction</code>, it is shifted into
	 * it. If the <code>restriction</code> is shorter than <code>length</code>, the
	 * range is cropped to the <code>restriction</code> (e.g. a request for a range
	 * of length 6 around point 0 within <code>[0,2]</code> returns
	 * <code>[0,2]</code>).
	 * <p>
	 * E.g. <code>centreAroundPoint</code>(range(5,50), 6, 10) will return range
	 * "5,14"
	 *
	 * @param restriction
	 * @param point
	 * @param length
	 * @throws NullPointerException
	 *             if <code>restriction</code> is <code>null</code>
	 * @throws IllegalArgumentException
	 *             if <code>point</code> is outside of <code>restriction</code> or
	 *             <code>length</code> is less than 1
	 * @deprecated Use {@link IntRangeTransformer#createRangeCenteredAroundPoint(int, int, org.apache.commons.lang.math.IntRange)} instead.
	 */
	@Deprecated
	public static OldRange centreAroundPoint(OldRange restriction, int point, int length) {
		// Null is rejected explicitly, unlike the IntRange version, where a null restriction means
		// no restriction.
		if( restriction == null )
			throw new NullPointerException( "Restriction must not be null." );
		if( !restriction.contains( point ) ) {
			throw new IllegalArgumentException( "Point " + point + " is outside of range " + restriction );
		}
		if( length < 1 ) {
			throw new IllegalArgumentException( "Range length must be at least 1. " + length + " was given." );
		}
		/*
		 * First calculate the range bounds.
		 */
		// leftRangeLength includes the point itself
		int leftRangeLength = ( length / 2 ) + 1;
		// Length 10 splits into 6 on the left, including the point, and 4 on the right; an even
		// length leaves one more element left of the point than right of it.
		int rightRangeLength = length - leftRangeLength;
		// start index: the point minus the elements left of it
		int from = point - ( leftRangeLength - 1 );
		// and the end index
		int to = point + rightRangeLength;
		OldEditableRange range = new OldEditableRange( from, to );

		/*
		 * Now crop the range to the restriction range. If the calculated range is not
		 * in the restriction then shift it as close as posible to it.
		 */

		if( range.getFrom() < restriction.getFrom() ) {
			/* The calculated range sticks out on the left side of the restriction range */
			int shift = restriction.getFrom() - range.getFrom();
			// With restriction [5,50], point 6 and length 10, the computed [1,10] moves right by 4
			// to [5,14].
			range.shift( shift );
		}
		if( range.getTo() > restriction.getTo() ) {
			/* The calculated range sticks out on the right side of the restriction range */
			int shift = ( range.getTo() - restriction.getTo() );
			// This runs after the right shift, so when the restriction is shorter than length the
			// range ends up past the left edge again: length 6 at 0 in [0,2] goes [-3,2], then
			// [0,5], and back to [-3,2].
			range.shift( -shift );
		}
		// The crop clamps that case to [0,2]; a range that already fits is left unchanged.
		range.crop( restriction );
		return range.getRange();
	}

}
