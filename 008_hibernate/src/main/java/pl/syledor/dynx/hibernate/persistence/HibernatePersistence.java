/*
 * Base Persistence that owns a Hibernate SessionFactory. shutdown runs the subclass hook
 * onShutdown first and then closes the factory, wrapping any close failure in a RuntimeException.
 */
package pl.syledor.dynx.hibernate.persistence;

import org.hibernate.SessionFactory;

import pl.syledor.dynx.persistence.api.Persistence;

public abstract class HibernatePersistence implements Persistence {

	public abstract void onShutdown();

	private SessionFactory hibSessionFactory;

	public HibernatePersistence(SessionFactory hibSessionFactory) {
		super();
		this.hibSessionFactory = hibSessionFactory;
	}

	protected SessionFactory getSessionFactory() {
		return hibSessionFactory;
	} 

	public void shutdown() {
		// The hook runs while the factory is still open, so subclasses can still use it here.
		onShutdown();
		try {
			hibSessionFactory.close();
		} catch (Exception e) {
			throw new RuntimeException("Failed to close hibernate session factory due to an exception", e);
		}
	};

}
