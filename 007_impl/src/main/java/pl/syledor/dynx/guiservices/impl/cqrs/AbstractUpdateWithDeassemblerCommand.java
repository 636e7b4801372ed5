/*
 * Update command that runs the validation hook, then passes the stored DTO and the context to a
 * deassembler and returns the entity it produces. execute itself makes no repository call.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.EntityDtoDeassembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

/**</br>
 * </br>
 * This abstract command updates an entity from a single DTO using a
 * deassembler.</br>
 * </br>
 */
public abstract class AbstractUpdateWithDeassemblerCommand<E, R extends E, DTO, ID> extends DynxCommandImpl<E> {

  private DTO dto;

  private EntityDtoDeassembler<R, DTO> deassembler;

  public AbstractUpdateWithDeassemblerCommand(DTO pDto, EntityDtoDeassembler<R, DTO> pDeassembler) {
    // Unlike the add variant, a null DTO is rejected here.
    this.dto = checkNotNull(pDto, ERRORS.SERVICES.DYNX.DTO_NOT_NULL);
    this.deassembler = checkNotNull(pDeassembler, ERRORS.SERVICES.DYNX.DEASSEMBLER_CANNOT_BE_NULL);
  }

  protected E disassembleDTO(DomainContext pContext) throws Exception {
    // Reads through getDto, so a subclass that overrides it changes which DTO gets deassembled.
    return deassembler.deassembleDTO(getDto(), pContext);
  }

  protected void validateRequiredFields() {

  }

  @Override
  public E execute(DomainContext pContext) throws Exception {
    validateRequiredFields();
    return disassembleDTO(pContext);
  }

  protected DTO getDto() {
    return dto;
  }
}
