/*
 * Routes domain events to handlers grouped by event class and calls them in registration order.
 * Lookup uses the event's exact runtime class, so a handler registered for a supertype or
 * interface never receives subclass events.
 */
package pl.syledor.dynx.domain.utils.ievents;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DomainContextInternalEventsBus {

	private Map<Class<? extends DomainEvent>, List<DomainEventHandler<?>>> eventHandlers;

	/**
	 * Creates a bus with no handlers registered.
	 *
	 * Only pass self contained event handlers which do not act as anti-corruption
	 * like synchronization with other contexts
	 *
	 */
	public DomainContextInternalEventsBus() {
		this.eventHandlers = new HashMap<>();
	}

	public <T extends DomainEvent> void registerHandler(DomainEventHandler<?> handler) {
		// Nothing prevents duplicates, so a handler registered twice runs twice for each event.
		List<DomainEventHandler<?>> handlers = eventHandlers.get(handler.getEventClass());
		if (handlers == null) {
			handlers = new LinkedList<>();
			eventHandlers.put(handler.getEventClass(), handlers);
		}
		handlers.add(handler);
	}

	public void fire(DomainEvent event) {
		List<DomainEventHandler<?>> handlers = eventHandlers.get(event.getClass());
		if (handlers != null) {
			// The raw type lets a wildcard-typed handler accept the event; the types agree because
			// each key came from that handler's getEventClass.
			for (DomainEventHandler domainEventHandler : handlers) {
				domainEventHandler.handle(event);
			}
		}
	}

}
