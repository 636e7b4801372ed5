/*
 * Read-only unit of work: no transaction is begun. The session is made default read-only with
 * manual flushing, so loaded entities are not written back. commit and rollback only set their
 * flag and close the session.
 */
package pl.syledor.dynx.hibernate.persistence;

import org.hibernate.FlushMode;
import org.hibernate.Session;

import pl.syledor.dynx.persistence.api.PersistenceContext;

public class HibernatePersistenceReadOnlyContext implements PersistenceContext {

	private Session session;
	private boolean committed;
	private boolean rolledBack;

	public HibernatePersistenceReadOnlyContext(Session session) {
		super();
		this.session = session;
		session.setDefaultReadOnly(true);
		session.setFlushMode(FlushMode.MANUAL);
	}

	public synchronized void commit() {
		committed = true;
		session.close();
	}

	public boolean isCommitted() {
		return committed;
	}

	public void rollback() {
		rolledBack = true;
		session.close();
	}

	public boolean isRolledBack() {
		return rolledBack;
	}
	
	public boolean isRunning(){
		return !isCommitted() && !isRolledBack();
	}
	
}
