/*
 * Default EntityDtoAssembler that copies an entity into a new instance of the configured DTO class
 * through a ReflectionDtoAssembler, building a fresh reflection assembler on every call.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.dto.assembler.ReflectionDtoAssembler;
import pl.syledor.dynx.guiservices.api.EntityDtoAssembler;

public abstract class AbstractEntityDtoAssembler<E, DTO> implements EntityDtoAssembler<E, DTO> {

	private Class<?> assembledDtoClass;

	public AbstractEntityDtoAssembler(Class<?> pAssembledDtoClass) {
		this.assembledDtoClass = pAssembledDtoClass;
	}

	@Override
	public DTO assembleDTO(E pEntity, DomainContext pContext) throws Exception {
		ReflectionDtoAssembler<DTO> assembler = new ReflectionDtoAssembler<DTO>(assembledDtoClass);
		return assembler.assembleDto(pEntity);
	}

	@Override
	public Class<?> getAssembledClass() {
		return assembledDtoClass;
	}

}
