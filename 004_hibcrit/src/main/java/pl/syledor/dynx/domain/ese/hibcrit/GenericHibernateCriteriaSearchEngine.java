/*
 * Provides a base search engine that hands callers new empty criteria and ordering objects,
 * finding their concrete classes from the type arguments a subclass supplies when extending it.
 * Both classes are read once in the constructor, and each create call then instantiates one
 * reflectively through its no-argument constructor.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.lang.reflect.ParameterizedType;

import org.hibernate.Session;

import pl.syledor.dynx.domain.entity.search.api.EntityCriteria;
import pl.syledor.dynx.domain.entity.search.api.EntityOrdering;

public abstract class GenericHibernateCriteriaSearchEngine<T, E extends T, C extends EntityCriteria<T, C>, CI extends C, O extends EntityOrdering<T, O>, OI extends O> extends
		HibernateCriteriaSearchEngine<T, E, C, O> {
	private Class<CI> criteriaClass;
	private Class<OI> orderingClass;

	@SuppressWarnings("unchecked")
	public GenericHibernateCriteriaSearchEngine() {
		// Reading fails, and is wrapped here, when the direct superclass is not parameterized or
		// when the argument is itself a type variable rather than a class.
		try {
			/*
			 * the criteria class is the 4th type argument of the generic superclass, the ordering class the 6th
			 */
			this.criteriaClass = (Class<CI>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[3];
		} catch (Exception e) {
			throw new RuntimeException("Could not read class of Criteria", e);
		}
		try {
			this.orderingClass = (Class<OI>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[5];
		} catch (Exception e) {
			throw new RuntimeException("Could not read class of Ordering", e);
		}
	}

	@Override
	public void setSession(Session session) {
		super.setSession(session);
	}

	public C createCriteria() {
		try {
			// Each call returns a new instance, so criteria built for one search never share state
			// with another.
			return this.criteriaClass.newInstance();
		} catch (java.lang.InstantiationException e) {
			throw new RuntimeException("Failed to instantiate criteria of class: " + this.criteriaClass + ". Does class provide public default no-arg constructor?", e);
		} catch (Exception e) {
			throw new RuntimeException("Failed to instantiate criteria of class: " + this.criteriaClass, e);
		}
	}

	public O createOrdering() {
		try {
			return this.orderingClass.newInstance();
		} catch (java.lang.InstantiationException e) {
			throw new RuntimeException("Failed to instantiate ordering of class: " + this.orderingClass + ". Does class provide public default no-arg constructor?", e);
		} catch (Exception e) {
			throw new RuntimeException("Failed to instantiate ordering of class: " + this.orderingClass, e);
		}
	}

}
