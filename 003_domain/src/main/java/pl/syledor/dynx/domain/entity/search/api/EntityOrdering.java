package pl.syledor.dynx.domain.entity.search.api;

/**
 * Ordering specific to given entity.
 *
 * @param <T> entity type
 * @param <O> ordering type (DSL)
 */
public interface EntityOrdering<T, O extends EntityOrdering<T, O>> {

    /** Order by given attribute in ascending order. */
    O asc();


    /** Order by given attribute in descending order. */
    O desc();

}
