/*
 * Character-class policy in which digits and special characters are pooled: a candidate needs the
 * minimum uppercase and lowercase letters plus a combined count of digits and other characters. It
 * reuses the base class's counting method and threshold getters, but replaces verification with
 * its own check. It loads its own resource bundle, whose requirements message carries no counts.
 */
package pl.syledor.dynx.password.policy;

import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;

/**
 * Polityka klas znaków w haśle: wielkie litery, małe litery oraz łącznie cyfry lub znaki specjalne.
 * 
 */
public class GiodoPasswordCharacterClassesPolicy extends PasswordCharactersClassesPolicy {

    private static final Logger logger = LoggerFactory.getLogger(GiodoPasswordCharacterClassesPolicy.class);

    private static final long serialVersionUID = -1831162812525433520L;

    private static final String RESOURCE_BUNDLE = "pl.syledor.dynx.password.policy.GiodoPasswordCharacterClassesPolicy";

    private static final String REQUIREMENTS_MESSAGE = RESOURCE_BUNDLE
            + ".REQUIREMENTS_MESSAGE";

    public GiodoPasswordCharacterClassesPolicy() {
        super(1, 1, 1, 1);
    }

    public GiodoPasswordCharacterClassesPolicy(int minimumUppercaseLetters, int minimumLowercaseLetters, int minimumDigitsOrSpecialChars) {
        // The combined minimum is passed as both the digit and the special-character minimum;
        // verify reads only the digit value, as the pooled threshold.
        super(minimumUppercaseLetters, minimumLowercaseLetters, minimumDigitsOrSpecialChars, minimumDigitsOrSpecialChars);
    }

    @Override
    protected void initializeResourceBundle() {
        resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
    }

    @Override
    public String getRequirementsMessage() {
        // The bundle text is returned as it stands, without formatting any of the configured
        // minimums into it.
        return resourceBundle.getString(REQUIREMENTS_MESSAGE);
    }

    @Override
    public boolean verify(PasswordCandidate candidate, CurrentPassword current) {
        // Example with the default minimums of one: "Abcdef!!" counts 1 upper, 5 lower, 0 digits
        // and 2 special, and 0+2 >= 1 passes, whereas the base class check would fail it for
        // having no digit.
        int[] numberOfCharacters = countCharactersInClasses(candidate.getPlainForm());
        logger.debug("Verifying policy requiring: uppercase letters={}, lowercase letters={}, digits or special chars={}", getUpperCaseLetterCnt(), getLowerCaseLetterCnt(), getDigitCnt());
        if (numberOfCharacters[UPPER_CASE_LETTERS_CLASS] < getUpperCaseLetterCnt()) {
            return false;
        }
        if (numberOfCharacters[LOWER_CASE_LETTERS_CLASS] < getLowerCaseLetterCnt()) {
            return false;
        }
        if ((numberOfCharacters[DIGITS_CLASS] + numberOfCharacters[SPECIAL_CHARS_CLASS]) < getDigitCnt()) {
            return false;
        }
        logger.debug("Password matches policy. Password contains: uppercase letters={}, lowercase letters={}, digits={}, special chars={}",
                numberOfCharacters[UPPER_CASE_LETTERS_CLASS], numberOfCharacters[LOWER_CASE_LETTERS_CLASS], numberOfCharacters[DIGITS_CLASS], numberOfCharacters[SPECIAL_CHARS_CLASS]);
        return true;
    }

}
