/*
 * Marker type with no members, standing for any query condition.
 */
package pl.syledor.dynx.domainutils.querying;

public interface Criterion
{

}
