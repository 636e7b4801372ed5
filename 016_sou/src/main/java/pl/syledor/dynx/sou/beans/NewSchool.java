/*
 * School a pupil wants to attend: the School fields kept by the superclass plus the planned place
 * in school. equals and hashCode extend the superclass versions with that place.
 */
package pl.syledor.dynx.sou.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableNewSchool;
import pl.syledor.dynx.sou.ReadablePlaceInSchool;

/**
 * POJO bean
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
public class NewSchool extends School implements ReadableNewSchool {

	private ReadablePlaceInSchool placeInSchool;

	/**
	 * Construct a new school entry basing on some other school entry.
	 *
	 * @param school a source of data
	 */
	public NewSchool(School school) {
		super(school);
	}
}
