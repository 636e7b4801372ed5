/*
 * Exposes an integer version number of an object.
 */
package pl.syledor.dynx.domainutils;

public interface Versioned
{
   public int getVersion();
}
