package pl.syledor.dynx.password.policy;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;
import pl.syledor.dynx.password.PasswordException;

/**
 * Interfejs dla klas weryfikujących politykę.
 *
 */
public interface PasswordPolicy{
	/**
	 * Weryfikuje czy kandydat na hasło spełnia dana politykę, biorąc pod uwagę dane aktualnie ustawione.
	 *
	 * @param candidate
	 * @param current
	 * @return
	 * @throws PasswordException
	 */
	public boolean verify(PasswordCandidate candidate, CurrentPassword current) throws PasswordException;

	/**
	 * Zwraca komunikat z wymaganiami w języku, do którego jest ustawiony defaultowy locale.
	 *
	 * @return
	 */
	public String getRequirementsMessage();
}
