package pl.syledor.dynx.guiservices.api;

import pl.syledor.dynx.domain.api.Domain;

/**
 * Every service layer can use it to mark that it is a GUI compatible service.
 * This means that domain for service will be possible to set and exceptions
 * will be handled by custom handler if necessary.
 * 
 */
public interface ScreenService {

	/**
	 * Set new (and only once) domain.
	 * 
	 * @param pDomain
	 */
	public void setDomain(Domain pDomain);
	
	/**
	 * Set handler for special treatment of services exceptions.
	 * 
	 * @param pExceptionHandler
	 */
	public void setExceptionHandler(ExceptionHandler pExceptionHandler);
	
}
