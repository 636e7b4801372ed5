/*
 * Records a pupil's placement in a school for one year through ReadablePlaceInSchool: status,
 * class level, class symbol, profile, and numbers in the register and in the pupils' book. Only
 * status is required, at construction and on every later set. The other fields are unchecked and
 * start as 0 or null.
 */
package pl.syledor.dynx.sou.beans;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadablePlaceInSchool;

/**
 * The generated equals and hashCode cover all seven fields plus extendedProperties.
 */
@EqualsAndHashCode
public class PlaceInSchool implements ReadablePlaceInSchool {

    private Status status;
    private int classLevel;
    private String symbol;
    private int schoolYear;
    private int numberInRegister;
    private String profile;
    private int numberInPupilsBook;

    @Getter
    @Setter
    private ExtendedProperties extendedProperties = new ExtendedProperties();

    /**
     * Status is the only constructor argument. An unset numberInRegister or schoolYear therefore
     * reads as 0, the same as one explicitly set to 0.
     */
    public PlaceInSchool(Status status) {
        setStatus(status);
    }

    @Override
    public int getClassLevel() {
        return classLevel;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public int getSchoolYear() {
        return schoolYear;
    }

    @Override
    public int getNumberInRegister() {
        return numberInRegister;
    }

    @Override
    public String getProfile() {
        return profile;
    }

    @Override
    public int getNumberInPupilsBook() {
        return numberInPupilsBook;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /**
     * Throwing here, and not only in the constructor, keeps getStatus non-null for the object's
     * whole life.
     */
    public void setStatus(Status status) {
        if (status == null) {
            throw new IllegalArgumentException("Status cannot be set to null");
        }
        this.status = status;
    }

    public void setClassLevel(int classLevel) {
        this.classLevel = classLevel;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSchoolYear(int schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setNumberInRegister(int numberInRegister) {
        this.numberInRegister = numberInRegister;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setNumberInPupilsBook(int numberInPupilsBook) {
        this.numberInPupilsBook = numberInPupilsBook;
    }
}
