/*
 * Holds the active encoded password together with a newest-first history of retired ones, and
 * checks expiry against the system clock on every call. The history is the same list object passed
 * to the constructor and returned by getPreviousPasswords. That lets
 * PasswordCandidateImpl.makeCurrent prepend to it and hand it on to the next current password.
 * createPrevious turns this password into a history entry stamped with the time of the call.
 */
package pl.syledor.dynx.password;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import pl.syledor.dynx.password.encoder.PasswordEncoder;

/**
 * Implementacja obiektu przechowującego bieżące hasło z listą poprzednich. Metoda getPreviousPasswords() zwraca listę przechowywaną w obiekcie, więc jej
 * modyfikacja zmienia stan obiektu.
 * 
 */
public class CurrentPasswordImpl extends PasswordImpl implements CurrentPassword {
    /**
     * Defaults to an empty list for the no-argument constructor; the other constructor replaces it
     * with the caller's list without copying.
     */
    List<PreviousPassword> previousPasswords = new LinkedList<PreviousPassword>();

    CurrentPasswordImpl() {
    }

    /**
     * Tworzy nowy obiekt przechowujący bieżące hasło.
     * 
     * @param encodedPassword zakodowane hasło
     * @param creationDate czas utworzenia hasła
     * @param expirationDate czas wygaśnięcia hasła
     * @param encoder enkoder hasła
     * @param previousPasswords lista poprzednich haseł
     */
    CurrentPasswordImpl(String encodedPassword, Date creationDate, Date expirationDate, PasswordEncoder encoder, List<PreviousPassword> previousPasswords) {
        super(encodedPassword, creationDate, expirationDate, encoder);
        this.previousPasswords = previousPasswords;
    }

    @Override
    public PreviousPassword createPrevious() {
        // The change date is the moment of this call, and the encoder is carried over by class
        // name.
        return new PreviousPasswordImpl(getEncodedValue(), getCreationDate(), getExpirationDate(), getEncoderClassName(), new Date());
    }

    @Override
    public Interval getTimeToExpire() {
        // A null expiration date means the password never expires, so there is no interval to
        // report.
        if (getExpirationDate() == null) {
            return null;
        }
        Date now = new Date();
        // While the password is valid, the interval runs from now to the expiry; once it has
        // expired, it runs from the expiry to now and shows how long ago it lapsed. The test is the
        // one isExpired makes, on the same reading of the clock.
        if (!now.after(getExpirationDate())) {
            return new Interval(new DateTime(now.getTime()), new DateTime(getExpirationDate().getTime()));
        }
        return new Interval(new DateTime(getExpirationDate().getTime()), new DateTime(now.getTime()));
    }

    @Override
    public List<PreviousPassword> getPreviousPasswords() {
        return previousPasswords;
    }

    @Override
    public boolean isExpired() {
        if (getExpirationDate() == null) {
            return false;
        }
        Date now = new Date();
        // The test is strictly after, so at the exact expiry millisecond the password still counts
        // as valid.
        if (now.after(getExpirationDate())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The base fields (encoded value, encoder and dates) must match first; then the histories
        // are compared element by element through List.equals.
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof CurrentPasswordImpl)) {
            return false;
        }
        CurrentPasswordImpl other = (CurrentPasswordImpl) obj;
        if (previousPasswords == null) {
            if (other.previousPasswords != null) {
                return false;
            }
        } else if (!previousPasswords.equals(other.previousPasswords)) {
            return false;
        }
        return true;
    }
}
