/*
 * List query that holds a required criteria object and an optional ordering for subclasses to read
 * through the getters. Each fetched entity is converted with the supplied assembler instead of the
 * reflection default. Fetching, looping and sorting come from AbstractGetEntitiesQuery.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.entity.search.api.EntityCriteria;
import pl.syledor.dynx.domain.entity.search.api.EntityOrdering;
import pl.syledor.dynx.guiservices.api.EntityDtoAssembler;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

public abstract class AbstractGetEntitiesByCriteriaWithAssemblerQuery<E, DTO, CRITERIA extends EntityCriteria<E, CRITERIA>, ORDERING extends EntityOrdering<E, ORDERING>>
		extends AbstractGetEntitiesQuery<E, DTO> {

	private EntityDtoAssembler<E, DTO> assembler;

	private CRITERIA criteria;

	private ORDERING ordering;

	public AbstractGetEntitiesByCriteriaWithAssemblerQuery(CRITERIA pCriteria, ORDERING pOrdering,
			EntityDtoAssembler<E, DTO> pAssembler) {
		// The DTO class reported by the assembler becomes the query's assembled class, which the
		// base constructor requires to be non-null.
		super(pAssembler.getAssembledClass());
		this.assembler = checkNotNull(pAssembler, ERRORS.SERVICES.DYNX.ASSEMBLER_CANNOT_BE_NULL);
		this.criteria = checkNotNull(pCriteria, ERRORS.SERVICES.DYNX.CRITERIA_CANNOT_BE_NULL);
		// Ordering may be null, unlike criteria.
		this.ordering = pOrdering;
	}

	@Override
	protected DTO assembleDTO(E pEntity, DomainContext pContext) throws Exception {
		return assembler.assembleDTO(pEntity, pContext);
	}

	public CRITERIA getCriteria() {
		return this.criteria;
	}

	public ORDERING getOrdering() {
		return this.ordering;
	}

}
