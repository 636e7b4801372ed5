/*
 * Test view of a handler: whether an event has arrived since reset.
 */
package pl.syledor.dynx.domain.utils.ievents;

public interface EventTestHandler {

	boolean isFired();

	void reset();

}
