package pl.syledor.dynx.domain.api;

import java.io.Serializable;

/**
 * Versioned entity.
 *
 * <ul style="color: orange">
 * <li>Important! Descendant types implementing this interface must also override {@link #equals(Object)} method.</li>
 * </ul>
 *
 * @param <ID> identifier type
 * @see Entity
 */
public interface VersionedEntity<ID extends Serializable> extends Entity<ID>, Versioned {

}
