/*
 * Declares the data access operations for one entity type keyed by a serializable id: lookup,
 * listing, matching by example, saving, deleting and counting.
 */
package pl.syledor.dynx.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Generic DAO interface.
 * 
 * @param <T>
 *            The entity type
 * @param <ID>
 *            The entity id property type
 */
public interface GenericDao<T, ID extends Serializable> {
	T getById(ID id);

	List<T> getAll();

	List<T> getByExample(T exampleInstance, String[] excludeProperty);

	T save(T entity);

	void delete(T entity);

	void deleteAll();

	public long count();
}
