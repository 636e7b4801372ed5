/*
 * Restricts a property to a case-insensitive LIKE match against the stored pattern; the query
 * argument passed in is not used.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class ILikeRestriction extends AbstractPropertyValueRestriction
{
	public ILikeRestriction(String propertyName, Object pattern)
	{
		super(propertyName, pattern);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.ilike(getPropertyName(), getVal());
	}
}
