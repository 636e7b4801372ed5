package pl.syledor.dynx.password;

/**
 * Wyjątek zgłaszany, gdy hasła nie da się wygenerować, zakodować lub zweryfikować. Nadklasa wyjątków enkoderów i polityk haseł.
 */
public class PasswordException extends Exception {

    private static final long serialVersionUID = -4163052466418223807L;

    public PasswordException(String message) {
        super(message);
    }

    public PasswordException(String message, Throwable cause) {
        super(message, cause);
    }
}
