package pl.syledor.dynx.guiservices.api;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.exceptions.GUIServicesException;

/**
 * Interface for special exception handler that handles all exceptions from
 * GUIServices. This is to give possibility to handle services exceptions in
 * specific way for specific implementation.
 * 
 */
public interface ExceptionHandler {

	/**
	 * @param cls
	 *            Command class that was used to invoked service
	 * @param command
	 *            Command object that raised an exception
	 * @param exception
	 *            Exception that was thrown during execute in command
	 * 
	 * @throws GUIServicesException
	 */
	public void handleException(Class<?> cls, DynxCommand<?> command,
			Exception exception, DomainContext context)
			throws GUIServicesException;

}
