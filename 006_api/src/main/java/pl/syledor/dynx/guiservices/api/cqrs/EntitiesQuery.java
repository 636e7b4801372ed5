/*
 * Read-only query contract that runs against a DomainContext and returns a list of DTOs for its
 * criteria.
 */
package pl.syledor.dynx.guiservices.api.cqrs;

import java.util.List;

import pl.syledor.dynx.domain.api.DomainContext;

/**
 * Interface for all read commands that returns many entities of some criteria
 * in DynxDTO to caller in ScreenService
 * 
 */
public interface EntitiesQuery<DTO> {

	public List<DTO> execute(DomainContext pContext) throws Exception;

}
