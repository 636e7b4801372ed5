/*
 * Adds a set-up step that subclasses apply to an entity before add hands it to the inherited
 * check-then-save logic.
 */
package pl.syledor.dynx.domain.utils;

import java.io.Serializable;
import java.util.Collection;

import pl.syledor.dynx.domain.api.Entity;
import pl.syledor.dynx.persistence.api.GenericDao;

public abstract class GenericEntityRepositoryWithSetUp<E extends Entity<ID>, T extends E, ID extends Serializable, D extends GenericDao<E, ID>> extends GenericEntityRepository<E, T, ID, D> {

    /**
     * This method should "set up" entity before it's saved.
     * 
     * @param entity to be setup
     * @return entity after it's been set up
     */
    protected abstract E setUpEntity(T entity);

    protected Collection<T> setUpEntities(Collection<T> entities) {
        // setUpEntity's return values are ignored and the same collection comes back, so this
        // relies on set-up changing the given instances.
        for (T entity : entities) {
            setUpEntity(entity);
        }
        return entities;
    }

    @Override
    public boolean add(E e) {
        // Set-up runs before the existence check, so it also runs for entities that are already
        // present and are not saved.
        return super.add(setUpEntity((T) e));
    }
}
