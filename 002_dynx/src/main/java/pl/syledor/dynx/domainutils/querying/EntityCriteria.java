/*
 * Self-typed criteria builder: each call returns B, so calls that open and close conjunctions and
 * disjunctions can be chained.
 */
package pl.syledor.dynx.domainutils.querying;

public interface EntityCriteria<T, B extends EntityCriteria<T, B>>
{
   public abstract B conjunction();

   public abstract B endConjunction();

   public abstract B disjunction();

   public abstract B endDisjunction();
}
