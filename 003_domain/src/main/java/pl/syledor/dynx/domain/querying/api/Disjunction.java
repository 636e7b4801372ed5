/*
 * Narrows add to return Disjunction; being a Criterion too, a disjunction can be added inside
 * another junction.
 */
package pl.syledor.dynx.domain.querying.api;

/**
 * At least one {@link Criterion} added to a disjunction must evaluate to true for an entity to be found.
 */
public interface Disjunction extends Criterion, Junction {
  Disjunction add(Criterion criterion);
}
