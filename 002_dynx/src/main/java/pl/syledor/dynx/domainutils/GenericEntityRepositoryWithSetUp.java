/*
 * Lets subclasses prepare each entity with setUpEntity before it is added. setUpEntities prepares
 * a whole collection in place and returns that same collection.
 */
package pl.syledor.dynx.domainutils;

import java.io.Serializable;
import java.util.Collection;

import pl.syledor.dynx.dao.GenericDao;

public abstract class GenericEntityRepositoryWithSetUp<T, E extends T, ID extends Serializable, D extends GenericDao<E, ID>>
      extends GenericEntityRepository<T, E, ID, D>
{
   protected abstract T setUpEntity(E entity);

   protected Collection<E> setUpEntities(Collection<E> entities)
   {
      for (E entity : entities)
      {
         setUpEntity(entity);
      }
      return entities;
   }
   @Override
   public boolean add(T e)
   {
      return super.add(setUpEntity((E)e));
   }
}
