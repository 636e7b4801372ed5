/*
 * Fills in the entity-building step of the add template by passing the stored DTO and the context
 * to an EntityDtoDeassembler; subclasses still choose the repository.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.EntityDtoDeassembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

/**
 * Add command which builds the entity from a DTO with a deassembler.
 */
public abstract class AbstractAddWithDeassemblerCommand<DTO, E, R extends E, ID> extends AbstractAddCommand<E, R, ID> {

	private EntityDtoDeassembler<E, DTO> deassembler;

	private DTO dto;

	public AbstractAddWithDeassemblerCommand(DTO pDTO, EntityDtoDeassembler<E, DTO> pDeassembler) {
		// The deassembler must not be null, while a null DTO is accepted and reaches the
		// deassembler as is.
		this.deassembler = checkNotNull(pDeassembler, ERRORS.SERVICES.DYNX.DEASSEMBLER_CANNOT_BE_NULL);
		this.dto = pDTO;
	}

	@Override
	protected E disassembleDTO(DomainContext pContext) throws Exception {
		return deassembler.deassembleDTO(dto, pContext);
	}

}
