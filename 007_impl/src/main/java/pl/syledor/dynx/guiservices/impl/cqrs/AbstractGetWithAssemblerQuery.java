/*
 * Single-result query base whose DTO conversion uses a supplied EntityDtoAssembler instead of
 * reflection; getAssembler exposes that assembler to subclasses.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.EntityDtoAssembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

public abstract class AbstractGetWithAssemblerQuery<E, DTO> extends AbstractGetQuery<DTO, E, DTO> {

	private EntityDtoAssembler<E, DTO> assembler;

	public AbstractGetWithAssemblerQuery(EntityDtoAssembler<E, DTO> pAssembler) {
		super(pAssembler.getAssembledClass());
		this.assembler = checkNotNull(pAssembler, ERRORS.SERVICES.DYNX.ASSEMBLER_CANNOT_BE_NULL);
	}

	@Override
	protected DTO assembleDTO(E pEntity, DomainContext pContext) throws Exception {
		return assembler.assembleDTO(pEntity, pContext);
	}

	public EntityDtoAssembler<E, DTO> getAssembler() {
		return assembler;
	}

}
