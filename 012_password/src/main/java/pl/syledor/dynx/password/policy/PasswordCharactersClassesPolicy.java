/*
 * Counts a password's characters in four classes (uppercase, lowercase, digits, everything else)
 * and accepts the password only when each class reaches its configured minimum. The same minimums
 * drive the requirements message. Each class yields a localized fragment chosen by count range, or
 * nothing when its minimum is below one. The fragments are then joined into one bundle message.
 * Subclasses reuse the counting method, the class index constants and the getters.
 */
package pl.syledor.dynx.password.policy;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;

public class PasswordCharactersClassesPolicy extends AbstractPasswordPolicy {

    /**
     * These constants index the array returned by countCharactersInClasses, so they must stay
     * distinct values from 0 to 3.
     */
    public static final int UPPER_CASE_LETTERS_CLASS = 0;
    public static final int LOWER_CASE_LETTERS_CLASS = 1;
    public static final int DIGITS_CLASS = 2;
    public static final int SPECIAL_CHARS_CLASS = 3;
    private static final long serialVersionUID = -5854328262165378496L;

    private static final String RESOURCE_BUNDLE = "pl.syledor.dynx.password.policy.PasswordCharactersClassesPolicy";

    private static final String REQUIREMENTS_MESSAGE = RESOURCE_BUNDLE + ".REQUIREMENTS_MESSAGE";
    private static final String BIG_LETTERS_1 = RESOURCE_BUNDLE + ".BIG_LETTERS_1";
    private static final String BIG_LETTERS_2_4 = RESOURCE_BUNDLE + ".BIG_LETTERS_2_4";
    private static final String BIG_LETTERS_OVER_4 = RESOURCE_BUNDLE + ".BIG_LETTERS_OVER_4";
    private static final String SMALL_LETTERS_1 = RESOURCE_BUNDLE + ".SMALL_LETTERS_1";
    private static final String SMALL_LETTERS_2_4 = RESOURCE_BUNDLE + ".SMALL_LETTERS_2_4";
    private static final String SMALL_LETTERS_OVER_4 = RESOURCE_BUNDLE + ".SMALL_LETTERS_OVER_4";
    private static final String DIGITS_1 = RESOURCE_BUNDLE + ".DIGITS_1";
    private static final String DIGITS_2_4 = RESOURCE_BUNDLE + ".DIGITS_2_4";
    private static final String DIGITS_OVER_4 = RESOURCE_BUNDLE + ".DIGITS_OVER_4";
    private static final String SPECIAL_CHARS_1 = RESOURCE_BUNDLE + ".SPECIAL_CHARS_1";
    private static final String SPECIAL_CHARS_2_4 = RESOURCE_BUNDLE + ".SPECIAL_CHARS_2_4";
    private static final String SPECIAL_CHARS_OVER_4 = RESOURCE_BUNDLE + ".SPECIAL_CHARS_OVER_4";

    /**
     * Minimum counts per class; a value of zero or below never fails verify and produces no
     * message fragment.
     */
    protected int upperCaseLetterCnt;
    protected int lowerCaseLetterCnt;
    protected int digitCnt;
    protected int specialCharsCnt;

    public PasswordCharactersClassesPolicy(int upperCaseLetterCnt, int lowerCaseLetterCnt, int digitCnt,
            int specialCharsCnt) {
        this.upperCaseLetterCnt = upperCaseLetterCnt;
        this.lowerCaseLetterCnt = lowerCaseLetterCnt;
        this.digitCnt = digitCnt;
        this.specialCharsCnt = specialCharsCnt;
    }

    /**
     * Walks the string one UTF-16 char at a time, so a character outside the Basic Multilingual
     * Plane, such as an emoji, is two surrogate chars and adds two to the special count.
     */
    protected int[] countCharactersInClasses(String plainPassword) {
        int retVal[] = {0, 0, 0, 0};
        int passwordLength = plainPassword.length();

        int tUpperCaseLetterCnt = 0;
        int tLowerCaseLetterCnt = 0;
        int tNumbersCnt = 0;
        int tSpecialCharsCnt = 0;

        for (int i = 0; i < passwordLength; i++) {
            // jeśli to litera
            if (Character.isLetter(plainPassword.charAt(i))) {
                // Jeśli to wielka litera
                if (Character.isUpperCase(plainPassword.charAt(i))) {
                    tUpperCaseLetterCnt++;
                } // Jeśli to mała litera
                else if (Character.isLowerCase(plainPassword.charAt(i))) {
                    tLowerCaseLetterCnt++;
                }
            } // Jeśli to liczba
            else if (Character.isDigit(plainPassword.charAt(i))) {
                tNumbersCnt++;
            } // Wszystko inne liczone jest jako znak specjalny
            else {
                tSpecialCharsCnt++;
            }
        }
        retVal[UPPER_CASE_LETTERS_CLASS] = tUpperCaseLetterCnt;
        retVal[LOWER_CASE_LETTERS_CLASS] = tLowerCaseLetterCnt;
        retVal[DIGITS_CLASS] = tNumbersCnt;
        retVal[SPECIAL_CHARS_CLASS] = tSpecialCharsCnt;
        return retVal;
    }

    @Override
    public boolean verify(PasswordCandidate candidate, CurrentPassword current) {
        // The current password plays no part; a null candidate is rejected before its plain form
        // is read.
        if (candidate == null) {
            throw new IllegalArgumentException("candidate cannot be null");
        }
        int[] numberOfCharsInClasses = countCharactersInClasses(candidate.getPlainForm());
        // Example with minimums (1,1,1,1): "Passw0rd" counts 1, 6, 1 and 0 and fails on the
        // special class, while "Passw0rd!" passes.
        if (numberOfCharsInClasses[UPPER_CASE_LETTERS_CLASS] < this.upperCaseLetterCnt
                || numberOfCharsInClasses[LOWER_CASE_LETTERS_CLASS] < this.lowerCaseLetterCnt
                || numberOfCharsInClasses[DIGITS_CLASS] < this.digitCnt
                || numberOfCharsInClasses[SPECIAL_CHARS_CLASS] < this.specialCharsCnt) {
            return false;
        } else {
            return true;
        }
    }

    public int getUpperCaseLetterCnt() {
        return upperCaseLetterCnt;
    }

    public int getLowerCaseLetterCnt() {
        return lowerCaseLetterCnt;
    }

    public int getDigitCnt() {
        return digitCnt;
    }

    public int getSpecialCharsCnt() {
        return specialCharsCnt;
    }

    /**
     * Picks one of three bundle patterns by count range (exactly 1, 2 to 4, or above 4) and
     * formats the count as {0}; a minimum of 3 uses BIG_LETTERS_2_4. A minimum below 1 leaves
     * null, which getRequirementsMessage drops.
     */
    protected String getUpperCaseLettersRequirementsMessage() {
        String upperCaseLetters = null;
        if (this.upperCaseLetterCnt == 1) {
            upperCaseLetters = MessageFormat.format(resourceBundle.getString(BIG_LETTERS_1), upperCaseLetterCnt);
        } else if (upperCaseLetterCnt >= 2 && upperCaseLetterCnt <= 4) {
            upperCaseLetters = MessageFormat.format(resourceBundle.getString(BIG_LETTERS_2_4), upperCaseLetterCnt);
        } else if (upperCaseLetterCnt > 4) {
            upperCaseLetters = MessageFormat.format(resourceBundle.getString(BIG_LETTERS_OVER_4), upperCaseLetterCnt);
        }
        return upperCaseLetters;
    }

    /**
     * Same range selection as the uppercase message, using the lowercase keys.
     */
    protected String getLowerCaseLettersRequirementsMessage() {
        String lowerCaseLetters = null;
        if (this.lowerCaseLetterCnt == 1) {
            lowerCaseLetters = MessageFormat
                    .format(resourceBundle.getString(SMALL_LETTERS_1), lowerCaseLetterCnt);
        } else if (lowerCaseLetterCnt >= 2 && lowerCaseLetterCnt <= 4) {
            lowerCaseLetters = MessageFormat
                    .format(resourceBundle.getString(SMALL_LETTERS_2_4), lowerCaseLetterCnt);
        } else if (lowerCaseLetterCnt > 4) {
            lowerCaseLetters = MessageFormat
                    .format(resourceBundle.getString(SMALL_LETTERS_OVER_4), lowerCaseLetterCnt);
        }
        return lowerCaseLetters;
    }

    /**
     * Same range selection, using the digit keys.
     */
    protected String getDigitsRequirementsMessage() {
        String digits = null;
        if (this.digitCnt == 1) {
            digits = MessageFormat
                    .format(resourceBundle.getString(DIGITS_1), digitCnt);
        } else if (digitCnt >= 2 && digitCnt <= 4) {
            digits = MessageFormat
                    .format(resourceBundle.getString(DIGITS_2_4), digitCnt);
        } else if (digitCnt > 4) {
            digits = MessageFormat
                    .format(resourceBundle.getString(DIGITS_OVER_4), digitCnt);
        }
        return digits;
    }

    /**
     * Same range selection, using the special-character keys.
     */
    protected String getSpecialCharsRequirementsMessage() {
        String specialChars = null;
        if (this.specialCharsCnt == 1) {
            specialChars = MessageFormat
                    .format(resourceBundle.getString(SPECIAL_CHARS_1), specialCharsCnt);
        } else if (specialCharsCnt >= 2 && specialCharsCnt <= 4) {
            specialChars = MessageFormat
                    .format(resourceBundle.getString(SPECIAL_CHARS_2_4), specialCharsCnt);
        } else if (specialCharsCnt > 4) {
            specialChars = MessageFormat
                    .format(resourceBundle.getString(SPECIAL_CHARS_OVER_4), specialCharsCnt);
        }
        return specialChars;
    }

    @Override
    public String getRequirementsMessage() {
        // Fragments are gathered in a fixed order (uppercase, lowercase, digits, special), so the
        // joined text always lists the classes in that order.
        List<String> messages = new LinkedList<String>();
        messages.add(getUpperCaseLettersRequirementsMessage());
        messages.add(getLowerCaseLettersRequirementsMessage());
        messages.add(getDigitsRequirementsMessage());
        messages.add(getSpecialCharsRequirementsMessage());
        // Removes every null fragment, i.e. each class whose minimum is below one.
        messages.removeAll(Collections.singleton(null));
        String requirements = StringUtils.join(messages, ", ");
        // When all four minimums are below one there is nothing to require, and null is returned
        // instead of a message.
        if (messages.isEmpty()) {
            return null;
        }
        // The joined fragments fill {0} of the general pattern; with minimums (2,1,0,0) that is
        // the BIG_LETTERS_2_4 text for 2, then a comma and space, then the SMALL_LETTERS_1 text.
        return MessageFormat.format(resourceBundle.getString(REQUIREMENTS_MESSAGE), requirements);
    }

    @Override
    protected void initializeResourceBundle() {
        // Runs from the superclass constructor and after deserialization, so it relies only on the
        // static bundle name and on no instance field.
        resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
    }

}
