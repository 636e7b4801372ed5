/*
 * Builds a greater-or-equal criterion from the property name as given and the stored value; the
 * query passed in is not consulted.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class GeRestriction extends AbstractPropertyValueRestriction {
	public GeRestriction(String pPropertyName, Object pVal) {
		super(pPropertyName, pVal);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query) {
		return Restrictions.ge(this.getPropertyName(), this.getVal());
	}

}
