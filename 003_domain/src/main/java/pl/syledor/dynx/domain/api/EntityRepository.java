/*
 * Repository of domain entities that is itself a Set. It adds lookup and loading by ID and an
 * existence check on top of the set's membership operations. The mutating Set methods are
 * redeclared with unchanged signatures.
 */
package pl.syledor.dynx.domain.api;

import java.util.Collection;
import java.util.Set;

/**
 * Base entity repository in domain layer.
 *
 * @param <E>  entity type
 * @param <ID> entity ID type
 */
public interface EntityRepository<E, ID> extends Set<E> {
    
    /** Get entity with given ID. */
    E getById(ID id);
    
    /** Load entity with given ID. */
    E loadById(ID id);
    
    /** Does entity exist? */
    boolean entityExists(ID id);
    
    
    @Override
    boolean add(E e);
    
    @Override
    boolean addAll(Collection<? extends E> c);
    
    @Override
    boolean remove(Object e);
    
    @Override
    boolean removeAll(Collection<?> c);
    
    @Override
    boolean retainAll(Collection<?> c);
    
    @Override
    void clear();
    
}
