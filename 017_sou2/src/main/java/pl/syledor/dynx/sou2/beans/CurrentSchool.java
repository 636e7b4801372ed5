/*
 * Extends School with a place in school and a list of marks sheets, and can be built from an
 * existing School or from a name and short name. The marks-sheet list is created once and returned
 * live, so callers add sheets through getMarksSheets. equals and hashCode start from School's
 * versions and then add both fields. equals also requires the exact same class, so a subclass
 * instance is never equal to a CurrentSchool. Because the list is mutable, changing it while the
 * object sits in a hash-based collection changes its hash.
 */
package pl.syledor.dynx.sou2.beans;

import java.util.LinkedList;
import java.util.List;

import pl.syledor.dynx.sou2.ReadableCurrentSchool;
import pl.syledor.dynx.sou2.ReadableMarksSheet;
import pl.syledor.dynx.sou2.ReadablePlaceInSchool;

public class CurrentSchool extends School implements ReadableCurrentSchool {

	private ReadablePlaceInSchool placeInSchool;
	private final List<ReadableMarksSheet> marksSheets = new LinkedList<>();

	public CurrentSchool(School school) {
		super(school);
	}

	public CurrentSchool(String name, String shortName) {
		super(name, shortName);
	}

	@Override
	public ReadablePlaceInSchool getPlaceInSchool() {
		return placeInSchool;
	}

	public void setPlaceInSchool(ReadablePlaceInSchool placeInSchool) {
		this.placeInSchool = placeInSchool;
	}

	@Override
	public List<ReadableMarksSheet> getMarksSheets() {
		return marksSheets;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((marksSheets == null) ? 0 : marksSheets.hashCode());
		result = prime * result + ((placeInSchool == null) ? 0 : placeInSchool.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		CurrentSchool other = (CurrentSchool) obj;
		if (marksSheets == null) {
			if (other.marksSheets != null)
				return false;
		} else if (!marksSheets.equals(other.marksSheets))
			return false;
		if (placeInSchool == null) {
			if (other.placeInSchool != null)
				return false;
		} else if (!placeInSchool.equals(other.placeInSchool))
			return false;
		return true;
	}
}
