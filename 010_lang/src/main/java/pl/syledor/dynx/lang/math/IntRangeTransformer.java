/*
 * Holds a commons-lang IntRange and returns new wrappers from crop and shift, plus a static helper
 * that builds a range of a requested length around a point. The helper computes unconstrained
 * bounds, shifts the range right and then left to fit the restriction, and finally crops it,
 * chaining getInstance, shift, crop and getRange.
 */
package pl.syledor.dynx.lang.math;

import org.apache.commons.lang.math.IntRange;

public class IntRangeTransformer {

	protected IntRangeTransformer() {
	};

	public IntRangeTransformer(IntRange range) {
		this.range = range;
	}

	public static IntRangeTransformer getInstance(IntRange range) {
		return new IntRangeTransformer( range );
	}

	public int getLength() {
		// Counts integers with both ends included, so [5,14] has length 10.
		return range.getMaximumInteger() - range.getMinimumInteger() + 1;
	}

	/**
	 * Transformed range
	 */
	private IntRange range;

	public IntRange getRange() {
		return range;
	}

	/**
	 * Cut range elements with indices out of the <code>constraint</code> range.
	 * 
	 * @param constraint
	 *            constraints that bound returned range
	 * @return A new instance of IntRangeTransformer
	 */
	public IntRangeTransformer crop(IntRange constraint) {
		int newMinimum = range.getMinimumInteger();
		int newMaximum = range.getMaximumInteger();
		// Only narrows: [0,10] cropped by [3,20] gives [3,10].
		if( range.getMinimumInteger() < constraint.getMinimumInteger() ) {
			newMinimum = constraint.getMinimumInteger();
		}
		if( range.getMaximumInteger() > constraint.getMaximumInteger() ) {
			newMaximum = constraint.getMaximumInteger();
		}
		return getInstance( new IntRange( newMinimum, newMaximum ) );
	}

	/**
	 * Shift range elements indices with given <code>amount</code>.
	 * 
	 * @param amount
	 *            amount by which ranges are to be shifted
	 * @return A new instance of IntRangeTransformer
	 */
	public IntRangeTransformer shift(int amount) {
		int newMinimum = range.getMinimumInteger() + amount;
		int newMaximum = range.getMaximumInteger() + amount;
		return getInstance( new IntRange( newMinimum, newMaximum ) );
	}

	/**
	 * Returns range of given <code>length</code> around some <code>point</code>.
	 * If the range cannot be centered exactly, the larger part of the range is on
	 * the left side of the point.
	 * <p>
	 * The <code>restriction</code> may be null in which case there is no
	 * restriction.
	 * <p>
	 * If the range sticks out of the <code>restriction</code>, it is shifted into
	 * it. If the <code>restriction</code> is shorter than <code>length</code>, the
	 * range is cropped to the <code>restriction</code> (e.g. a request for a range of
	 * length 6 around point 0 within <code>[0,2]</code> returns <code>[0,2]</code>).
	 * <p>
	 * E.g. <code>createRangeCenteredAroundPoint</code>(6, 10, range(5,50)) will
	 * return range "5,14"
	 * 
	 * @param point
	 * @param length
	 * @param restriction
	 * @throws IllegalArgumentException
	 *             if <code>point</code> is outside of <code>restriction</code> or
	 *             <code>length</code> is less than 1
	 */
	public static IntRange createRangeCenteredAroundPoint(int point, int length, IntRange restriction) {
		if( restriction != null && !restriction.containsInteger( point ) )
			throw new IllegalArgumentException( "Point " + point + " is outside of range " + restriction );
		if( length < 1 )
			throw new IllegalArgumentException( "Range length must be at least 1. " + length + " was given." );

		/*
		 * First calculate range bounds without any restrictions.
		 */

		int leftRangeLength = ( length / 2 ) + 1;
		// The left part includes the point: length 10 splits 6 and 4, length 5 splits 3 and 2, and
		// length 1 splits 1 and 0, so the range is only the point.
		int rightRangeLength = length - leftRangeLength;
		// For point 6 and length 10: from = 6 - 5 = 1 and to = 6 + 4 = 10, giving [1,10].
		int from = point - ( leftRangeLength - 1 );
		int to = point + rightRangeLength;

		/*
		 * Now shift the range into the restriction range and crop it, if given.
		 */
		IntRange range = new IntRange( from, to );
		if( restriction != null ) {
			// A range sticking out on the left shifts right, so [1,10] in [5,50] moves by 4 to
			// [5,14].
			if( range.getMinimumInteger() < restriction.getMinimumInteger() ) {
				int shift = restriction.getMinimumInteger() - range.getMinimumInteger();
				range = getInstance( range ).shift( shift ).getRange();
			}
			// This check runs after the left shift, so a range longer than the restriction is
			// pushed back past the left edge: length 6 around 0 in [0,2] goes [-3,2], then [0,5],
			// then [-3,2] again.
			if( range.getMaximumInteger() > restriction.getMaximumInteger() ) {
				int shift = range.getMaximumInteger() - restriction.getMaximumInteger();
				range = getInstance( range ).shift( -shift ).getRange();
			}

		}
		// Cropping is what finally fits an over-long range, turning [-3,2] into [0,2]; ranges that
		// already fit come back with the same bounds.
		if( restriction != null )
			return getInstance( range ).crop( restriction ).getRange();
		else
			return range;
	}
}
