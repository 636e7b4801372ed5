package pl.syledor.dynx.domain.utils.ievents;

/**
 * Marker interface identifying domain events.
 */
public interface DomainEvent {

}
