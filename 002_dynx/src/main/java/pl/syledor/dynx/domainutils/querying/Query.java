/*
 * Holds top-level restrictions as a list and exposes a factory for creating them.
 */
package pl.syledor.dynx.domainutils.querying;

import java.util.List;

public interface Query extends List<Restriction> {

	RestrictionsFactory getRestrictionsFactory();
	
	boolean add(Restriction restriction);
	
}
