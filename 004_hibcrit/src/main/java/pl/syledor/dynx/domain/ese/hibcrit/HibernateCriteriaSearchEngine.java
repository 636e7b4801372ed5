/*
 * Runs entity searches by turning caller-built criteria and ordering objects into Hibernate
 * Criteria queries bound to the held Session. Each query method casts the criteria to
 * GenericEntityHibernateCriteria, builds its detached form and attaches it to the session. It then
 * adds a count projection, a distinct-root transformer, orders or paging before executing. The
 * session must be set before any query method runs. The entity class used for counting comes from
 * reflection over generic type arguments unless a subclass overrides getPersistentClass.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

import pl.syledor.dynx.domain.entity.search.api.EntityCriteria;
import pl.syledor.dynx.domain.entity.search.api.EntityOrdering;
import pl.syledor.dynx.domain.entity.search.api.SearchEngine;

public abstract class HibernateCriteriaSearchEngine<T, E extends T, C extends EntityCriteria<T, C>, O extends EntityOrdering<T, O>> implements SearchEngine<T, C, O>
{
	private Session session;

	/**
	 * Leaves the session null, so a subclass built this way must call setSession before any query.
	 */
	HibernateCriteriaSearchEngine()
	{
	}

	public HibernateCriteriaSearchEngine(Session session)
	{
		this.session = session;
	}

	public Session getSession()
	{
		return session;
	}

	void setSession(Session session)
	{
		this.session = session;
	}

	// Resolves E from the type arguments of the concrete subclass's generic superclass.
	@SuppressWarnings("unchecked")
	protected Class<E> getPersistentClass()
	{
		// Index 1 selects E. This only works when the runtime class directly extends this type
		// with concrete arguments; otherwise the ParameterizedType cast throws ClassCastException.
		return ((Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]);
	}

	public long count(C criteria)
	{
		// The identifier property comes from session factory metadata, so counting needs E to be a
		// mapped entity.
		String idPropertyName = session.getSessionFactory().getClassMetadata(getPersistentClass()).getIdentifierPropertyName();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		GenericEntityHibernateCriteria<?, ?, ?> hibCrit = ((GenericEntityHibernateCriteria) criteria);
		Criteria c = hibCrit.createHibernateCriteria().getExecutableCriteria(getSession());

		// Counting distinct identifiers keeps a join that repeats a root row from inflating the
		// total; uniqueResult is cast to Long.
		return (Long) (c.setProjection(Projections.countDistinct(idPropertyName)).uniqueResult());
	}

	public List<T> list(C criteria)
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		GenericEntityHibernateCriteria<?, ?, ?> hibCrit = ((GenericEntityHibernateCriteria) criteria);
		Criteria c = hibCrit.createHibernateCriteria().getExecutableCriteria(getSession());

		// Joins can return one root entity several times; this transformer drops repeats in memory
		// after the query.
		c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return c.list();
	}

	public List<T> list(C criteria, O ordering)
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		GenericEntityHibernateCriteria<?, ?, ?> hibCrit = ((GenericEntityHibernateCriteria) criteria);
		Criteria c = hibCrit.createHibernateCriteria().getExecutableCriteria(getSession());

		c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

		@SuppressWarnings({ "unchecked", "rawtypes" })
		GenericEntityHibernateOrdering<?, ?> hibOrdering = ((GenericEntityHibernateOrdering) ordering);
		// Orders are added in iteration order, so the first one yielded is the primary sort key.
		for (Order order : hibOrdering)
			c.addOrder(order);

		return c.list();
	}

	public List<T> sublist(C criteria, O ordering, int offset, int count)
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		GenericEntityHibernateCriteria<?, ?, ?> hibCrit = ((GenericEntityHibernateCriteria) criteria);
		Criteria c = hibCrit.createHibernateCriteria().getExecutableCriteria(getSession());

		@SuppressWarnings({ "unchecked", "rawtypes" })
		GenericEntityHibernateOrdering<?, ?> hibOrdering = ((GenericEntityHibernateOrdering) ordering);
		for (Order order : hibOrdering)
			c.addOrder(order);

		// A zero or negative offset or count leaves the Hibernate defaults, which start at the
		// first row with no limit; offset 20 and count 10 return rows 21 to 30.
		if (offset > 0)
			c.setFirstResult(offset);
		if (count > 0)
			c.setMaxResults(count);
		return c.list();
	}

}
