/*
 * Shared add operation for conjunctions and disjunctions of criteria.
 */
package pl.syledor.dynx.domainutils.querying;

public interface Junction
{
   public abstract Junction add(Criterion criterion);
}
