/*
 * Exception carrying the list of policies a password failed, such as the list returned by a
 * chain's verify. Every other constructor delegates to the three-argument one.
 */
package pl.syledor.dynx.password.policy;

import java.util.List;

import pl.syledor.dynx.password.PasswordException;

public class PolicyChainAbusedException extends PasswordException
{
	private List<PasswordPolicy> abusedPolicies;
	
	private static final long serialVersionUID = 1145003985066980505L;

	public PolicyChainAbusedException(List<PasswordPolicy> abusedPolicies)
	{
		this(abusedPolicies, null, null);
	}
	
	public PolicyChainAbusedException(List<PasswordPolicy> abusedPolicies, String message, Throwable cause)
	{
		// With message "Too short." the text becomes "Some password policies were abused. Too
		// short."; a null message leaves only the fixed sentence.
		super("Some password policies were abused." + (message != null ? " " + message : ""), cause);
		this.abusedPolicies = abusedPolicies;
	}
	
	public PolicyChainAbusedException(List<PasswordPolicy> abusedPolicies, String message)
	{
		this(abusedPolicies, message, null);
	}
	
	public PolicyChainAbusedException(List<PasswordPolicy> abusedPolicies, Throwable cause)
	{
		this(abusedPolicies, null, cause);
	}
	
	public List<PasswordPolicy> getAbusedPolicies()
	{
		// Returns the stored reference itself, not a copy, and it may be null.
		return abusedPolicies;
	}
}
