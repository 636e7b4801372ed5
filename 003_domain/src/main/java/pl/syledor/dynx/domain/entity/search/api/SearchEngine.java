package pl.syledor.dynx.domain.entity.search.api;

import java.util.List;

/**
 * Engine capable of making criteria search.
 *
 * @param <T> entity type
 * @param <C> entity criteria type
 * @param <O> entity ordering type
 */
public interface SearchEngine<T, C extends EntityCriteria<T, C>, O extends EntityOrdering<T, O>> {

    /** Create criteria object. */
    C createCriteria();


    /** Create ordering object for this search engine. */
    O createOrdering();


    /** Count all entities found by given criteria. */
    long count(final C criteria);


    /** List all entities found by given criteria. */
    List<T> list(final C criteria);


    /** List all entities found by given criteria and ordering. */
    List<T> list(final C criteria, final O ordering);


    /** Get sublist of all entities found by given criteria and ordering. */
    List<T> sublist(final C criteria, final O ordering, final int firstResult, final int maxResults);

}
