/*
 * Builds a greater-than criterion whose property name is first qualified by the query passed in; a
 * query with no qualifier leaves the name unchanged.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class GtRestriction extends AbstractPropertyValueRestriction {
	public GtRestriction(String pPropertyName, Object pVal) {
		super(pPropertyName, pVal);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query) {
		return Restrictions.gt(query.createFullyQualifiedPropertyName(this.getPropertyName()), this.getVal());
	}

}
