package pl.syledor.dynx.password;

import java.util.List;

import org.joda.time.Interval;

/**
 * Format hasła będącego aktualnie przypisanego do weryfikacji obiektu kredencji pewnego podmiotu.
 * 
 */
public interface CurrentPassword extends Password
{
    /**
     * Tworzy PreviousPassword w tej konfiguracji co obecna wartość. Zastosowanie - w chwili zastępowania bieżącego hasła. Nowo utworzone PreviousPassword
     * powinno być wstawione na poczatek listy zwracanej przez getPreviousPasswords().
     * 
     * @return skonstruowane hasło w formacie historycznym
     */
    public PreviousPassword createPrevious();

    /**
     * Podaje interwał określający jak długo obecne hasło ma pozostać w mocy lub od jak dawna wygasło.
     * 
     * @return interwał ważności hasła, null jeśli nie wygasa
     */
    public Interval getTimeToExpire();

    /**
     * Zwraca listę poprzednich haseł. Lista ta może być potrzebna do weryfikacji połityki hasła. Powinna być pusta w chwili ustawienia pierwszego hasła dla
     * użytkownika.
     * 
     * @return lista poprzednich haseł (od najnowszego)
     */
    public List<PreviousPassword> getPreviousPasswords();

    /**
     * Informuje czy aktualne hasło użytkownika już wygasło.
     * 
     * @return true jeśli hasło już wygasło, false gdy nadal ważne
     */
    public boolean isExpired();

}
