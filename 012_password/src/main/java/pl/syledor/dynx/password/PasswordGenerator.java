package pl.syledor.dynx.password;

/**
 * Generator losowych haseł.
 * 
 * 
 */
public interface PasswordGenerator
{
    /**
     * Generuje losowe hasło, niekoniecznie spełniające żadnych polityk.
     * 
     * @return wygenerowane losowe hasło
     */
    public String generatePassword();
}
