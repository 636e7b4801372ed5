/*
 * A CharacterClassesPasswordGenerator whose letter and digit sets leave out characters that look
 * alike in print, keeping the same special characters. The superclass constructor only stores the
 * length and counts, so replacing the sets right after it takes effect before any password is
 * generated.
 */
package pl.syledor.dynx.password;

/**
 * Generator haseł o zadanej liczbie drukowalnych znaków z klas, z których usunięto łatwe do pomylenia na wydruku znaki.
 *
 */
public class PrinterSafeCharacterClassesPasswordGenerator extends CharacterClassesPasswordGenerator {

    /**
     * Tworzy nowy generator haseł o podanej długości posiaąjących co najmniej podane liczby drukowalnych znaków z poszczególnych klas znaków. Znaki te bedą
     * wybrane w losowy sposób z podzbiorów drukowalnych znaków poszczególnych klas bez znaków łatwych do pomylenia.
     *
     * @param length zadana długość generowanych haseł
     * @param lowerCaseLettersCnt liczba małych liter
     * @param upperCaseLettersCnt liczba wielkich liter
     * @param digitsCnt liczba cyfr z zakresu 2-9
     * @param specialCharsCnt liczba znaków specjalnych z zakresu !@#$%^&*()-+
     */
    public PrinterSafeCharacterClassesPasswordGenerator(int length, int lowerCaseLettersCnt, int upperCaseLettersCnt, int digitsCnt, int specialCharsCnt) {
        super(length, lowerCaseLettersCnt, upperCaseLettersCnt, digitsCnt, specialCharsCnt);
        setLowerCaseLettersSet("abcdefghijkmnopqrstuvwxyz");
        setUpperCaseLettersSet("ABCDEFGHJKLMNPQRSTUVWXYZ");
        setDigitsSet("23456789");
        setSpecialCharsSet("!@#$%^&*()-+");
    }

}
