package pl.syledor.dynx.password.encoder;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Klasa przekształcająca hasło postaci zwykłej w postać zaszyfrowaną metodą MD5.
 * Singleton.
 *
 */
public class MD5PasswordEncoder implements PasswordEncoder {

	/**
	 * Konstruktor widoczny w obrębie pakietu.
	 */
	MD5PasswordEncoder() {
	}

	/**
	 *
	 * @param plainTextPassword - hasło w postaci zwykłej do zaszyfrowania.
	 * @return hasło zaszyfrowane
	 */
	@Override
	public String encodePassword(String plainTextPassword) {
		return DigestUtils.md5Hex(plainTextPassword);
	}

	private static MD5PasswordEncoder instance;

	/**
	 * Metoda zwraca singleton szyfrujący format hasła.
	 *
	 * @return
	 */
	public static MD5PasswordEncoder getInstance() {
		if (instance == null) {
			instance = new MD5PasswordEncoder();
		}
		return instance;
	}
}
