/*
 * B is bounded by EntityCriteria<T, B>, so each call returns the concrete builder type for
 * chaining.
 */
package pl.syledor.dynx.domain.querying.api;

public interface EntityCriteria<
    T, B extends EntityCriteria<T, B>> {

  B conjunction();

  B endConjunction();

  B disjunction();

  B endDisjunction();
}
