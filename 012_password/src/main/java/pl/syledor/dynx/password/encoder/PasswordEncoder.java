package pl.syledor.dynx.password.encoder;

/**
 * Interfejs dla klas szyfrujących format hasła.
 * Klasy implementujące ten interfejs powinny mieć statyczną, bezargumentową metodę publiczną getInstance.
 *
 */
public interface PasswordEncoder {

	/**
	 * Metoda zwraca zaszyfrowane hasło w danym formacie.
	 *
	 * @param plainTextPassword
	 * @return
	 */
	public String encodePassword(String plainTextPassword);
}
