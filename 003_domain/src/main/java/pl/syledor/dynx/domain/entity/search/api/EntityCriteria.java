package pl.syledor.dynx.domain.entity.search.api;

/**
 * Criteria specific for given entity.
 *
 * <p>Generic parameters:
 *
 * <ul>
 * <li>{@code T} - entity type</li>
 * <li>{@code B} - self type for DSL functional</li>
 * </ul>
 */
public interface EntityCriteria<T, B extends Criteria<B>> extends Criteria<B> {

}
