/*
 * Wraps a commons-lang DoubleRange and derives new wrappers from it. crop and shift never change
 * the held range; each builds a new DoubleRange and returns it through getInstance, so calls can
 * be chained.
 */
package pl.syledor.dynx.lang.math;

import org.apache.commons.lang.math.DoubleRange;

public class DoubleRangeTransformer {

	/**
	 * Leaves range unset, and getLength, crop and shift all read it.
	 */
	protected DoubleRangeTransformer() {
	};

	public DoubleRangeTransformer(DoubleRange range) {
		this.range = range;
	}

	public static DoubleRangeTransformer getInstance(DoubleRange range) {
		return new DoubleRangeTransformer( range );
	}

	public double getLength() {
		// Continuous length with no +1, so [2.5, 4.0] has length 1.5.
		return range.getMaximumDouble() - range.getMinimumDouble();
	}

	/**
	 * Transformed range
	 */
	private DoubleRange range;

	public DoubleRange getRange() {
		return range;
	}

	/**
	 * Cut the parts of the range lying out of the <code>constraint</code> range.
	 * 
	 * @param constraint
	 *            constraints that bound returned range
	 * @return A new instance of DoubleRangeTransformer
	 */
	public DoubleRangeTransformer crop(DoubleRange constraint) {
		double newMinimum = range.getMinimumDouble();
		double newMaximum = range.getMaximumDouble();
		// Only narrows: each bound is replaced only when it lies outside the constraint, so [0,10]
		// cropped by [2,20] gives [2,10].
		if( range.getMinimumDouble() < constraint.getMinimumDouble() ) {
			newMinimum = constraint.getMinimumDouble();
		}
		if( range.getMaximumDouble() > constraint.getMaximumDouble() ) {
			newMaximum = constraint.getMaximumDouble();
		}
		return getInstance( new DoubleRange( newMinimum, newMaximum ) );
	}

	/**
	 * Shift range bounds by given <code>amount</code>.
	 * 
	 * @param amount
	 *            amount by which ranges are to be shifted
	 * @return A new instance of DoubleRangeTransformer
	 */
	public DoubleRangeTransformer shift(double amount) {
		double newMinimum = range.getMinimumDouble() + amount;
		double newMaximum = range.getMaximumDouble() + amount;
		return getInstance( new DoubleRange( newMinimum, newMaximum ) );
	}

}
