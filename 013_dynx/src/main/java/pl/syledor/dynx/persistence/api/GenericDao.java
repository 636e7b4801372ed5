/*
 * Data access contract for one entity type keyed by a Serializable id, covering lookups,
 * example-based queries, saving, counting and deletes that may throw ConstraintViolationException.
 */
package pl.syledor.dynx.persistence.api;

import java.io.Serializable;
import java.util.List;

public interface GenericDao<T, ID extends Serializable> {

	T getById(ID id);


	List<T> getAll();

	List<T> getByExample(T entitySample, String[] excludedPropertiesNames);

	T save(T entity);

	void delete(T entity)
			throws ConstraintViolationException;

	void delete(Iterable<T> entitiesToDelete)
			throws ConstraintViolationException;

	void deleteAll()
			throws ConstraintViolationException;

	long count();

	List<Object[]> getFields(String[] fields, boolean compound);

}
