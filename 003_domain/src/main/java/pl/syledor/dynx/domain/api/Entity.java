package pl.syledor.dynx.domain.api;

import java.io.Serializable;

/**
 * Entity with an identifier.
 *
 * <ul style="color: orange">
 * <li>Important! Descendant types implementing this interface must also override {@link #equals(Object)} method.</li>
 * </ul>
 *
 * @param <ID> identifier type
 */
public interface Entity<ID extends Serializable> {
    
    /** Get object's identifier. */
    ID getId();
    
    /**
     * Checks for equality with different object.
     *
     * @param obj object to check
     */
    @Override
    boolean equals(Object obj);
    
}
