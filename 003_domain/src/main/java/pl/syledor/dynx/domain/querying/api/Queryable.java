/*
 * Binds an entity type E to criteria C and ordering O built for that same entity, so count and
 * getByCriteria accept only builders matching E.
 */
package pl.syledor.dynx.domain.querying.api;

import java.util.List;

import pl.syledor.dynx.domain.api.Entity;

public interface Queryable<
    E extends Entity<?>, C extends EntityCriteria<E, C>, O extends Ordering<E, O>> {

  long count(C criteria);

  List<E> getByCriteria(C criteria);

  List<E> getByCriteria(C criteria, O ordering);

  List<E> getByCriteria(C criteria, O ordering, int first, int max);
}
