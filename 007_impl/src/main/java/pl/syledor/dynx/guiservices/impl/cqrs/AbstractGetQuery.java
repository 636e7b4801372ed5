/*
 * Base for queries that turn entities into DTOs. It holds the required DTO class that the default
 * reflection conversion uses.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.dto.assembler.ReflectionDtoAssembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

/**
 * Abstract query
 */
public abstract class AbstractGetQuery<RESULT, E, DTO> extends DynxCommandImpl<RESULT> {

	private Class<?> assembledDtoClass;

	public AbstractGetQuery(Class<?> pAssembledDtoClass) {
		this.assembledDtoClass = checkNotNull(pAssembledDtoClass, ERRORS.SERVICES.DYNX.ASSEMBLER_CLASS_CANNOT_BE_NULL);
	}

	protected DTO assembleDTO(E pEntity, DomainContext pContext) throws Exception {
		// Built anew on every call.
		ReflectionDtoAssembler<DTO> assembler = new ReflectionDtoAssembler<DTO>(assembledDtoClass);
		return assembler.assembleDto(pEntity);
	}

}
