package pl.syledor.dynx.password;

import java.util.Date;

import pl.syledor.dynx.password.encoder.EncoderClassAbusesInterfaceException;
import pl.syledor.dynx.password.encoder.NoEncoderClassException;
import pl.syledor.dynx.password.encoder.PasswordEncoder;

/**
 * Podstawowy interfejs obiektu przechowującego hasło do uwierzytelniania lub dodatkowe informacje na temat hasła.
 * 
 */
public interface Password
{
    /**
     * Czas utworzenia hasła.
     * 
     * @return czas utworzenia hasła
     */
    public Date getCreationDate();

    /**
     * Zwraca instancję enkodera, którym zakodowano hasło.
     * 
     * @return instancja enkodera dla encji hasła
     * @throws EncoderClassAbusesInterfaceException
     * @throws NoEncoderClassException
     */
    public PasswordEncoder getEncoder() throws EncoderClassAbusesInterfaceException, NoEncoderClassException;

    /**
     * Czas wygaśnięcia hasła.
     * 
     * @return czas wygaszenia hasła, null jeśli nie wygasa
     */
    public Date getExpirationDate();

    /**
     * Sprawdza czy przekazane hasło plainText zgadza się z tym zarejestrowanym dla tego obiektu.
     * 
     * @param plainText hasło do sprawdzenia
     * @return true jesli hasło się zgadza
     * @throws EncoderClassAbusesInterfaceException
     * @throws NoEncoderClassException
     */
    public boolean checkPlainText(String plainText) throws EncoderClassAbusesInterfaceException, NoEncoderClassException;

    /**
     * Sprawdza czy zakodowana forma hasła przekazana jako argument zgadza się z tą zarejestrowaną dla tego obiektu.
     * 
     * @param encodedPassword
     * @return true jeśli hasło się zgadza
     */
    public boolean checkEncoded(String encodedPassword);

    /**
     * Hasło w zakodowanej formie.
     * 
     * @return wartość hasła po zakodowaniu
     */
    public String getEncodedValue();

    /**
     * Zwraca pełną nazwę klasy enkodera hasła.
     * 
     * @return nazwa klasy enkodera
     */
    public String getEncoderClassName();
}
