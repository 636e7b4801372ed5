/*
 * Hibernate DAO for one mapped class T, seen by its callers as the domain type E, keyed by ID. The
 * mapped class comes from the subclass's type arguments, so a subclass must extend this type
 * directly with concrete arguments. HibernateDaoFactory creates it and sets its Session. Deletes
 * are flushed at once, so a row that the database refuses to delete for integrity reasons ends in
 * ConstraintViolationException at the delete call.
 */
package pl.syledor.dynx.hibernate.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

import pl.syledor.dynx.persistence.api.ConstraintViolationException;
import pl.syledor.dynx.persistence.api.GenericDao;

public abstract class GenericHibernateDao<E, T extends E, ID extends Serializable> implements GenericDao<E, ID> {

	private Session session;

	@SuppressWarnings("unchecked")
	protected Class<T> getPersistentClass() {
		// Index 1 selects T, the mapped class.
		return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}

	public void setSession(Session session) {
		this.session = session;
	}

	protected Session getSession() {
		return session;
	}

	protected Criteria createCriteria() {
		return session.createCriteria(getPersistentClass());
	}

	public E getById(ID id) {
		return (E) session.get(getPersistentClass(), id);
	}

	@SuppressWarnings("unchecked")
	public List<E> getAll() {
		return createCriteria().list();
	}

	@SuppressWarnings("unchecked")
	public List<E> getByExample(E entitySample, String[] excludedPropertiesNames) {
		Example example = Example.create(entitySample);
		if (excludedPropertiesNames != null) {
			for (String excludedPropertyName : excludedPropertiesNames) {
				example.excludeProperty(excludedPropertyName);
			}
		}
		return createCriteria().add(example).list();
	}

	public E save(E entity) {
		session.saveOrUpdate(entity);
		return entity;
	}

	public void delete(E entity) throws ConstraintViolationException {
		delete(Collections.singletonList(entity));
	}

	public void delete(Iterable<E> entitiesToDelete) throws ConstraintViolationException {
		try {
			for (E entity : entitiesToDelete) {
				session.delete(entity);
			}
			session.flush();
		} catch (org.hibernate.exception.ConstraintViolationException e) {
			throw new ConstraintViolationException("The database refused to delete " + entitiesToDelete, e);
		}
	}

	public void deleteAll() throws ConstraintViolationException {
		delete(getAll());
	}

	public long count() {
		return (Long) createCriteria().setProjection(Projections.rowCount()).uniqueResult();
	}

	/**
	 * Returns one array of the named properties' values per row; when compound is true, each
	 * combination of values comes once.
	 */
	public List<Object[]> getFields(String[] fields, boolean compound) {
		ProjectionList projection = Projections.projectionList();
		for (String field : fields) {
			projection.add(Projections.property(field));
		}
		List<?> rows = createCriteria().setProjection(compound ? Projections.distinct(projection) : projection).list();
		List<Object[]> result = new ArrayList<Object[]>(rows.size());
		for (Object row : rows) {
			// A single property comes back as a bare value.
			result.add(fields.length == 1 ? new Object[] { row } : (Object[]) row);
		}
		return result;
	}

}
