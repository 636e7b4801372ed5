/*
 * A criterion that collects further criteria through add, which returns a Disjunction for
 * chaining.
 */
package pl.syledor.dynx.domainutils.querying;

public interface Disjunction extends Criterion, Junction
{
   public abstract Disjunction add(Criterion criterion);
}
