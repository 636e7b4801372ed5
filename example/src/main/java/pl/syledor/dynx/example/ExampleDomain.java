/*
 * The example's domain: each context is one Hibernate unit of work on the shared session factory,
 * and shutting the domain down shuts the persistence down.
 */
package pl.syledor.dynx.example;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import pl.syledor.dynx.domain.utils.AbstractDomain;
import pl.syledor.dynx.domain.utils.AbstractDomainContext;
import pl.syledor.dynx.hibernate.persistence.HibernatePersistence;
import pl.syledor.dynx.hibernate.persistence.HibernatePersistenceContext;
import pl.syledor.dynx.hibernate.persistence.HibernatePersistenceReadOnlyContext;
import pl.syledor.dynx.persistence.api.PersistenceContext;

public class ExampleDomain extends AbstractDomain<ExampleDomain.Context, ExampleDomain.Context> {

	/**
	 * All contexts share this factory, and each createContext opens a fresh session from it.
	 */
	private final SessionFactory sessionFactory;
	private final HibernatePersistence persistence;

	public ExampleDomain(SessionFactory sessionFactory) {
		persistence = new HibernatePersistence(sessionFactory) {
			@Override
			public void onShutdown() {
			}
		};
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Opens a new session and wraps it in a read-only or a writable persistence context, depending
	 * on the flag. It then registers the context with the base domain before returning it. The
	 * same session backs the context's repository and search engine, so one call's reads and
	 * writes share one unit of work.
	 */
	public Context createContext(boolean readOnly) {
		Session session = sessionFactory.openSession();
		Context context = new Context(session, readOnly ? new HibernatePersistenceReadOnlyContext(session) : new HibernatePersistenceContext(session));
		registerContext(context);
		return context;
	}

	@Override
	protected void performShutdown() {
		// Shuts down the persistence that was built in the constructor.
		persistence.shutdown();
	}

	public static class Context extends AbstractDomainContext<ExampleDomain> {

		private final PersistenceContext persistenceContext;
		private final Contacts.Repository contacts;
		/**
		 * Each context gets its own search engine, which the constructor binds to that context's
		 * session.
		 */
		private final Contacts.SearchEngine searchEngine = new Contacts.SearchEngine();

		Context(Session session, PersistenceContext persistenceContext) {
			this.persistenceContext = persistenceContext;
			// A new DaoFactory per context ties the DAO, and through it the repository, to this
			// context's session.
			this.contacts = new Contacts.Repository(new Contacts.DaoFactory(session).contactDao());
			searchEngine.setSession(session);
		}

		public Contacts.Repository getContacts() {
			return contacts;
		}

		public Contacts.SearchEngine getSearchEngine() {
			return searchEngine;
		}

		@Override
		protected void onCommit() {
			// Commit and rollback go to the persistence context chosen in createContext, so for a
			// read-only context they are handled by HibernatePersistenceReadOnlyContext.
			persistenceContext.commit();
		}

		@Override
		protected void onRollback() {
			persistenceContext.rollback();
		}

	}

}
