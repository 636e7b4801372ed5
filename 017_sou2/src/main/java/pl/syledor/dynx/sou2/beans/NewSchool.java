/*
 * The school a pupil moves to: a School with the pupil's place in it and no marks sheets. It is
 * built from an existing School. equals and hashCode add the place to School's versions.
 */
package pl.syledor.dynx.sou2.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ReadableNewSchool;
import pl.syledor.dynx.sou2.ReadablePlaceInSchool;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
public class NewSchool extends School implements ReadableNewSchool {

	private ReadablePlaceInSchool placeInSchool;

	public NewSchool(School school) {
		super(school);
	}
}
