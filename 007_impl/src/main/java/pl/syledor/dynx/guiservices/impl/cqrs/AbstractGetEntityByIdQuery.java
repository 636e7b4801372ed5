/*
 * Single-entity query: execute loads the entity by its stored id from the subclass's repository,
 * converts it with assembleDTO and passes both the DTO and the entity to decorateResult. A missing
 * entity raises IllegalArgumentException by default. When the flag is false, a missing entity
 * returns null without decoration.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.EntityRepository;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;
import pl.syledor.dynx.guiservices.api.cqrs.EntityQuery;

public abstract class AbstractGetEntityByIdQuery<E, ID, DTO> extends AbstractGetQuery<DTO, E, DTO> implements
		EntityQuery<DTO> {

	protected EntityRepository<E, ID> repository;

	private ID objectId;

	/**
	 * Defaults to true, so the two-argument constructor always fails on a missing entity.
	 */
	private boolean throwErrorWhenNotFound = true;

	public AbstractGetEntityByIdQuery(ID pObjectId, Class<?> pAssembledDtoClass) {
		super(pAssembledDtoClass);
		this.objectId = checkNotNull(pObjectId, ERRORS.SERVICES.DYNX.ID_NOT_NULL);
	}

	public AbstractGetEntityByIdQuery(ID pObjectId, Class<?> pAssembledDtoClass, boolean pThrowErrorWhenNotFound) {
		super(pAssembledDtoClass);
		this.objectId = checkNotNull(pObjectId, ERRORS.SERVICES.DYNX.ID_NOT_NULL);
		this.throwErrorWhenNotFound = pThrowErrorWhenNotFound;
	}

	protected abstract EntityRepository<E, ID> getEntityRepository(DomainContext pContext);

	public ID getObjectId() {
		return objectId;
	}

	protected void decorateResult(DomainContext pContext, DTO pDTO, E pEntity) {

	}

	@Override
	public DTO execute(DomainContext pContext) throws Exception {
		// Assigned before the lookup so decorateResult overrides can reuse the same repository.
		this.repository = getEntityRepository(pContext);
		E entity = repository.getById(this.objectId);
		if (entity == null) {
			if (this.throwErrorWhenNotFound) {
				throw new IllegalArgumentException("Object does not exist in repository. Object ID: " + objectId);
			}
			return null;
		}
		DTO result = assembleDTO(entity, pContext);
		decorateResult(pContext, result, entity);
		return result;
	}
}
