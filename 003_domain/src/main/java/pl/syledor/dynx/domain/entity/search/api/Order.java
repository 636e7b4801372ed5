package pl.syledor.dynx.domain.entity.search.api;

/** Order types. */
public enum Order {

    /** Ascending order. */
    ASC,

    /** Descending order. */
    DESC

}
