/*
 * Accepts a candidate whose plain text has at least the configured number of characters, and
 * reports that minimum in a localized message.
 */
package pl.syledor.dynx.password.policy;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;

public class PasswordLengthPolicy extends AbstractPasswordPolicy {
	private static final long serialVersionUID = -870341689986628750L;

	static final String RESOURCE_BUNDLE = "pl.syledor.dynx.password.policy.PasswordLengthPolicy";

	static final String REQUIREMENTS_MESSAGE = RESOURCE_BUNDLE + ".REQUIREMENTS_MESSAGE";

	protected int length;

	public PasswordLengthPolicy(int length) {
		this.length = length;
	}

	@Override
	public boolean verify(PasswordCandidate candidate, CurrentPassword current) {
		if (candidate == null) {
			throw new IllegalArgumentException("candidate nie może być null");
		}
		// Length is String.length, counted in UTF-16 chars. With length 8, "abcdefgh" passes and
		// "abcdefg" fails; a minimum of zero or below accepts every candidate.
		if (candidate.getPlainForm().length() >= this.length) {
			return true;
		} else {
			return false;
		}
	}

	public int getLength() {
		return length;
	}

	@Override
	public String getRequirementsMessage() {
		// The minimum fills {0} of the bundle pattern.
		return MessageFormat.format(resourceBundle.getString(REQUIREMENTS_MESSAGE), getLength());
	}
	
	@Override
	protected void initializeResourceBundle() {
	    resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
	}
}
