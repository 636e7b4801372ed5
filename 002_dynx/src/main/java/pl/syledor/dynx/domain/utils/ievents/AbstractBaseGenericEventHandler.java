/*
 * Base handler that finds its event class from the type argument a concrete subclass gives for T.
 */
package pl.syledor.dynx.domain.utils.ievents;

import net.jodah.typetools.TypeResolver;

public abstract class AbstractBaseGenericEventHandler<T extends DomainEvent> implements DomainEventHandler<T> {

	@Override
	public abstract void handle(T event);

	@SuppressWarnings("unchecked")
	@Override
	public Class<T> getEventClass() {
		// Index 0 is T, the only type parameter, so a subclass must bind it to a concrete event
		// class.
		return (Class<T>) TypeResolver.resolveRawArguments(AbstractBaseGenericEventHandler.class, getClass())[0];
	}

}
