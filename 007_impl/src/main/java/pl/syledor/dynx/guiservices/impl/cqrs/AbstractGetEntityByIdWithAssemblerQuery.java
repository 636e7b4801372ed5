/*
 * By-id query that replaces the reflection conversion with a supplied EntityDtoAssembler and takes
 * the DTO class from that assembler. The not-found flag is passed on when given and otherwise
 * stays true.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.EntityDtoAssembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

public abstract class AbstractGetEntityByIdWithAssemblerQuery<E, ID, DTO> extends AbstractGetEntityByIdQuery<E, ID, DTO> {

	private EntityDtoAssembler<E, DTO> assembler;

	public AbstractGetEntityByIdWithAssemblerQuery(ID pObjectId, EntityDtoAssembler<E, DTO> pAssembler) {
		super(pObjectId, pAssembler.getAssembledClass());
		this.assembler = checkNotNull(pAssembler, ERRORS.SERVICES.DYNX.ASSEMBLER_CANNOT_BE_NULL);
	}

	public AbstractGetEntityByIdWithAssemblerQuery(ID pObjectId, EntityDtoAssembler<E, DTO> pAssembler,
			boolean pThrowErrorWhenNotFound) {
		super(pObjectId, pAssembler.getAssembledClass(), pThrowErrorWhenNotFound);
		this.assembler = checkNotNull(pAssembler, ERRORS.SERVICES.DYNX.ASSEMBLER_CANNOT_BE_NULL);
	}

	@Override
	protected DTO assembleDTO(E pEntity, DomainContext pContext) throws Exception {
		// When reached from the base execute, pEntity is never null, because a missing entity
		// throws or returns before conversion.
		return assembler.assembleDTO(pEntity, pContext);
	}

}
