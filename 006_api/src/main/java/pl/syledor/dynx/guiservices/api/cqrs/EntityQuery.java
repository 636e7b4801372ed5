/*
 * Read-only query contract that runs against a DomainContext and returns a single DTO for its
 * criteria.
 */
package pl.syledor.dynx.guiservices.api.cqrs;

import pl.syledor.dynx.domain.api.DomainContext;

/**
 * Interface for all read commands that returns one entity of some criteria in
 * DynxDTO to caller in ScreenService
 * 
 */
public interface EntityQuery<DTO> {

	public DTO execute(DomainContext pContext) throws Exception;

}
