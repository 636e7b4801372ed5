/*
 * Common supertype of Conjunction and Disjunction, whose add methods narrow this Junction return
 * type to their own.
 */
package pl.syledor.dynx.domain.querying.api;

public interface Junction {
  Junction add(Criterion criterion);
}
