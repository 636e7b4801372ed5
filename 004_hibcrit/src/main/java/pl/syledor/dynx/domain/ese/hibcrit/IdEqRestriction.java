/*
 * Restricts the root entity's identifier to equal the stored value, so no property name is needed;
 * the query argument is unused.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class IdEqRestriction implements GenericHibernateCriteria.Restriction
{
	private Object val;

	public IdEqRestriction(Object val)
	{
		this.val = val;
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.idEq(val);
	}
}
