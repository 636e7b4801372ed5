/*
 * Common marker type for every restriction kind; it declares no methods.
 */
package pl.syledor.dynx.domainutils.querying;

public interface Restriction {

}
