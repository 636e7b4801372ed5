/*
 * Handles one event type and reports the class the bus routes by.
 */
package pl.syledor.dynx.domain.utils.ievents;

public interface DomainEventHandler<T extends DomainEvent> {

	void handle(T event);

	Class<T> getEventClass();

}
