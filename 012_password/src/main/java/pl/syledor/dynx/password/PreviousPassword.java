package pl.syledor.dynx.password;

import java.util.Date;

/**
 * Format hasła historycznego, zakodowanego i zastąpionego bieżącym hasłem. W przypadku haseł niepodlegających wygasaniu pole określające czas wygaśnięcia przybiera wartośc null.
 * 
 */
public interface PreviousPassword extends Password
{
    /**
     * Moment zastąpienia hasła nowym.
     *
     * @return data zmiany hasła
     */
    public Date getChangeDate();

    /**
     * Moment wygaśnięcia hasła. Null jeśli hasło nie wygasało.
     * 
     * @return moment wygaśnięcia hasła
     */
    @Override
    public Date getExpirationDate();
}
