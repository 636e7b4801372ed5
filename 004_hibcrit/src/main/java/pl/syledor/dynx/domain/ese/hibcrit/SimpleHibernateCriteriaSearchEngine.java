/*
 * Configures the search engine from explicit class objects instead of generic type reflection. The
 * entity class answers getPersistentClass, and the criteria and ordering classes are instantiated
 * reflectively to give callers fresh query objects. It also widens setSession to public so a
 * session can be injected after construction.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.Session;

import pl.syledor.dynx.domain.entity.search.api.EntityCriteria;
import pl.syledor.dynx.domain.entity.search.api.EntityOrdering;

public class SimpleHibernateCriteriaSearchEngine<T, E extends T, C extends EntityCriteria<T, C>, O extends EntityOrdering<T, O>> extends HibernateCriteriaSearchEngine<T, E, C, O>
{
	private Class<E> persistentClass;
	private Class<? extends C> criteriaClass;
	private Class<? extends O> orderingClass;

	/**
	 * This implicitly uses the package-private no-arg super constructor, so the session stays null
	 * until setSession is called.
	 */
	public SimpleHibernateCriteriaSearchEngine(Class<E> persistentClass, Class<? extends C> criteriaClass, Class<? extends O> orderingClass)
	{
		this.persistentClass = persistentClass;
		this.criteriaClass = criteriaClass;
		this.orderingClass = orderingClass;
	}

	@Override
	public void setSession(Session session)
	{
		// This only delegates; overriding it is what makes the session setter public.
		super.setSession(session);
	}

	@Override
	protected Class<E> getPersistentClass()
	{
		return persistentClass;
	}

	public C createCriteria()
	{
		try
		{
			// newInstance needs an accessible no-arg constructor. InstantiationException, thrown
			// for abstract classes, interfaces or a missing constructor, gets a hint, and other
			// failures get a plain message.
			return criteriaClass.newInstance();
		}
		catch (InstantiationException e)
		{
			throw new RuntimeException("Failed to instantiate criteria of class: " + criteriaClass + ". Does class provide public default no-arg constructor?", e);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to instantiate criteria of class: " + criteriaClass, e);
		}
	}

	public O createOrdering()
	{
		try
		{
			return orderingClass.newInstance();
		}
		catch (InstantiationException e)
		{
			throw new RuntimeException("Failed to instantiate ordering of class: " + orderingClass + ". Does class provide public default no-arg constructor?", e);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to instantiate ordering of class: " + orderingClass, e);
		}
	}

}
