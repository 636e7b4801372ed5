/*
 * List query whose entity-to-DTO step is handed to a supplied EntityDtoAssembler; subclasses only
 * provide the collection.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.EntityDtoAssembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

/**
 * Entities query which assembles DTOs with the given assembler.
 */
public abstract class AbstractGetEntitiesWithAssemblerQuery<E, DTO> extends AbstractGetEntitiesQuery<E, DTO> {

	private EntityDtoAssembler<E, DTO> assembler;

	public AbstractGetEntitiesWithAssemblerQuery(EntityDtoAssembler<E, DTO> pAssembler) {
		super(pAssembler.getAssembledClass());
		this.assembler = checkNotNull(pAssembler, ERRORS.SERVICES.DYNX.ASSEMBLER_CANNOT_BE_NULL);
	}

	@Override
	protected DTO assembleDTO(E pEntity, DomainContext pContext) throws Exception {
		// Overrides the reflection default in AbstractGetQuery, so the class passed to the base
		// constructor is kept but not used for conversion.
		return assembler.assembleDTO(pEntity, pContext);
	}

}
