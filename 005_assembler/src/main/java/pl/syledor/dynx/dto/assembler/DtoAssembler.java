/*
 * Converts source objects into DTOs, either one at a time or for every element of an iterable.
 */
package pl.syledor.dynx.dto.assembler;

import java.util.Collection;

public interface DtoAssembler<DTO> {

	public DTO assembleDto(Object from);
	
	public Collection<DTO> assembleDtos(Iterable<?> from);
	
}
