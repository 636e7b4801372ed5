/*
 * Entry for a current school that adds a place in school and a list of marks sheets to the School
 * fields kept by the superclass. equals and hashCode extend the superclass versions with these two
 * fields.
 */
package pl.syledor.dynx.sou.beans;

import java.util.LinkedList;
import java.util.List;

import pl.syledor.dynx.sou.ReadableCurrentSchool;
import pl.syledor.dynx.sou.ReadableMarksSheet;
import pl.syledor.dynx.sou.ReadablePlaceInSchool;
import pl.syledor.dynx.sou.ReadableSchool;

/**
 * POJO bean
 */
public class CurrentSchool extends School implements ReadableCurrentSchool {

	private ReadablePlaceInSchool placeInSchool;
	/**
	 * Final and created empty, so getMarksSheets always returns this same live list, and sheets
	 * are added by modifying it. List equality depends on order, so the same sheets in a different
	 * order make two schools unequal.
	 */
	private final List<ReadableMarksSheet> marksSheets = new LinkedList<ReadableMarksSheet>();
	
	/**
	 * Construct a school entry.
	 * 
	 * @param type type of the school
	 * @param pupilsAgeGroup age group of the pupils
	 * @param publicStatus public status of the school
	 */
	public CurrentSchool(ReadableSchool.Type type, ReadableSchool.PupilsAgeGroup pupilsAgeGroup, ReadableSchool.PublicStatus publicStatus) {
		super(type, pupilsAgeGroup, publicStatus);
	}
	
	/**
	 * Construct a school entry basing on some other school entry.
	 * 
	 * @param current a source of data
	 */
	public CurrentSchool(School current) {
		// Only superclass state is taken from the source. The place in school starts null and the
		// marks-sheet list starts empty.
		super(current);
	}

	@Override
	public ReadablePlaceInSchool getPlaceInSchool() {
		return placeInSchool;
	}
	
	@Override
	public List<ReadableMarksSheet> getMarksSheets() {
		return marksSheets;
	}
	
	public void setPlaceInSchool(ReadablePlaceInSchool placeInSchool) {
		this.placeInSchool = placeInSchool;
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
		// The superclass comparison must pass first. After the class check, only another
		// CurrentSchool can be equal, and only if both extra fields also match.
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
