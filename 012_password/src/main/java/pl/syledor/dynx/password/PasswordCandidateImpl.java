/*
 * Keeps a plain-text password with its creation time and turns it into a CurrentPassword. Every
 * makeCurrent overload ends in the four-argument one, which checks the optional policy chain,
 * moves the old current password to the front of its own history list and encodes the plain text.
 * The shorter overloads fill in the current password's encoder, a null expiry or a null chain. The
 * overloads that pass a null chain wrap PolicyChainAbusedException in a RuntimeException, because
 * the core method throws it only when a chain is given.
 */
package pl.syledor.dynx.password;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.syledor.dynx.password.encoder.EncoderClassAbusesInterfaceException;
import pl.syledor.dynx.password.encoder.NoEncoderClassException;
import pl.syledor.dynx.password.encoder.PasswordEncoder;
import pl.syledor.dynx.password.policy.PasswordPolicy;
import pl.syledor.dynx.password.policy.PasswordPolicyChain;
import pl.syledor.dynx.password.policy.PolicyChainAbusedException;

/**
 * Implementacja kandydata do bycia hasłem. Przechowuje wartość kandydata do hasła w formie naturalnej oraz czas jego utworzenia.
 *
 */
public class PasswordCandidateImpl implements PasswordCandidate {
    /**
     * Kept unencoded; it is encoded only inside makeCurrent.
     */
    protected String plainForm;

    protected Date creationDate;

    PasswordCandidateImpl() {
    }

    /**
     * Create new candidate for a password.
     *
     * @param plainForm password in plain form
     */
    public PasswordCandidateImpl(String plainForm) {
        this.plainForm = plainForm;
        // This is when the candidate was built, not when it becomes current; makeCurrent gives the
        // new current password its own creation time.
        creationDate = new Date();
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public String getPlainForm() {
        return plainForm;
    }

    @Override
    public CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate, PasswordEncoder encoder) throws PasswordException {
        try {
            return makeCurrent(current, expirationDate, encoder, null);
        } catch (PolicyChainAbusedException e) {
            // this exception will be never thrown as no policy chain was given
            throw new RuntimeException("This should never happen as no policy chain was given");
        }
    }

    @Override
    public CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate) throws NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException {
        if (current == null) {
            throw new IllegalArgumentException("current cannot be null.");
        }
        try {
            // current.getEncoder() resolves the encoder from its stored class name, so a missing
            // or unusable encoder class surfaces here as the matching checked exception.
            return makeCurrent(current, expirationDate, current.getEncoder(), null);
        } catch (PolicyChainAbusedException e) {
            // this exception will be never thrown as no policy chain was given
            throw new RuntimeException("This should never happen as no policy chain was given");
        }
    }

    @Override
    public CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate, PasswordEncoder encoder, PasswordPolicyChain policyChain) throws PolicyChainAbusedException, PasswordException {
        // The encoder is required, but current may be null, which starts a fresh, empty history.
        if (encoder == null) {
            throw new IllegalArgumentException("encoder cannot be null");
        }
        // Policies are verified before the history is touched, so a rejected candidate leaves
        // current unchanged.
        if (policyChain != null) {
            List<PasswordPolicy> abusedPolicies = policyChain.verify(this, current);

            if (abusedPolicies.size() > 0) {
                throw new PolicyChainAbusedException(abusedPolicies);
            }
        }
        List<PreviousPassword> newPreviousPasswords;
        if (current != null) {
            // The old password's own list is reused: the retired entry goes in at index 0 (newest
            // first), and the same list becomes the new password's history, so current's history
            // changes too.
            newPreviousPasswords = current.getPreviousPasswords();
            newPreviousPasswords.add(0, current.createPrevious());
        } else {
            newPreviousPasswords = new LinkedList<PreviousPassword>();
        }
        // The new current password gets the encoded plain form, the present time as its creation
        // date and the given expiration, which may be null.
        return new CurrentPasswordImpl(encoder.encodePassword(getPlainForm()), new Date(), expirationDate, encoder, newPreviousPasswords);
    }

    @Override
    public CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate, PasswordPolicyChain policyChain) throws PolicyChainAbusedException, NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException {
        if (current == null) {
            throw new IllegalArgumentException("current cannot be null");
        }
        return makeCurrent(current, expirationDate, current.getEncoder(), policyChain);
    }

    @Override
    public CurrentPassword makeCurrent(CurrentPassword current, PasswordPolicyChain policyChain) throws PolicyChainAbusedException, NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException {
        if (current == null) {
            throw new IllegalArgumentException("current cannot be null");
        }
        // Passing null as the expiration makes the new password non-expiring.
        return makeCurrent(current, null, current.getEncoder(), policyChain);
    }

    @Override
    public CurrentPassword makeCurrent(CurrentPassword current) throws NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException {
        if (current == null) {
            throw new IllegalArgumentException("current cannot be null");
        }
        try {
            return makeCurrent(current, null, current.getEncoder(), null);
        } catch (PolicyChainAbusedException e) {
            // this exception will be never thrown as no policy chain was given
            throw new RuntimeException("This should never happen as no policy chain was given");
        }
    }
}
