/*
 * Contract for work that is committed or rolled back, with state queries.
 */
package pl.syledor.dynx.persistence.api;

public interface PersistenceContext {
	void commit();

	boolean isCommitted();

	void rollback();

	boolean isRolledBack();

	boolean isRunning();
}
