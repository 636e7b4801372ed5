package pl.syledor.dynx.password.policy;

import java.util.List;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;
import pl.syledor.dynx.password.PasswordException;

/**
 * Interfejs dla klas zbierających guardy na politykę. 
 *
 */
public interface PasswordPolicyChain {
	
	public void addPolicy(PasswordPolicy passwordPolicy);
	
	/**
	 * Weryfikuje czy kandydat na hasło spełnia wszystkie dodane polityki, biorąc pod uwagę dane aktualnie ustawione.
	 * Zwraca listę polityk, która nie zostały spełnione.
	 * 
	 * @param candidate
	 * @param current
	 * @return
	 * @throws PasswordException
	 */
	public List<PasswordPolicy> verify(PasswordCandidate candidate, CurrentPassword current) throws PasswordException;
	
	public List<PasswordPolicy> getList();

}
