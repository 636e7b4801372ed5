/*
 * A school view that adds the pupil's place in that school but no marks sheets.
 */
package pl.syledor.dynx.sou2;

public interface ReadableNewSchool extends ReadableSchool {
    public ReadablePlaceInSchool getPlaceInSchool();

}
