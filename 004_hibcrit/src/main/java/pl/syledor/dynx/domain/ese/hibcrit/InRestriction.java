/*
 * Restricts a property to values in a collection, which the superclass stores as a plain Object
 * and which is cast back to Collection when the criterion is built.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class InRestriction extends AbstractPropertyValueRestriction
{
	public InRestriction(String propertyName, Collection<?> collection)
	{
		super(propertyName, collection);
	}

	@Override
	public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query)
	{
		return Restrictions.in(getPropertyName(), (Collection<?>) getVal());
	}
}
