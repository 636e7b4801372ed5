/*
 * Base for restrictions on one named property: it stores the property name and leaves building the
 * Hibernate criterion to each subclass.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;

public abstract class AbstractPropertyRestriction implements GenericHibernateCriteria.Restriction {
	private String propertyName;

	public AbstractPropertyRestriction(String pPropertyName) {
		this.propertyName = pPropertyName;
	}

	protected String getPropertyName() {
		return this.propertyName;
	}

	@Override
	public abstract Criterion createHibernateCriterion(GenericHibernateCriteria<?> query);
}
