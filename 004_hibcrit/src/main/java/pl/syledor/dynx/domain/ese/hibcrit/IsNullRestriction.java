/*
 * Matches entities whose named property is null; only the property name is stored, and the query
 * argument is unused.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class IsNullRestriction extends AbstractPropertyRestriction
{
	public IsNullRestriction(String propertyName)
	{
		super(propertyName);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.isNull(getPropertyName());
	}
}
