/*
 * A criterion that collects further criteria through add, which returns a Conjunction for
 * chaining.
 */
package pl.syledor.dynx.domainutils.querying;

public interface Conjunction extends Criterion, Junction
{
   public abstract Conjunction add(Criterion criterion);
}
