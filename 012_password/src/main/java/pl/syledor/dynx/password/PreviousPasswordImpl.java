package pl.syledor.dynx.password;

import java.util.Date;

/**
 * Implementacja hasła historycznego: hasło zastąpione nowym wraz z momentem tej zmiany.
 */
public class PreviousPasswordImpl extends PasswordImpl implements PreviousPassword {

    protected Date changeDate;

    /**
     * Tworzy hasło historyczne.
     *
     * @param encodedPassword zakodowane hasło
     * @param creationDate czas utworzenia hasła
     * @param expirationDate czas wygaśnięcia hasła, null jeśli nie wygasało
     * @param encoderClassName nazwa klasy enkodera hasła
     * @param changeDate moment zastąpienia hasła nowym
     */
    PreviousPasswordImpl(String encodedPassword, Date creationDate, Date expirationDate, String encoderClassName, Date changeDate) {
        super(encodedPassword, creationDate, expirationDate, encoderClassName);
        this.changeDate = changeDate;
    }

    @Override
    public Date getChangeDate() {
        return changeDate;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof PreviousPasswordImpl)) {
            return false;
        }
        PreviousPasswordImpl other = (PreviousPasswordImpl) obj;
        return changeDate == null ? other.changeDate == null : changeDate.equals(other.changeDate);
    }
}
