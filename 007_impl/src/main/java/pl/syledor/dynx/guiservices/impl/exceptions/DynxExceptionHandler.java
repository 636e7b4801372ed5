/*
 * Turns any exception raised while a service runs into a GUIServicesException, after first rolling
 * back the domain context. The exception message is kept only if it equals a String constant found
 * in one of the registered error classes. Otherwise it is replaced by the generic unknown-error
 * key. The lookup walks the public nested classes of each registered class by reflection and reads
 * the String fields of the innermost ones.
 */
package pl.syledor.dynx.guiservices.impl.exceptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.DynxCommand;
import pl.syledor.dynx.guiservices.api.ExceptionHandler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;
import pl.syledor.dynx.guiservices.api.exceptions.GUIServicesException;
import pl.syledor.dynx.guiservices.impl.CONSTANTS;

public class DynxExceptionHandler implements ExceptionHandler {
	
	private static Logger logger = LoggerFactory.getLogger(DynxExceptionHandler.class);
	
	private List<Class<?>> errorResources = new ArrayList<Class<?>>();
	
	public DynxExceptionHandler() {
		errorResources.add(ERRORS.class);
	}
	
	/**
	 * Only the classes given here are searched; ERRORS is not added unless it is passed in.
	 */
	public DynxExceptionHandler(Class<?>... pErrorClasses) {
		for (int i = 0; i<pErrorClasses.length; i++) {
			errorResources.add(pErrorClasses[i]);
		}
	}

	@Override
	public void handleException(Class<?> pServiceClass, DynxCommand<?> pCommand,
			Exception pEx, DomainContext pContext) throws GUIServicesException {
		// Rollback runs before logging and rethrowing, so the context is undone whichever
		// GUIServicesException results.
		tryRollback(pServiceClass, pContext);
		logger.error("Error while invoking service: " + pServiceClass.getName(), pEx);
		if (isResourcable(pEx.getMessage())) {
			throw new GUIServicesException(pEx.getMessage(), pEx);
		} else {
			throw  new GUIServicesException(ERRORS.SERVICES.DYNX.UNKNOWN_ERROR, pEx);
		}
	}

	protected void tryRollback(Class<?> serviceClass, DomainContext pContext) {
		if (pContext!=null) {
			// The MDC entry is not removed here, so the error log in handleException also carries
			// the context ID.
			MDC.put(CONSTANTS.MDC_CONTEXT_ID_PARAM, pContext.getId());
			try {
				logger.debug("Rolling back context with ID [{}]", pContext.getId());
				pContext.rollback();
			} catch (Exception rollbackException) {
				logger.error("Error during context rollback when invoking service: " + serviceClass.getName(), rollbackException);
			}
		}
	}
	
	// Classes without nested classes are scanned for matching String constants; otherwise nested classes are searched recursively.
	private boolean isResourcable(Class<?> pClass, String pErrorMessage) throws IllegalArgumentException, IllegalAccessException {
		Class<?>[] classes = pClass.getClasses();
		logger.debug("Number of resourceable classses to scan {}", classes.length);
		if (classes.length==0) {
			logger.debug("Processing class {}", pClass.getName());
			Field[] fields = pClass.getDeclaredFields();
			for (int i = 0; i<fields.length; i++) {
				Field field = fields[i];
				logger.debug("Processing field {}", field.getName());
				if (field.getType().equals(String.class)) {
					// Reads the value of a String constant; for static fields the object passed to
					// get is ignored.
					String key = ((String) field.get(pClass));
					if (pErrorMessage.equals(key)) {
						return true;
					}
				}
			}
		} else {
			for (int i = 0; i<classes.length; i++) {
				if (isResourcable(classes[i], pErrorMessage)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private boolean isResourcable(String pMessage) {
		Class<?> clazz;
		try {
			for (Iterator iterator = errorResources.iterator(); iterator.hasNext();) {
				clazz = (Class<?>) iterator.next();
				if (isResourcable(clazz, pMessage)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error("Error while looking for resourceable String");
			return false;
		}
		
		return false;
	}
	
	

}
