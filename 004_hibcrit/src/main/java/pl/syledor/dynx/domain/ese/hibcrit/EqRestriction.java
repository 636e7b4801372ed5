/*
 * Builds an equality criterion from the property name as given and the stored value, switching to
 * an is-null test when the value is null; the query passed in is not consulted.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class EqRestriction extends AbstractPropertyValueRestriction {
	public EqRestriction(String pPropertyName, Object pVal) {
		super(pPropertyName, pVal);
	}

	/*
	 * A null value is translated into an "is null" restriction.
	 */
	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query) {
		if (this.getVal() == null) {
			return Restrictions.isNull(this.getPropertyName());
		}
		return Restrictions.eq(this.getPropertyName(), this.getVal());
	}

}
