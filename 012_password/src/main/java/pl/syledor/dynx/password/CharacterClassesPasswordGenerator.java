/*
 * Builds random passwords in three steps: it draws a required number of characters from each of
 * four editable character sets, tops the result up to the target length from the union of those
 * sets, and then shuffles it. One SecureRandom, created in the constructor, supplies the
 * randomness for both drawing and shuffling. Every generatePassword call reads the set and count
 * fields fresh, so setters or subclasses can change them between calls. On top of raw generation,
 * the class retries until a policy chain accepts a candidate, and can turn that candidate into the
 * new current password.
 */
package pl.syledor.dynx.password;

import java.security.SecureRandom;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import pl.syledor.dynx.password.policy.PasswordPolicyChain;

/**
 * Generuje losowe hasła o zadanej długości i w zadanej liczbie przypadków drukowalnych znaków z wybranych klas znaków. Liczby znaków z poszczególnych klas
 * i liczba wszystkie mogą być dobrane tak, by wygenerowane hasło spełniało polityki bezpieczeństwa zadające wymogi dotyczące liczby drukowalnych znaków z
 * poszczególnych klas znaków o ile takie istnieją. Zbiory drukowalnych znaków w klasach mogą być zmienione przez zadeklarowania dzieci klasy bądź dostęp do
 * własciwości.
 * 
 *
 */
public class CharacterClassesPasswordGenerator implements PasswordGenerator {

    /**
     * Created once as a SecureRandom in the constructor and shared by drawCharacter, for picking
     * characters, and generatePassword, for picking the shuffle order.
     */
    protected Random random;

    /**
     * Target length. generatePassword only adds filler while the list is shorter than this, so
     * when the class counts add up to more, the password comes out longer: length 6 with counts 3,
     * 3, 2, 0 gives 8 characters. Only the constructor rejects a negative value.
     */
    protected int length;

    /**
     * Each set string is drawn from uniformly by index, so a character that appears twice in a set
     * is twice as likely to be picked.
     */
    protected String lowerCaseLettersSet = "abcdefghijklmnopqrstuvwxyz";

    /**
     * Each count is a minimum for its class. A count of zero or below makes that class loop add
     * nothing, but the class can still appear through filler drawn from the union.
     */
    protected int lowerCaseLettersCnt;

    protected String upperCaseLettersSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    protected int upperCaseLettersCnt;

    protected String digitsSet = "0123456789";

    protected int digitsCnt;

    protected String specialCharsSet = "!@#$%^&*()-+";

    protected int specialCharsCnt;

    /**
     * Tworzy nowy generator haseł o podanej długości posiaąjących co najmniej podane liczby drukowalnych znaków z poszczególnych klas znaków. Znaki te bedą
     * wybrane w losowy sposób z podzbiorów drukowalnych znaków poszczególnych klas znaków.
     * 
     * @param length zadana długość generowanych haseł
     * @param lowerCaseLettersCnt liczba małych liter z zakresu a-z
     * @param upperCaseLettersCnt liczba wielkich liter z zakresu A-Z
     * @param digitsCnt liczba cyfr z zakresu 0-9
     * @param specialCharsCnt liczba znaków specjalnych z zakresu !@#$%^&*()-+
     */
    public CharacterClassesPasswordGenerator(int length, int lowerCaseLettersCnt, int upperCaseLettersCnt, int digitsCnt, int specialCharsCnt) {
        // Only length is validated here; the counts are accepted as given and are checked against
        // their sets at generation time.
        if (length < 0) {
            throw new IllegalArgumentException("Length cannot be less then 0.");
        }
        this.random = new SecureRandom();
        this.length = length;
        this.lowerCaseLettersCnt = lowerCaseLettersCnt;
        this.upperCaseLettersCnt = upperCaseLettersCnt;
        this.digitsCnt = digitsCnt;
        this.specialCharsCnt = specialCharsCnt;
    }

    /**
     * Losuje znak ze zbioru drukowalnych znaków przekazanego jako argument funkcji.
     * 
     * @param set zbiór drukowalnych znaków do losowania
     * @return wylosowany znak
     */
    protected char drawCharacter(String set) {
        // Guards the nextInt call below, which requires a positive bound.
        if (set.length() == 0) {
            throw new IllegalArgumentException("Cannot draw random character from an empty set.");
        }
        // nextInt(n) returns an index in 0..n-1, so every position in the set is equally likely.
        return set.charAt(random.nextInt(set.length()));
    }

    /**
     * Tworzy nowe losowe hasło o długości i doznaczonaiu liczbie znaków z klas i o zbiorach drukowalnych znaków zdefinowanych przez parametry generatora.
     * 
     * @return wygenerowane hasło o zadanej długości ze wskazanymi liczbami znaków z klas o podanych zbiorach
     */
    @Override
    public String generatePassword() {
        // Rejects the case where all four sets are empty, even when length and counts are zero, so
        // the filler step always has at least one character in the union to draw from.
        if ((lowerCaseLettersSet.length() == 0) && (upperCaseLettersSet.length() == 0) && (digitsSet.length() == 0) && (specialCharsSet.length() == 0)) {
            throw new IllegalArgumentException("Cannot generate random password without characters classes.");
        }

        // Holds the drawn characters in class order until the final shuffle; a list is used so the
        // shuffle can remove elements by index.
        List<Character> randomChars = new LinkedList<Character>();

        // Each class is checked just before its own loop, so an empty set fails only when that
        // class actually needs characters; a count of zero with an empty set is allowed.
        if ((lowerCaseLettersCnt > 0) && (lowerCaseLettersSet.length() == 0)) {
            throw new IllegalArgumentException("Cannot generate password with " + lowerCaseLettersCnt + " lower case letters with empty lower case letters set.");
        }

        // Counting down a local copy leaves the configured count unchanged for later calls.
        for (int t_lowerCaseLettersCnt = lowerCaseLettersCnt; t_lowerCaseLettersCnt > 0; t_lowerCaseLettersCnt--) {
            randomChars.add(drawCharacter(lowerCaseLettersSet));
        }

        if ((upperCaseLettersCnt > 0) && (upperCaseLettersSet.length() == 0)) {
            throw new IllegalArgumentException("Cannot generate password with " + upperCaseLettersCnt + " upper case letters with empty upper case letters set.");
        }

        for (int t_upperCaseLettersCnt = upperCaseLettersCnt; t_upperCaseLettersCnt > 0; t_upperCaseLettersCnt--) {
            randomChars.add(drawCharacter(upperCaseLettersSet));
        }

        if ((digitsCnt > 0) && (digitsSet.length() == 0)) {
            throw new IllegalArgumentException("Cannot generate password with " + digitsCnt + " digits with empty digits set.");
        }

        for (int t_digitsCnt = digitsCnt; t_digitsCnt > 0; t_digitsCnt--) {
            randomChars.add(drawCharacter(digitsSet));
        }

        if ((specialCharsCnt > 0) && (specialCharsSet.length() == 0)) {
            throw new IllegalArgumentException("Cannot generate password with " + specialCharsCnt + " spcial chars with empty spcial chars set.");
        }

        for (int t_specialCharsCnt = specialCharsCnt; t_specialCharsCnt > 0; t_specialCharsCnt--) {
            randomChars.add(drawCharacter(specialCharsSet));
        }

        // Union of the four current sets. An empty set adds nothing, and a character that appears
        // in more than one set gets extra weight in the filler draws.
        String fullSet = lowerCaseLettersSet + upperCaseLettersSet + digitsSet + specialCharsSet;

        // Tops up with characters from the union. For example, length 10 with counts 2, 1, 1, 1
        // yields 5 class characters, then 5 filler draws from the 74-character default union.
        while (randomChars.size() < length) {
            randomChars.add(drawCharacter(fullSet));
        }

        String generatedPassword = "";

        // Each pass removes a uniformly chosen remaining element and appends it, so every ordering
        // is equally likely and the class characters drawn first do not stay at the front. The
        // list is empty when the loop ends.
        while (randomChars.size() > 0) {
            generatedPassword += randomChars.remove(random.nextInt(randomChars.size()));
        }

        return generatedPassword;
    }

    /**
     * Getter. Podaje docelową długość generoanych haseł.
     * 
     * @return docelowa długość hasła
     */
    public int getLength() {
        return length;
    }

    /**
     * Setter. Ustawia docelową długość generowanych haseł.
     * 
     * @param length docelowa długość hasła
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Getter. Podaje zbiór znaków z których wybierane są drukowalne znaki w klasie znaków małych liter.
     * 
     * @return zbiór znaków dla małych liter
     */
    public String getLowerCaseLettersSet() {
        return lowerCaseLettersSet;
    }

    /**
     * Setter. Ustawia zbiór znaków z którego wybierane są drukowalne małe litery.
     * 
     * @param lowerCaseLettersSet zbiór dlot wybierania małych liter
     */
    public void setLowerCaseLettersSet(String lowerCaseLettersSet) {
        this.lowerCaseLettersSet = lowerCaseLettersSet;
    }

    /**
     * Getter. Podaje liczbę wymaganych małych liter.
     * 
     * @return wymagana liczba małych liter
     */
    public int getLowerCaseLettersCnt() {
        return lowerCaseLettersCnt;
    }

    /**
     * Setter. Ustawia liczbę wymaganych małych liter.
     * 
     * @param lowerCaseLettersCnt wymagana liczba małych liter
     */
    public void setLowerCaseLettersCnt(int lowerCaseLettersCnt) {
        this.lowerCaseLettersCnt = lowerCaseLettersCnt;
    }

    /**
     * Getter. Pobiera zbiór znaków z którego wybierane są wielkie litery.
     * 
     * @return zbiór znaków dla wielkich lit er
     */
    public String getUpperCaseLettersSet() {
        return upperCaseLettersSet;
    }

    /**
     * Setter. Ustawia zbiór znaków z którego wybierane są znaki drukowalne klasy wielkich liter.
     * 
     * @param upperCaseLettersSet zbiór znaków dla wielkich liter
     */
    public void setUpperCaseLettersSet(String upperCaseLettersSet) {
        this.upperCaseLettersSet = upperCaseLettersSet;
    }

    /**
     * Getter. Pobiera liczbę wymaganych wielkich liter w wygenerowanym hasle.
     * 
     * @return liczba wymaganych wielkich liter
     */
    public int getUpperCaseLettersCnt() {
        return upperCaseLettersCnt;
    }

    /**
     * Setter. Ustawia liczbę wymaganych wielkich liter w generowanym hasle.
     * 
     * @param upperCaseLettersCnt liczba wymaganych wielkich liter
     */
    public void setUpperCaseLettersCnt(int upperCaseLettersCnt) {
        this.upperCaseLettersCnt = upperCaseLettersCnt;
    }

    /**
     * Getter. Pobiera zbiór znaków z którego wybierane są drukowlne znaki klasy cyfr.
     * 
     * @return zbiór znaków dla klasy cyfr
     */
    public String getDigitsSet() {
        return digitsSet;
    }

    /**
     * Setter. Ustawia zbiór znaków z którego wybierane będą drukowalne znaki klasy cyfr.
     * 
     * @param digitsSet zbiór znaków dla klasy cyfr
     */
    public void setDigitsSet(String digitsSet) {
        this.digitsSet = digitsSet;
    }

    /**
     * Getter. Pobiera wymaganą liczbę cyfr w wygenerowanym hasle.
     * 
     * @return wymagana liczba cyfr
     */
    public int getDigitsCnt() {
        return digitsCnt;
    }

    /**
     * Setter. Ustawia wymaganą liczbę cyfr w wygenerowanym hasle.
     * 
     * @param digitsCnt wymagana liczba cyfr
     */
    public void setDigitsCnt(int digitsCnt) {
        this.digitsCnt = digitsCnt;
    }

    /**
     * Getter. Pobiera zbiór znaków dla klasy znaków specjalnych.
     * 
     * @return zbiór znaków dla klasy znaków specjalnych
     */
    public String getSpecialCharsSet() {
        return specialCharsSet;
    }

    /**
     * Setter. Ustawia zbiór znaków dla klasy znaków specjalnych, z których mają być pobierane losowe drukowalne znaki.
     * 
     * @param specialCharsSet zbiór znaków dla klasy znaków specjalnych
     */
    public void setSpecialCharsSet(String specialCharsSet) {
        this.specialCharsSet = specialCharsSet;
    }

    /**
     * Getter. Zwraca liczbę wymaganych znaków specjalnych w wygenerowanym hasle.
     * 
     * @return wymagana liczba znaków specjalnych
     */
    public int getSpecialCharsCnt() {
        return specialCharsCnt;
    }

    /**
     * Setter. Ustawika liczbę wymaganych znaków specjalnych w wygenerowanym hasle.
     * 
     * @param specialCharsCnt wymagana liczba znaków specjalnych
     */
    public void setSpecialCharsCnt(int specialCharsCnt) {
        this.specialCharsCnt = specialCharsCnt;
    }

    /**
     * Pobiera kandydata na hasło, który spełnia podany łańcuch polityk haseł. Wykonuje do 20 prób generowania hasła. Jeśli łańcuch polityk jest null,
     * zwracany jest pierwszy wygenerowany kandydat.
     * 
     * @param policyChain łańcuch polityk haseł, które musi spełniać hasło (może być null)
     * @param current aktualnie obowiązujące hasło, przekazywane do weryfikacji polityk
     * @return wygenerowane hasło, które spełnia przekazane jako parametr polityki
     * @throws pl.syledor.dynx.password.PasswordException zgłaszany jeśli nie znaleziono odpowiedniego kandydata
     */
    public PasswordCandidate getPasswordCandidateSatisfyingPolicies(PasswordPolicyChain policyChain, CurrentPassword current) throws PasswordException {
        // Each attempt generates a fresh password and wraps it as a candidate; with no chain, the
        // first attempt is returned at once.
        for (int i = 0; i < 20; i++) {
            PasswordCandidate candidate = new PasswordCandidateImpl(generatePassword());
            if (policyChain == null) {
                return candidate;
            }

            // verify returns the policies the candidate breaks, so an empty list means every
            // policy is satisfied. current is passed through unchanged for the chain to use.
            if (policyChain.verify(candidate, current).size() == 0) {
                return candidate;
            }
        }
        // Reached only after 20 rejected candidates, so settings the chain can never accept end
        // here instead of looping forever.
        throw new PasswordException("Cannot create random password satisfying policy chain in 20 tries.");
    }

    /**
     * Generuje nowe hasło spełniające polityki podanego łańcucha i czyni je bieżącym w miejsce aktualnie obowiązującego hasła, używając jego enkodera.
     * 
     * @param policyChain łańcuch polityk hasła
     * @param current aktualnie obowiązywające hasło
     * @param expirationDate czas ważności nowego hasła (bąź null gdy ma nie wygasać)
     * @return nowe bieżące hasło spełniające wymagane polityki
     * @throws PasswordException
     */
    public CurrentPassword getNewRandomCurrentPassword(PasswordPolicyChain policyChain, CurrentPassword current, Date expirationDate) throws PasswordException {
        // Policies are checked only in this search; the makeCurrent overload used next takes no
        // chain.
        PasswordCandidate candidate = getPasswordCandidateSatisfyingPolicies(policyChain, current);
        // Encodes the password with current's own encoder and retires current into history, so
        // current must not be null (makeCurrent throws IllegalArgumentException otherwise).
        // current's history list is changed in place.
        return candidate.makeCurrent(current, expirationDate);
    }
}
