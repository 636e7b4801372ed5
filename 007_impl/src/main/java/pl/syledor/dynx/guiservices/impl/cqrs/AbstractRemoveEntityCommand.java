/*
 * Remove template: execute loads the entity by id and fails if it is absent. It then checks the
 * caller's version against the entity, runs the cleanup hook, removes the entity and returns the
 * repository's result. Both id and version are required at construction.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.EntityRepository;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

public abstract class AbstractRemoveEntityCommand<E, ID> extends DynxCommandImpl<Boolean> {

	protected EntityRepository<E, ID> repository;

	protected ID objectId;

	protected Integer version;

	public AbstractRemoveEntityCommand(ID pObjectId, Integer pVersion) {
		this.objectId = checkNotNull(pObjectId, ERRORS.SERVICES.DYNX.ID_NOT_NULL);
		this.version = checkNotNull(pVersion, ERRORS.SERVICES.DYNX.VERSION_NOT_NULL);
	}

	protected abstract EntityRepository<E, ID> getEntityRepository(DomainContext pContext);

	protected void doAdditionalCleanup(DomainContext pContext, E pEntity) {

	}

	@Override
	public Boolean execute(DomainContext pContext) throws Exception {
		this.repository = getEntityRepository(pContext);
		E entity = repository.getById(objectId);
		if (entity == null) {
			throw new IllegalArgumentException("Remove exception. Entity with id: " + this.objectId
					+ " does not exist. Command: " + this.getClass().getName());
		}
		// The version check comes before cleanup, so a stale version stops the command before any
		// cleanup or removal happens.
		validateObjectVersion(version, entity);
		doAdditionalCleanup(pContext, entity);
		// Passes back whatever the repository reports, so false can come back without an
		// exception.
		return repository.remove(entity);
	}
}
