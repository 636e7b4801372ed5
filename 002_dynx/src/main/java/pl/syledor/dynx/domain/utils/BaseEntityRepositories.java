/*
 * Keeps one repository per repository class, built on first request through its no-argument
 * constructor and bound to a DAO.
 */
package pl.syledor.dynx.domain.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import pl.syledor.dynx.domain.api.Entity;
import pl.syledor.dynx.persistence.api.GenericDao;

public class BaseEntityRepositories {

    private Map<Class<?>, GenericEntityRepository<?,?,?,?>> repositoriesMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected synchronized <E extends Entity<ID>, T extends E, ID extends Serializable, D extends GenericDao<E, ID>, R extends GenericEntityRepository<E, T, ID, D>>  R instantiateRepository(Class<R> repositoryClass, D dao) {
        // The dao argument is used only on the first request for a class; later calls return the
        // cached repository with its original DAO, even when they pass a different dao.
        if (!repositoriesMap.containsKey(repositoryClass)) {
            GenericEntityRepository<E, T, ID, D> repository;
            try {
                repository = repositoryClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate factory", e);
            }
            
            // The DAO is attached before caching, so the map never holds a repository without one;
            // a failed construction caches nothing.
            repository.setDao(dao);
            repositoriesMap.put(repositoryClass, repository);
        }
        return (R) repositoriesMap.get(repositoryClass);
    }

}
