/*
 * Template for adding an entity: execute gets the repository, runs the validation hook, has the
 * subclass build the entity, adds it and calls the after-addition hook before returning it. The
 * repository field is set at the start of execute, so the hooks can use it.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.EntityRepository;

public abstract class AbstractAddCommand<E, R extends E, ID> extends DynxCommandImpl<E> {

	protected EntityRepository<E, ID> repository;

	protected abstract E disassembleDTO(DomainContext pContext) throws Exception;

	protected void validateRequiredFields() {

	}

	protected void doAfterAddition(DomainContext pContext, E pEntity) {

	}

	protected abstract EntityRepository<E, ID> getEntityRepository(DomainContext pContext);

	@Override
	public E execute(DomainContext pContext) throws Exception {
		this.repository = getEntityRepository(pContext);
		validateRequiredFields();
		E domainObject = disassembleDTO(pContext);
		repository.add(domainObject);
		doAfterAddition(pContext, domainObject);
		return domainObject;
	}

}
