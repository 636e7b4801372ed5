package pl.syledor.dynx.password.policy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ResourceBundle;

import pl.syledor.dynx.password.CurrentPassword;
import pl.syledor.dynx.password.PasswordCandidate;
import pl.syledor.dynx.password.PasswordException;

/**
 * Abstrakcyjna klasa dla klas weryfikujących politykę.
 * Klasy dziedziczące powinny implementować metodę verify i getRequirementsMessage.
 */
public abstract class AbstractPasswordPolicy implements PasswordPolicy, Serializable {

	private static final long serialVersionUID = 5908481623329099931L;

	protected transient ResourceBundle resourceBundle;

	public AbstractPasswordPolicy() {
		initializeResourceBundle();
	}

	/**
	 * Metoda zwraca true jeżeli kandydat spełnia daną politykę.
	 *
	 * @param candidate - kandyat na nowe hasło.
	 * @param current - wrapper na istniejące hasło.
	 * @return
	 * @throws PasswordException
	 */
	@Override
	abstract public boolean verify(PasswordCandidate candidate, CurrentPassword current) throws PasswordException;

	/**
	 * Metoda zwraca komunikat wymagań polityki w języku,
	 * do którego jest ustawiony defaultowy locale.
	 *
	 * @return
	 */
	@Override
	abstract public String getRequirementsMessage();

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Wczytuje paczkę zasobów właściwą dla danej polityki.
	 */
	protected abstract void initializeResourceBundle();

	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	/**
	 * Metoda tworzy ponowanie RessourceBundla, który nie jest serializowany przy serializacji elementów.
	 *
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		initializeResourceBundle();
	}
}
