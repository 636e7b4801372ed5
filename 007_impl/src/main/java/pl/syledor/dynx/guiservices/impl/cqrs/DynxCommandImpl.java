/*
 * Abstract base for commands, giving a class-based toString and a version check that passes the
 * DTO version and domain object to DomainObjectValidator.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.guiservices.api.DynxCommand;

public abstract class DynxCommandImpl<RESULT> implements DynxCommand<RESULT> {
	
	/**
	 * Static and keyed to this base class, so every subclass shares one logger.
	 */
	protected static Logger logger = LoggerFactory.getLogger(DynxCommandImpl.class);

	@Override
	public String toString() {
		return getClass().toString();
	}

	
	protected void validateObjectVersion(Integer pDTOVersion, Object pDomainObject) {
		DomainObjectValidator.validateObjectVersion(pDTOVersion, pDomainObject);
	}
}
