package pl.syledor.dynx.guiservices.api;

import pl.syledor.dynx.domain.api.DomainContext;

/**
 * This interface is used by commands and ScreenControllers. It describes
 * classes that can assemble combination of Entity objects and DTO objects of
 * their current state.
 *
 */
public interface EntityDtoAssembler<E, DTO> {

	/**
	 * Assemble many Entity object properties into one or more properties of
	 * one DTO object. Make sure to include ID field of Entity if you want to
	 * use this DTO in future with EntityDtoDeassembler.
	 *
	 * @param pEntity
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public DTO assembleDTO(E pEntity, DomainContext context) throws Exception;

	/**
	 * @return Type of DTO that can be assembled from DTOAssembler.
	 */
	public Class<?> getAssembledClass();
}
