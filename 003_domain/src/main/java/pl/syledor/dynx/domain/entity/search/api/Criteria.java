package pl.syledor.dynx.domain.entity.search.api;

/**
 * Search criteria.
 *
 * @param <B> final criteria type (DSL)
 */
public interface Criteria<B extends Criteria<B>> {

    /** Create conjunction group (AND). */
    B conjunction();


    /** End of conjunction group. */
    B endConjunction();


    /** Create disjunction group (OR). */
    B disjunction();


    /** End of disjunction group. */
    B endDisjunction();

}
