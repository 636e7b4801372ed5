/*
 * Keeps entities whose named property is less than or equal to the stored value; the query
 * argument is not consulted.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class LeRestriction extends AbstractPropertyValueRestriction
{
	public LeRestriction(String propertyName, Object val)
	{
		super(propertyName, val);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.le(getPropertyName(), getVal());
	}
}
