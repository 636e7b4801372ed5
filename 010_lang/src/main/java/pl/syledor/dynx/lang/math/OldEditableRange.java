/*
 * Mutable OldRange whose shift and crop rewrite the inherited from and to fields in place.
 */
package pl.syledor.dynx.lang.math;

/**
 * Represents editable range of integer numbers. Includes both begin and end. The
 * method {@link OldEditableRange#getRange()} returns an immutable copy of the
 * current state of the range.
 */
@Deprecated
public class OldEditableRange extends OldRange {

	public OldEditableRange(int from, int to) {
		super( from, to );
	}

	/**
	 * Shift range indices by specified <code>amount</code>.
	 *
	 * @param amount
	 */
	public void shift(int amount) {
		this.from += amount;
		this.to += amount;
	}

	/**
	 * Crop range indices to bounds
	 *
	 * @param boundary
	 */
	public void crop(OldRange boundary) {
		this.from = Math.max( this.from, boundary.from );
		this.to = Math.min( this.to, boundary.to );
	}

	/**
	 * Returns immutable instance of range.
	 */
	public OldRange getRange() {
		// Builds a fresh OldRange from the current bounds, so later shift or crop calls leave it
		// unchanged.
		return new OldRange( this.from, this.to );
	}

}
