/*
 * Extends the common school view with the pupil's place in the school and the pupil's list of
 * marks sheets.
 */
package pl.syledor.dynx.sou2;

import java.util.List;

public interface ReadableCurrentSchool extends ReadableSchool {

    public ReadablePlaceInSchool getPlaceInSchool();

    public List<ReadableMarksSheet> getMarksSheets();

}
