/*
 * Presents a dao-backed store as a java.util.Set, sending size, iteration, membership, adding and
 * removing to the dao. setDao must therefore run before any other method. Membership is decided by
 * identifier: the id is read from the object and looked up through getById. The bulk operations
 * are built from contains, add and remove, one element at a time.
 */
package pl.syledor.dynx.domainutils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import pl.syledor.dynx.dao.GenericDao;

public class GenericEntityRepository<T, E extends T, ID extends Serializable, D extends GenericDao<E, ID>>
      implements EntityRepository<T, ID>
{

   /**
    * Assigned through setDao, as BaseEntityRepositories does right after creating the instance.
    */
   private D dao;

   protected void setDao(GenericDao<?, ?> dao)
   {
      // The cast is unchecked, so a dao of a mismatched type is not detected here.
      this.dao = (D) dao;
   }

   protected D getDao()
   {
      return dao;
   }

   @Override
   public int size()
   {
      // The dao's long count is narrowed to int because the Set contract requires an int.
      return (int) dao.count();
   }

   @Override
   public boolean isEmpty()
   {
      if (size() == 0)
      {
         return true;
      }
      return false;
   }

   @Override
   public boolean contains(Object o)
   {
      // The id is read reflectively, since the checked object may be of any type
      ID id = null;
      try
      {
         // Any object with a public no-argument getId method qualifies. An object without one, or
         // whose getId throws, makes contains throw a RuntimeException instead of returning false.
         id = (ID) o.getClass().getMethod("getId").invoke(o);
      }
      catch (Exception e)
      {
         throw new RuntimeException(
               "An exception occured when trying to obtain id of checked object",
               e);
      }

      // An object whose id is null counts as absent, so add passes such an object to save.
      if (id == null) return false;

      if (getById(id) == null) return false;

      return true;
   }

   @Override
   public Iterator<T> iterator()
   {
      return (Iterator<T>) dao.getAll().iterator();
   }

   @Override
   public Object[] toArray()
   {
      Object[] retVal = new Object[size()];
      int i = 0;
      for (T entity : this)
      {
         retVal[i++] = entity;
      }
      return retVal;
   }

   @Override
   public <T> T[] toArray(T[] a)
   {
      throw new UnsupportedOperationException(
            "I have no idea whot does method should do and it seems it's rarely used so I "
                  + "don't want to waste time for its implementation. If you got this excpetion "
                  + "let me know :). jsmith.");
   }

   @Override
   public boolean add(T e)
   {
      // Only objects whose id is not found are saved, and the return value tells whether save was
      // called.
      if (!contains(e))
      {
         dao.save((E) e);
         return true;
      }
      return false;
   }

   @Override
   public boolean remove(Object o)
   {
      // The dao's delete is called only when the object's id resolves through getById, and
      // otherwise nothing is sent to the dao.
      if (contains(o))
      {
         dao.delete((E) o);
         return true;
      }
      return false;
   }

   @Override
   public boolean containsAll(Collection<?> c)
   {
      for (Object object : c)
      {
         if (!contains(object))
         {
            return false;
         }
      }
      return true;
   }

   @Override
   public boolean addAll(Collection<? extends T> c)
   {
      boolean changed = false;
      for (T t : c)
      {
         if (add(t))
         {
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public boolean retainAll(Collection<?> c)
   {
      boolean change = false;
      for (T entity : this)
      {
         if (!c.contains(entity))
         {
            if (remove(entity))
            {
               change = true;
            }
         }
      }
      return change;
   }

   @Override
   public boolean removeAll(Collection<?> c)
   {
      boolean changed = false;
      for (Object object : c)
      {
         if (remove(object))
         {
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public void clear()
   {
      // Removes every entity with one dao call instead of removing them one element at a time.
      dao.deleteAll();
   }

   @Override
   public T getById(ID id)
   {
      return dao.getById(id);
   }

}
