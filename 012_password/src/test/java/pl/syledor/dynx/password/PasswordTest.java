/*
 * Tests the password module end to end: random generators and their character-class counts, and
 * turning plain candidates into current passwords with an MD5 encoder. They also cover the history
 * of replaced passwords kept newest first, expiry, encoder lookup by class name, and single and
 * chained policies with their Polish requirement messages. Most tests build history through the
 * history helper, which chains makeCurrent calls so that each new current password carries the
 * earlier ones. A chain reports the policies a candidate breaks as a list, and makeCurrent with a
 * chain throws PolicyChainAbusedException carrying that list.
 */
package pl.syledor.dynx.password;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.password.encoder.EncoderClassAbusesInterfaceException;
import pl.syledor.dynx.password.encoder.MD5PasswordEncoder;
import pl.syledor.dynx.password.encoder.NoEncoderClassException;
import pl.syledor.dynx.password.policy.GiodoPasswordCharacterClassesPolicy;
import pl.syledor.dynx.password.policy.GiodoPasswordPolicyChain;
import pl.syledor.dynx.password.policy.PasswordCharactersClassesPolicy;
import pl.syledor.dynx.password.policy.PasswordLengthPolicy;
import pl.syledor.dynx.password.policy.PasswordNotSameAsPreviousPolicy;
import pl.syledor.dynx.password.policy.PasswordPolicyChainImpl;
import pl.syledor.dynx.password.policy.PolicyChainAbusedException;

class PasswordTest {

    /**
     * One shared encoder instance; makesCurrentAndChecksIt uses assertSame to check that a
     * password made with it returns this exact object from getEncoder.
     */
    static final MD5PasswordEncoder MD5 = MD5PasswordEncoder.getInstance();

    static int count(String s, String regex) {
        // Counts the characters matched by a one-character regex by deleting them and comparing
        // lengths, e.g. count("aB1c", "[a-z]") is 4 - 2 = 2; patterns that match several
        // characters at once would give wrong counts.
        return s.length() - s.replaceAll(regex, "").length();
    }

    /** Passwords made current one after another; the last one is returned. */
    static CurrentPassword history(String... plain) throws PasswordException {
        // Starts from null, so the first makeCurrent has no previous password and gives an empty
        // history.
        CurrentPassword current = null;
        for (String p : plain) {
            // Each call passes the prior current password and a null expiry, so history("one",
            // "two", "three") returns "three" with "two" and then "one" behind it.
            current = new PasswordCandidateImpl(p).makeCurrent(current, null, MD5);
        }
        return current;
    }

    @Test
    void generatesClassCountsAndLength() {
        // Total length 12, then the minimums the assertion checks in the same order: 2 lower, 3
        // upper, 4 digits, 1 special; together they need 10, which leaves 2 free characters.
        String p = new CharacterClassesPasswordGenerator(12, 2, 3, 4, 1).generatePassword();
        assertEquals(12, p.length());
        assertTrue(count(p, "[a-z]") >= 2 && count(p, "[A-Z]") >= 3 && count(p, "[0-9]") >= 4 && count(p, "[!@#$%^&*()+-]") >= 1, p);
        CharacterClassesPasswordGenerator noDigits = new CharacterClassesPasswordGenerator(4, 0, 0, 1, 0);
        // An empty digit set with one digit required cannot be met, so generation is expected to
        // throw IllegalArgumentException.
        noDigits.setDigitsSet("");
        assertThrows(IllegalArgumentException.class, noDigits::generatePassword);
    }

    @Test
    void printerSafeLeavesOutLookAlikes() {
        // With 50 characters from each of three classes in a 200-character password, any
        // look-alike character still in the printer-safe sets would almost surely show up.
        String p = new PrinterSafeCharacterClassesPasswordGenerator(200, 50, 50, 50, 0).generatePassword();
        assertEquals(0, count(p, "[lIO01]"), p);
    }

    @Test
    void generatesCandidateAndNewCurrentSatisfyingChain() throws PasswordException {
        // Length 10 with at least one lower letter, one upper letter and one digit.
        CharacterClassesPasswordGenerator generator = new CharacterClassesPasswordGenerator(10, 1, 1, 1, 0);
        GiodoPasswordPolicyChain chain = new GiodoPasswordPolicyChain();
        CurrentPassword current = history("first");
        // The candidate is checked against the same chain and current password it was generated
        // for; an empty list means no policy is broken.
        assertTrue(chain.verify(generator.getPasswordCandidateSatisfyingPolicies(chain, current), current).isEmpty());
        Date expiry = new Date(System.currentTimeMillis() + 60000);
        // Unlike the candidate call, this returns a CurrentPassword that keeps the given expiry
        // and puts the old current password into its history.
        CurrentPassword next = generator.getNewRandomCurrentPassword(chain, current, expiry);
        assertEquals(expiry, next.getExpirationDate());
        assertTrue(next.getPreviousPasswords().get(0).checkPlainText("first"));
        PasswordPolicyChainImpl tooLong = new PasswordPolicyChainImpl();
        // A generator fixed at 10 characters can never meet a minimum of 11, so the search for a
        // satisfying candidate is expected to end in PasswordException.
        tooLong.addPolicy(new PasswordLengthPolicy(11));
        assertThrows(PasswordException.class, () -> generator.getPasswordCandidateSatisfyingPolicies(tooLong, current));
    }

    @Test
    void makesCurrentAndChecksIt() throws PasswordException {
        // Null previous password and null expiry give a first password with empty history.
        CurrentPassword first = new PasswordCandidateImpl("abc").makeCurrent(null, null, MD5);
        // The expected value is the fixed lowercase hex digest MD5 gives for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", first.getEncodedValue());
        assertTrue(first.checkPlainText("abc"));
        assertFalse(first.checkPlainText("abd"));
        assertTrue(first.checkEncoded("900150983cd24fb0d6963f7d28e17f72"));
        assertSame(MD5, first.getEncoder());
        assertTrue(first.getPreviousPasswords().isEmpty());

        PasswordPolicyChainImpl chain = new PasswordPolicyChainImpl();
        PasswordLengthPolicy length = new PasswordLengthPolicy(6);
        PasswordNotSameAsPreviousPolicy notSame = new PasswordNotSameAsPreviousPolicy();
        chain.addPolicy(length);
        chain.addPolicy(notSame);
        Date expiry = new Date(System.currentTimeMillis() + 60000);
        // This overload takes a policy chain in the third place instead of an encoder.
        CurrentPassword second = new PasswordCandidateImpl("secret1").makeCurrent(first, expiry, chain);
        assertTrue(second.checkPlainText("secret1"));
        assertEquals(expiry, second.getExpirationDate());
        assertTrue(second.getPreviousPasswords().get(0).checkPlainText("abc"));

        // "abc" breaks both policies: its 3 characters are below the minimum of 6, and it equals
        // the current password.
        PolicyChainAbusedException e = assertThrows(PolicyChainAbusedException.class, () -> new PasswordCandidateImpl("abc").makeCurrent(second, chain));
        // Broken policies come back in the order they were added to the chain.
        assertEquals(List.of(length, notSame), e.getAbusedPolicies());
        // The refused change leaves the history of second with only "abc".
        assertEquals(1, second.getPreviousPasswords().size());
    }

    @Test
    void encoderLookupErrors() {
        // An unknown class name fails at lookup with NoEncoderClassException; a class that exists
        // but is not an encoder, such as Object, fails with EncoderClassAbusesInterfaceException
        // once it is used to check text.
        assertThrows(NoEncoderClassException.class, () -> new PasswordImpl("x", new Date(), null, "no.such.Encoder").getEncoder());
        assertThrows(EncoderClassAbusesInterfaceException.class, () -> new PasswordImpl("x", new Date(), null, "java.lang.Object").checkPlainText("x"));
    }

    @Test
    void expiryAndHistoryNewestFirst() throws PasswordException {
        CurrentPassword p = history("one", "two", "three");
        // Passwords made by history have a null expiry, so they are not expired and have no
        // time-to-expire interval.
        assertFalse(p.isExpired());
        assertNull(p.getTimeToExpire());
        List<PreviousPassword> previous = p.getPreviousPasswords();
        assertEquals(2, previous.size());
        assertTrue(previous.get(0).checkPlainText("two"));
        assertTrue(previous.get(1).checkPlainText("one"));
        // Newest first: the change date at index 0 is not before the one at index 1.
        assertFalse(previous.get(0).getChangeDate().before(previous.get(1).getChangeDate()));

        long now = System.currentTimeMillis();
        // For an expiry one second in the past, isExpired is true and the interval starts at the
        // expiry instant; for a future expiry the interval ends at it instead.
        CurrentPassword expired = new PasswordCandidateImpl("x").makeCurrent(p, new Date(now - 1000));
        assertTrue(expired.isExpired());
        assertEquals(now - 1000, expired.getTimeToExpire().getStartMillis());
        CurrentPassword valid = new PasswordCandidateImpl("x").makeCurrent(p, new Date(now + 60000));
        assertFalse(valid.isExpired());
        assertEquals(now + 60000, valid.getTimeToExpire().getEndMillis());

        Date created = new Date(now);
        PreviousPasswordImpl a = new PreviousPasswordImpl("e", created, null, MD5.getClass().getName(), new Date(now));
        assertEquals(a, new PreviousPasswordImpl("e", created, null, MD5.getClass().getName(), new Date(now)));
        // The two objects differ only by one millisecond of change date, and equals adds
        // changeDate to the inherited comparison, so they are not equal.
        assertNotEquals(a, new PreviousPasswordImpl("e", created, null, MD5.getClass().getName(), new Date(now + 1)));
    }

    @Test
    void lengthAndCharacterClassesPolicies() {
        PasswordLengthPolicy length = new PasswordLengthPolicy(8);
        // The minimum of 8 is inclusive: 8 characters pass and 7 fail.
        assertTrue(length.verify(new PasswordCandidateImpl("12345678"), null));
        assertFalse(length.verify(new PasswordCandidateImpl("1234567"), null));
        assertEquals("Hasło musi się składać z co najmniej 8 znaków.", length.getRequirementsMessage());

        // Minimums as the message shows: 1 upper, 2 lower, 5 digits, 0 special; "Abc1234!" has
        // only 4 digits, so it fails.
        PasswordCharactersClassesPolicy classes = new PasswordCharactersClassesPolicy(1, 2, 5, 0);
        assertTrue(classes.verify(new PasswordCandidateImpl("Abc12345"), null));
        assertFalse(classes.verify(new PasswordCandidateImpl("Abc1234!"), null));
        assertEquals("Hasło musi zawierać co najmniej: 1 wielką literę, 2 małe litery, 5 cyfr.", classes.getRequirementsMessage());
        // Classes with a zero minimum are left out of the message, and a count of 3 takes the
        // plural form "znaki specjalne".
        assertEquals("Hasło musi zawierać co najmniej: 3 znaki specjalne.", new PasswordCharactersClassesPolicy(0, 0, 0, 3).getRequirementsMessage());
    }

    @Test
    void giodoPolicyAndChain() throws PasswordException {
        GiodoPasswordCharacterClassesPolicy giodo = new GiodoPasswordCharacterClassesPolicy();
        assertTrue(giodo.verify(new PasswordCandidateImpl("Abcdef!"), null));
        // The rule needs upper and lower letters plus a digit or a special character: "abcdef1"
        // has no upper letter, and "ABCdef" has neither a digit nor a special character.
        assertFalse(giodo.verify(new PasswordCandidateImpl("abcdef1"), null));
        assertFalse(giodo.verify(new PasswordCandidateImpl("ABCdef"), null));
        assertEquals("Hasło musi zawierać wielkie i małe litery oraz cyfry lub znaki specjalne.", giodo.getRequirementsMessage());

        GiodoPasswordPolicyChain chain = new GiodoPasswordPolicyChain();
        assertTrue(chain.verify(new PasswordCandidateImpl("Abcdefg1"), null).isEmpty());
        // "abc" breaks two policies of the chain, and the second one reported is the chain's own
        // second policy instance.
        List<?> abused = chain.verify(new PasswordCandidateImpl("abc"), null);
        assertEquals(2, abused.size());
        assertSame(chain.getList().get(1), abused.get(1));
    }

    @Test
    void notSameAsPreviousPolicy() throws PasswordException {
        CurrentPassword current = history("one", "two", "three");
        PasswordNotSameAsPreviousPolicy all = new PasswordNotSameAsPreviousPolicy();
        // The argument sets how many previous passwords are compared besides the current one: 0
        // checks only "three", 1 also checks "two", and the no-argument form checks the whole
        // history.
        PasswordNotSameAsPreviousPolicy currentOnly = new PasswordNotSameAsPreviousPolicy(0);
        PasswordNotSameAsPreviousPolicy lastOne = new PasswordNotSameAsPreviousPolicy(1);
        assertFalse(all.verify(new PasswordCandidateImpl("one"), current));
        assertTrue(all.verify(new PasswordCandidateImpl("four"), current));
        // With no current password there is nothing to repeat, so any candidate passes.
        assertTrue(all.verify(new PasswordCandidateImpl("one"), null));
        assertFalse(currentOnly.verify(new PasswordCandidateImpl("three"), current));
        assertTrue(currentOnly.verify(new PasswordCandidateImpl("two"), current));
        assertFalse(lastOne.verify(new PasswordCandidateImpl("two"), current));
        assertTrue(lastOne.verify(new PasswordCandidateImpl("one"), current));
        assertEquals("Hasło musi się różnić od bieżącego i od wszystkich poprzednich haseł.", all.getRequirementsMessage());
        assertEquals("Hasło musi się różnić od bieżącego hasła.", currentOnly.getRequirementsMessage());
        // A count of 3 is written into the message, a count of 0 drops the history part, and a
        // negative count is refused.
        assertEquals("Hasło musi się różnić od bieżącego i od 3 poprzednich haseł.", new PasswordNotSameAsPreviousPolicy(3).getRequirementsMessage());
        assertThrows(IllegalArgumentException.class, () -> new PasswordNotSameAsPreviousPolicy(-1));
    }
}
