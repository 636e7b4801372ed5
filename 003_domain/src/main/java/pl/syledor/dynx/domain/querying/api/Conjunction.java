/*
 * Narrows Junction's add to return Conjunction, so chained add calls keep the conjunction type.
 */
package pl.syledor.dynx.domain.querying.api;

/** Every {@link Criterion} added to a conjunction must evaluate to true for an entity to be found. */
public interface Conjunction extends Criterion, Junction {
  Conjunction add(Criterion criterion);
}
