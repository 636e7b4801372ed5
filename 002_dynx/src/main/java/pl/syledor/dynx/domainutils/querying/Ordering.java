/*
 * Self-typed ordering builder whose asc and desc calls return B for chaining.
 */
package pl.syledor.dynx.domainutils.querying;

import pl.syledor.dynx.domainutils.Entity;

public interface Ordering<T extends Entity<?>, B extends Ordering<T, B>>
{
   public abstract B asc();

   public abstract B desc();
}
