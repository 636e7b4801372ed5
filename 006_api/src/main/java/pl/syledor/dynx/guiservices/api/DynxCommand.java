/*
 * Named command that runs against a DomainContext and returns its typed result.
 */
package pl.syledor.dynx.guiservices.api;

import pl.syledor.dynx.domain.api.DomainContext;

/**
 * Interface for all commands in GUIServices
 * 
 */
public interface DynxCommand<RESULT> {
		
	public RESULT execute(DomainContext pContext) throws Exception;
		
	public String getName();

}
