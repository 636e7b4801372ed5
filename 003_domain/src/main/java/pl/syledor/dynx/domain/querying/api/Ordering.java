/*
 * Self-bounded like EntityCriteria: asc and desc return B, so calls chain on the concrete ordering
 * type.
 */
package pl.syledor.dynx.domain.querying.api;

import pl.syledor.dynx.domain.api.Entity;

public interface Ordering<T extends Entity<?>, B extends Ordering<T, B>> {
  B asc();

  B desc();
}
