package pl.syledor.dynx.guiservices.api;

import pl.syledor.dynx.domain.api.DomainContext;

/**
 * This interface is used by commands and ScreenControllers. It describes
 * classes that can disassemble combination of DTO objects of their current
 * state into E object combination.
 * 
 */
public interface EntityDtoDeassembler<E, DTO> {

	/**
	 * Disassemble DTO into E. E will be recognized by its ID property. Any
	 * commands that using DTO should fill in ID field.
	 * 
	 * @param pDTO
	 * @param context
	 * @return
	 */
	public E deassembleDTO(DTO pDTO, DomainContext context) throws Exception;

}
