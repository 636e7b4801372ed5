/*
 * Combines an identified entity with a version number and adds no members of its own.
 */
package pl.syledor.dynx.domainutils;

import java.io.Serializable;

public interface VersionedEntity<ID extends Serializable> extends Entity<ID>,
      Versioned
{

}
