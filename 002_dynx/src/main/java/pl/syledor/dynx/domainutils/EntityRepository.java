/*
 * A set of entities that can also be looked up by identifier.
 */
package pl.syledor.dynx.domainutils;

import java.util.Set;

public interface EntityRepository<E, ID> extends Set<E>
{
   public E getById(ID id);
}
