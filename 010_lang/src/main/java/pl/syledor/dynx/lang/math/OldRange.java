/*
 * Immutable range of integer numbers, both ends included, kept for the deprecated OldRangeUtils
 * and OldEditableRange; the subclass changes from and to directly.
 */
package pl.syledor.dynx.lang.math;

/**
 * Represents range of integer numbers. Includes both begin and end.
 */
@Deprecated
public class OldRange {

	protected int from;

	protected int to;

	public OldRange(int from, int to) {
		this.from = from;
		this.to = to;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	public boolean contains(int point) {
		return from <= point && point <= to;
	}

	@Override
	public String toString() {
		return "[" + from + "," + to + "]";
	}

}
