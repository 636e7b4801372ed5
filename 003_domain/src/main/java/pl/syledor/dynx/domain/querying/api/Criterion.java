/*
 * Empty marker type accepted by every junction's add; conjunctions and disjunctions extend it, so
 * they can nest.
 */
package pl.syledor.dynx.domain.querying.api;

public interface Criterion {}
