/*
 * Base for screen services: each of the four call methods gets a DomainContext from its matching
 * abstract factory, tags the logging MDC with that context's id until the call ends, times the
 * command's execute against the context, logs the time, then commits. Subclasses decide what
 * anonymous, read-only and full contexts are; apart from that, the four call methods run the same
 * steps. Any exception from creating the context, executing or committing goes to the exception
 * handler together with the context, which is still null if creation failed. The domain may be
 * set once, and the handler defaults to a DynxExceptionHandler until it is replaced.
 */
package pl.syledor.dynx.guiservices.impl;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.DynxCommand;
import pl.syledor.dynx.guiservices.api.ExceptionHandler;
import pl.syledor.dynx.guiservices.api.ScreenService;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;
import pl.syledor.dynx.guiservices.api.exceptions.GUIServicesException;
import pl.syledor.dynx.guiservices.impl.exceptions.DynxExceptionHandler;

/**
 * Abstract screen service implementation. Runs commands within a domain
 * context, commits the context and passes errors to the exception handler.
 */
public abstract class AbstractScreenServiceImpl implements ScreenService {

	private Domain domain;

	/**
	 * Shared by all subclasses; logMessage writes the timing lines through it.
	 */
	private static Logger localLogger = LoggerFactory.getLogger(AbstractScreenServiceImpl.class);

	/**
	 * Used until setExceptionHandler replaces it; it never becomes null, because the setter
	 * rejects null.
	 */
	private ExceptionHandler exceptionHandler = new DynxExceptionHandler();

	public void setExceptionHandler(ExceptionHandler pExceptionHandler) {
		exceptionHandler = checkNotNull(pExceptionHandler, ERRORS.SERVICES.DYNX.EXCEPTION_HANDLER_CANNOT_BE_NULL);
	}

	/**
	 * @param pDomain
	 *            the domain to set only once. A second call will throw
	 *            IllegalArgumentException
	 */
	public void setDomain(Domain pDomain) {
		// Only a null field counts as unset, so a first call with null still lets a later call set
		// the domain.
		if (domain == null) {
			this.domain = pDomain;
		} else {
			throw new IllegalArgumentException(ERRORS.SERVICES.DYNX.CANNOT_SET_DOMAIN_TWICE);
		}
	}

	protected abstract DomainContext createReadOnlyAnonymousContext();

	protected abstract DomainContext createAnonymousContext();

	protected abstract DomainContext createReadOnlyContext();

	protected abstract DomainContext createContext();

	/**
	 * Helper method which perform common screen service method invocation with
	 * create context, commit and error handling.
	 * 
	 * @param pCommand
	 *            - command to execute.
	 */

	protected <DTO> DTO callAnonymousServiceMethod(DynxCommand<DTO> pCommand) throws GUIServicesException {
		// Declared outside the try so the catch block can pass it on; it is still null if
		// createAnonymousContext threw.
		DomainContext context = null;
		// If the exception handler returns normally instead of throwing, this null is what the
		// caller receives.
		DTO result = null;
		Stopwatch stopwatch = new Stopwatch();
		try {
			context = createAnonymousContext();
			// The key matches CONSTANTS.MDC_CONTEXT_ID_PARAM, so log lines written during
			// execution carry this context id.
			MDC.put("contextId", context.getId());
			stopwatch.start();
			// Only execution is timed; context creation and commit fall outside the measured span.
			result = pCommand.execute(context);
			stopwatch.stop();
			logMessage(context, pCommand.getName(), stopwatch);
			// Commit comes after the timing log, so a failing commit reaches the handler after the
			// timing line is already written.
			context.commit();
		} catch (Exception ex) {
			// getClass() reports the concrete subclass, not this abstract base.
			this.getExceptionHandler().handleException(getClass(), pCommand, ex, context);
		} finally {
			MDC.remove("contextId");
		}
		return result;
	}

	protected <DTO> DTO callReadOnlyAnonymousServiceMethod(DynxCommand<DTO> pCommand) throws GUIServicesException {
		DomainContext context = null;
		DTO result = null;
		Stopwatch stopwatch = new Stopwatch();
		try {
			// Same steps as callAnonymousServiceMethod, including the commit, but with a read-only
			// anonymous context.
			context = createReadOnlyAnonymousContext();
			MDC.put("contextId", context.getId());
			stopwatch.start();
			result = pCommand.execute(context);
			stopwatch.stop();
			logMessage(context, pCommand.getName(), stopwatch);
			context.commit();
		} catch (Exception ex) {
			this.getExceptionHandler().handleException(getClass(), pCommand, ex, context);
		} finally {
			MDC.remove("contextId");
		}
		return result;
	}

	protected <DTO> DTO callReadOnlyServiceMethod(DynxCommand<DTO> pCommand) throws GUIServicesException {
		DomainContext context = null;
		DTO result = null;
		Stopwatch stopwatch = new Stopwatch();
		try {
			// Same steps again, using a read-only context that is not anonymous.
			context = createReadOnlyContext();
			MDC.put("contextId", context.getId());
			stopwatch.start();
			result = pCommand.execute(context);
			stopwatch.stop();
			logMessage(context, pCommand.getName(), stopwatch);
			context.commit();
		} catch (Exception ex) {
			this.getExceptionHandler().handleException(getClass(), pCommand, ex, context);
		} finally {
			MDC.remove("contextId");
		}
		return result;
	}

	/**
	 * Helper method which perform common screen service method invocation with
	 * create context, commit and error handling.
	 * 
	 * @param pCommand
	 *            - command to execute.
	 */
	protected <DTO> DTO callServiceMethod(DynxCommand<DTO> pCommand) throws GUIServicesException {
		DomainContext context = null;
		DTO result = null;
		Stopwatch stopwatch = new Stopwatch();
		try {
			// Full, non-anonymous context; otherwise the same create, time, log, commit and handle
			// sequence.
			context = createContext();
			MDC.put("contextId", context.getId());
			stopwatch.start();
			result = pCommand.execute(context);
			stopwatch.stop();
			logMessage(context, pCommand.getName(), stopwatch);
			context.commit();
		} catch (Exception ex) {
			this.getExceptionHandler().handleException(getClass(), pCommand, ex, context);
		} finally {
			MDC.remove("contextId");
		}
		return result;
	}

	/**
	 * @return the exceptionHandler
	 */
	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	private void logMessage(DomainContext context, String pCommandName, Stopwatch stopwatch) {
		stopwatch.elapsed(TimeUnit.MILLISECONDS);
		// The stopwatch itself is the argument, so its toString supplies the printed duration, and
		// getClass() names the concrete service.
		localLogger.info("Execution time of command {} in service {} is {}.", pCommandName, getClass().getName(),
				stopwatch);
	}
}
