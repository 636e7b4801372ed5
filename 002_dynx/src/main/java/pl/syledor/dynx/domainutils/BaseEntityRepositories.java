/*
 * Keeps one repository per repository class: on first request it is created through its
 * no-argument constructor, given the supplied dao and cached, and later requests with that class
 * return the cached instance.
 */
package pl.syledor.dynx.domainutils;

import java.util.HashMap;
import java.util.Map;

import pl.syledor.dynx.dao.GenericDao;

public class BaseEntityRepositories
{
   private Map<Class<?>, GenericEntityRepository<?, ?, ?, ?>> repositoriesMap = new HashMap<Class<?>, GenericEntityRepository<?, ?, ?, ?>>();

   protected synchronized GenericEntityRepository<?, ?, ?, ?> instantiateRepository(
         Class<?> repositoryClass, GenericDao<?, ?> dao)
   {
      if (!repositoriesMap.containsKey(repositoryClass))
      {
         GenericEntityRepository<?, ?, ?, ?> repository;
         try
         {
            repository = (GenericEntityRepository<?, ?, ?, ?>) repositoryClass
                  .newInstance();
         }
         catch (Exception e)
         {
            throw new RuntimeException(
                  "Could not instantiate factory", e);
         }
         // The dao is set only when the instance is first created, so a different dao passed on a
         // later call for the same class is ignored.
         repository.setDao(dao);
         repositoriesMap.put(repositoryClass, repository);
      }
      return repositoriesMap.get(repositoryClass);
   }
}
