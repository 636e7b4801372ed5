/*
 * Contract for a persistence facility whose only operation is shutdown.
 */
package pl.syledor.dynx.persistence.api;

public interface Persistence {
	public void shutdown();
}
