/*
 * Matches entities whose collection-valued property has no elements; only a property name is kept,
 * with no comparison value.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class IsEmptyRestriction extends AbstractPropertyRestriction
{
	public IsEmptyRestriction(String propertyName)
	{
		super(propertyName);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.isEmpty(getPropertyName());
	}
}
