package pl.syledor.dynx.password;

import java.util.Date;

import pl.syledor.dynx.password.encoder.EncoderClassAbusesInterfaceException;
import pl.syledor.dynx.password.encoder.NoEncoderClassException;
import pl.syledor.dynx.password.encoder.PasswordEncoder;
import pl.syledor.dynx.password.policy.PasswordPolicyChain;
import pl.syledor.dynx.password.policy.PolicyChainAbusedException;

/**
 * Hasło w zwykłej nie kodowanej formie, które może, ale nie musi zostać przypisane do weryfikacji pewnego podmiotu.
 * 
 */
public interface PasswordCandidate {

    /**
     * Zwraca czas utworzenia kandydata na hasło.
     * 
     * @return czas utworzenia kandydata na hasło
     */
    Date getCreationDate();

    /**
     * Zwraca hasło w niezakodowanej formie.
     * 
     * @return wartość naturalna hasła
     */
    String getPlainForm();

    /**
     * Make this candidate the new current password. The current password is retired into history and this password is encoded with the given encoder.
     *
     * @param current current password
     * @param expirationDate expiration date
     * @param encoder encoder to use, cannot be null
     * @param policyChain chain to apply to this password and current one, or null
     * @return never null
     * @throws PolicyChainAbusedException if passwords policies are abused
     * @throws PasswordException if this password is unable to process
     */
    CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate, PasswordEncoder encoder, PasswordPolicyChain policyChain) throws PolicyChainAbusedException, PasswordException;

    /**
     * Make this candidate the new current password. The current password is retired into history and this password is encoded using encoder given in current password.
     *
     * @param current current password
     * @param expirationDate expiration date
     * @param policyChain chain to apply to this password and current one
     * @return new CurrentPassword generated basing on the candidate
     * @throws PolicyChainAbusedException if passwords policies are abused
     * @throws NoEncoderClassException thrown if enocder class does not exist
     * @throws EncoderClassAbusesInterfaceException if getInstance() cannot be executed in current password encoder class
     * @throws PasswordException if this password is unable to process
     */
    CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate, PasswordPolicyChain policyChain) throws PolicyChainAbusedException, NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException;

    /**
     * Retire current password into history and encode this password with the current password's encoder. The new password has no expiration date.
     *
     * @param current current password to be replaced by this one
     * @param policyChain chain to apply to this password and current one
     * @return new CurrentPassword generated basing on the candidate
     * @throws PolicyChainAbusedException if passwords policies are abused
     * @throws NoEncoderClassException if the encoder requested is not available
     * @throws EncoderClassAbusesInterfaceException if the encoder class does not implement default getInstance() or there are issues with this method invocation
     * @throws PasswordException if this password is unable to process
     */
    CurrentPassword makeCurrent(CurrentPassword current, PasswordPolicyChain policyChain) throws PolicyChainAbusedException, NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException;


    /**
     * Make this candidate the new current password. The current password is retired into history and this password is encoded with the given encoder.
     *
     * @param current current password
     * @param expirationDate expiration date
     * @param encoder encoder to use, cannot be null
     * @return never null
     * @throws PasswordException if this password is unable to process
     */
    CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate, PasswordEncoder encoder) throws PasswordException;

    /**
     * Make this candidate the new current password. The current password is retired into history and this password is encoded using encoder given in current password.
     *
     * @param current current password
     * @param expirationDate expiration date
     * @return new CurrentPassword generated basing on the candidate
     * @throws PasswordException if this password is unable to process
     */
    CurrentPassword makeCurrent(CurrentPassword current, Date expirationDate) throws NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException;

    /**
     * Retire current password into history and encode this password with the current password's encoder. The new password has no expiration date.
     *
     * @param current current password to be replaced by this one
     * @return new CurrentPassword generated basing on the candidate
     * @throws NoEncoderClassException if the encoder requested is not available
     * @throws EncoderClassAbusesInterfaceException if the encoder class does not implement default getInstance() or there are issues with this method invocation
     * @throws PasswordException if this password is unable to process
     */
    CurrentPassword makeCurrent(CurrentPassword current) throws NoEncoderClassException, EncoderClassAbusesInterfaceException, PasswordException;
}
