/*
 * Presents the entities behind a GenericDao as a collection-style repository: size, iteration and
 * lookup go straight to the DAO, and membership is decided by reading an object's id with a
 * reflective getId call and looking that id up. add saves only entities that are not yet present,
 * remove deletes only present ones and turns DAO constraint violations into
 * DomainIntegrityViolationException, and the bulk operations loop over these single-entity
 * methods, so each element costs at least one DAO lookup. setDao must run before any other method
 * is used.
 */
package pl.syledor.dynx.domain.utils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.DomainIntegrityViolationException;
import pl.syledor.dynx.domain.api.Entity;
import pl.syledor.dynx.domain.api.EntityNotExists;
import pl.syledor.dynx.domain.api.EntityRepository;
import pl.syledor.dynx.persistence.api.ConstraintViolationException;
import pl.syledor.dynx.persistence.api.GenericDao;

public class GenericEntityRepository<E extends Entity<ID>, T extends E, ID extends Serializable, D extends GenericDao<E, ID>> implements
        EntityRepository<E, ID> {

    private final static Logger logger = LoggerFactory.getLogger(GenericEntityRepository.class);

    private D dao;

    protected void setDao(GenericDao<?, ?> dao) {
        @SuppressWarnings("unchecked")
        D tmpDao = (D) dao;
        this.dao = tmpDao;
    }

    protected D getDao() {
        return this.dao;
    }

    public int size() {
        // The long count is narrowed to int, so a count above Integer.MAX_VALUE wraps.
        return Long.valueOf(dao.count()).intValue();
    }

    public boolean isEmpty() {
        if (size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean contains(Object o) {
        ID id = null;
        try {
            // getId is found on the runtime class by reflection, so any object with a public
            // no-argument getId works; a null argument, or an object without that method, ends in
            // RuntimeException.
            id = (ID) o.getClass().getMethod("getId").invoke(o);
        } catch (Exception e) {
            throw new RuntimeException("An exception occured when trying to obtain id of checked object", e);
        }
        // An entity whose id is still null counts as absent.
        if (id == null) {
            return false;
        }

        if (getById(id) == null) {
            return false;
        } else {
            return true;
        }
    }

    public Iterator<E> iterator() {
        return dao.getAll().iterator();
    }

    public Object[] toArray() {
        // The array is sized by one count query and then filled by a separate getAll iteration.
        Object[] retVal = new Object[size()];
        int i = 0;
        for (E entity : this) {
            retVal[i++] = entity;
        }
        return retVal;
    }

    public <T> T[] toArray(T[] a) {
        throw new UnsupportedOperationException(
                "I have no idea whot does method should do and it seems it's rarely used "
                        + "so I don't want to waste time for its implementation. If you got this excpetion let me know :). jdoe.");
    }

    @Override
    public boolean add(E e) {
        // A new entity with a null id is not found by contains, so it is saved; one whose id
        // already exists is skipped and add returns false.
        if (!contains(e)) {
            dao.save(e);
            logger.info("Entity [{}] of class {} has been added", e.getId(), e.getClass());
            return true;
        } else {
            return false;
        }
    }

    public boolean remove(Object o) {
        T entity = null;
        try {
            entity = (T) o;
            // The cast to T is unchecked and does not fail here; a null or absent object returns
            // false without a delete.
            if (entity == null || !contains(o)) {
                return false;
            } else {
                dao.delete((E) o);
                logger.info("Entity [{}] of class {} has been removed", entity.getId(), entity.getClass());
                return true;
            }
        } catch (ConstraintViolationException e) {
            throw new DomainIntegrityViolationException(e);
        } catch (Exception e) {
            String txt = "Failed to remove Entity [" + entity.getId() + "] of class: " + entity.getClass();
            logger.error(txt, e);
            throw new RuntimeException(txt, e);
        }
    }

    public boolean containsAll(Collection<?> c) {
        for (Object object : c) {
            if (!contains(object)) {
                return false;
            }
        }
        return true;
    }

    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E t : c) {
            if (add(t)) {
                changed = true;
            }
        }
        return changed;
    }

    public boolean retainAll(Collection<?> c) {
        int removeCnt = 0;
        for (Iterator<E> iter = iterator(); iter.hasNext();) {
            E entity = iter.next();
            // Entities from getAll that c does not contain are removed one at a time; the result
            // is true when at least one was removed.
            if (!c.contains(entity)) {
                if (remove(entity)) {
                    removeCnt++;
                }
            }
        }
        logger.info("Removed {} Entities matched by retainAll method", removeCnt);
        return (removeCnt > 0) ? true : false;
    }

    public boolean removeAll(Collection<?> c) {
        int removeCnt = 0;
        for (Object object : c) {
            @SuppressWarnings("unchecked")
            T entity = (T) object;
            // Elements that are not in the repository are skipped by remove and do not count.
            if (remove(entity)) {
                removeCnt++;
            }
        }
        logger.info("Removed {} Entities matched by removeAll method", removeCnt);
        return (removeCnt > 0) ? true : false;
    }

    /**
     * Deletes entities one by one through remove, so a constraint violation on any entity stops
     * the loop partway.
     */
    public void clear() {
        for (Iterator<T> iter = (Iterator<T>) iterator(); iter.hasNext();) {
            T entity = iter.next();
            remove(entity);
        }
        logger.info("All entities deleted - repository cleared");
    }

    @Override
    public E getById(ID id) {
        return dao.getById(id);
    }

    @Override
    public E loadById(ID id) {
        E entity = getById(id);
        if (entity == null) {
            // The type name for the error comes from the first type argument of the runtime
            // class's generic superclass, so it works on a subclass that fixes E; on a plain
            // GenericEntityRepository the ParameterizedType cast throws ClassCastException instead
            // of EntityNotExists.
            Type entityType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            String entityTypeName = entityType instanceof Class ? ((Class<?>) entityType).getCanonicalName() : entityType.getTypeName();
            throw new EntityNotExists(entityTypeName, id);
        } else {
            return entity;
        }
    }

    @Override
    public boolean entityExists(ID id) {
        // Same lookup as loadById, but it answers with a boolean instead of throwing.
        return (getById(id) != null);
    }

}
