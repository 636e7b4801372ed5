/*
 * Rejects a candidate equal to the current password or to recent previous passwords, as judged by
 * their checkPlainText methods. previousCnt sets how far back to look: null means every previous
 * password, and 0 means only the current one. A positive n means the current one plus the first n
 * entries of the previous-password list. The requirements message picks one of three bundle texts
 * for these same three cases.
 */
package pl.syledor.dynx.password.policy;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;
import pl.syledor.dynx.password.PasswordException;
import pl.syledor.dynx.password.PreviousPassword;

public class PasswordNotSameAsPreviousPolicy extends AbstractPasswordPolicy {

	private static final long serialVersionUID = 2689587658978438840L;

	static final String RESOURCE_BUNDLE = "pl.syledor.dynx.password.policy.PasswordNotSameAsPreviousPolicy";

	static final String REQUIREMENTS_MESSAGE_ALL_PREVIOUS = RESOURCE_BUNDLE + ".REQUIREMENTS_MESSAGE_ALL_PREVIOUS";
	static final String REQUIREMENTS_MESSAGE_SOME_PREVIOUS = RESOURCE_BUNDLE + ".REQUIREMENTS_MESSAGE_SOME_PREVIOUS";
	static final String REQUIREMENTS_MESSAGE_CURRENT = RESOURCE_BUNDLE + ".REQUIREMENTS_MESSAGE_CURRENT";

	protected Integer previousCnt = null;

	public PasswordNotSameAsPreviousPolicy() {
		this(null);
	}

	public PasswordNotSameAsPreviousPolicy(Integer previousCnt) {
	    super();
		if ((previousCnt != null) && (previousCnt < 0)) {
			throw new IllegalArgumentException(
					"previousCnt nie może być mniejsze od 0. Może być to null lub liczba >=0.");
		}
		this.previousCnt = previousCnt;
	}

	@Override
	public String getRequirementsMessage() {
		if (this.previousCnt == null) {
			return resourceBundle.getString(REQUIREMENTS_MESSAGE_ALL_PREVIOUS);
		} else if (this.previousCnt == 0) {
			return resourceBundle.getString(REQUIREMENTS_MESSAGE_CURRENT);
		} else {
			return MessageFormat.format(resourceBundle.getString(REQUIREMENTS_MESSAGE_SOME_PREVIOUS),
					this.previousCnt);
		}
	}

	@Override
	public boolean verify(PasswordCandidate candidate, CurrentPassword current) throws PasswordException {
		if (candidate == null) {
			throw new IllegalArgumentException("candidate nie może być null.");
		}
		// Without a current password there is nothing to compare, so the candidate passes.
		if (current == null) {
			return true;
		}
		if (current.checkPlainText(candidate.getPlainForm())) {
			return false;
		}
		List<PreviousPassword> previousPasswords = current.getPreviousPasswords();
		int i = 0;
		// Example with previousCnt 2 and previous list [p1, p2, p3]: p1 is checked at i=0 and p2
		// at i=1, then i=2 returns true, so a match with p3 is allowed. With previousCnt 0 the
		// loop is skipped entirely.
		if ((this.previousCnt == null) || (this.previousCnt > 0)) {
			for (PreviousPassword previousPassword : previousPasswords) {
				if ((this.previousCnt != null) && (i >= previousCnt)) {
					return true;
				}
				if (previousPassword.checkPlainText(candidate.getPlainForm())) {
					return false;
				}
				i++;
			}
			return true;
		}
		return true;
	}
	
	@Override
	protected void initializeResourceBundle() {
	    resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
	}
}
