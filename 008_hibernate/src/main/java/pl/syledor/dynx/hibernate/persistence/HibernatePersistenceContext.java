/*
 * One unit of work around a single Session. The constructor begins a transaction at once, and
 * commit or rollback ends it, closes the session and sets a flag, after which isRunning is false.
 * A commit that throws leaves the context running, so the caller can still roll it back; rollback
 * closes the session even when it throws.
 */
package pl.syledor.dynx.hibernate.persistence;

import org.apache.commons.lang.Validate;
import org.hibernate.Session;

import pl.syledor.dynx.persistence.api.PersistenceContext;

/**
 * Context for Hibernate ORM framework
 */
public class HibernatePersistenceContext implements PersistenceContext {

	private Session session;
	private boolean committed;
	private boolean rolledBack;

	public HibernatePersistenceContext(Session session) {
		super();
		// A null session is rejected before beginTransaction is called on it.
		Validate.notNull(session);
		this.session = session;
		session.beginTransaction();
	}

	public synchronized void commit() {
		session.getTransaction().commit();
		committed = true;
		session.close();
	}

	public boolean isCommitted() {
		return committed;
	}

	public void rollback() {
		rolledBack = true;
		try {
			session.getTransaction().rollback();
		} finally {
			session.close();
		}
	}

	public boolean isRolledBack() {

		return rolledBack;
	}
	
	public boolean isRunning(){
		return !isCommitted() && !isRolledBack();
	}

	public Session getSession() {
		return session;
	}

}
