/*
 * Keeps entities whose named property is strictly less than the stored value; the query argument
 * is not consulted.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class LtRestriction extends AbstractPropertyValueRestriction
{
	public LtRestriction(String propertyName, Object val)
	{
		super(propertyName, val);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.lt(getPropertyName(), getVal());
	}
}
