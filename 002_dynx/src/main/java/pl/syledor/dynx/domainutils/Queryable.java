/*
 * Query contract for entities: count or list them by a criteria object, optionally sorted by an
 * ordering and paged by a first result index and a maximum count.
 */
package pl.syledor.dynx.domainutils;

import java.util.List;

import pl.syledor.dynx.domainutils.querying.EntityCriteria;
import pl.syledor.dynx.domainutils.querying.Ordering;

public interface Queryable<E extends Entity<?>, C extends EntityCriteria<E, C>, O extends Ordering<E, O>>
{
   long count(C criteria);

   List<E> getByCriteria(C criteria);

   List<E> getByCriteria(C criteria, O ordering);

   List<E> getByCriteria(C criteria, O ordering, int firstResult,
         int maxResult);
}
