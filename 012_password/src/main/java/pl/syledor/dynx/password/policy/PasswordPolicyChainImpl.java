/*
 * Checks a password candidate against a list of policies kept in the order they were added, and
 * reports every policy it fails rather than stopping at the first. Callers fill the chain with
 * addPolicy and then call verify, which reads that same list. The chain holds shared mutable state
 * and does no locking.
 */
package pl.syledor.dynx.password.policy;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;
import pl.syledor.dynx.password.PasswordException;

public class PasswordPolicyChainImpl implements PasswordPolicyChain, Serializable
{
	private static final Logger logger = LoggerFactory.getLogger(PasswordPolicyChainImpl.class);

	private static final long serialVersionUID = -3991306302343766634L;
	
	protected List<PasswordPolicy> policies;
	
	public PasswordPolicyChainImpl()
	{
		this.policies = new LinkedList<PasswordPolicy>();
	}
	
	public void addPolicy(PasswordPolicy policy)
	{
		this.policies.add(policy);
	}
	
	/**
	 * Checks the candidate against every policy in the chain and returns the policies it fails.
	 */
	public List<PasswordPolicy> verify(PasswordCandidate candidate, CurrentPassword current) throws PasswordException
	{
		// A null candidate is rejected before any policy runs, but current is passed to each
		// policy unchecked and may be null.
		if (candidate == null)
		{
			throw new IllegalArgumentException("candidate nie może być null.");
		}
		List<PasswordPolicy> failedPolicies = new LinkedList<PasswordPolicy>();
		// Every policy runs even after a failure. An empty result means all passed, and an empty
		// chain always returns an empty list.
		for (PasswordPolicy policy : policies)
		{
			logger.debug("Verifying policy: {}", policy);
			
			if (!policy.verify(candidate, current))
			{
				failedPolicies.add(policy);
			}
		}
		
		return failedPolicies;
	}
	
	public List<PasswordPolicy> getList()
	{
		// Returns a copy, so changes to it never alter the chain.
		return new LinkedList<PasswordPolicy>(this.policies);
	}
}
