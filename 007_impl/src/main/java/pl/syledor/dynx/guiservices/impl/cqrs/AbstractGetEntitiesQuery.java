/*
 * Runs a list query: execute asks the subclass for a collection of entities and converts each one
 * with assembleDTO. It then lets the subclass decorate the list and sort it, logging the fetch
 * time and the conversion time separately. A null collection yields a new empty list and skips
 * decoration and sorting, so execute never returns null.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import com.google.common.base.Stopwatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.guiservices.api.cqrs.EntitiesQuery;

/**
 * Abstract query to get entity list from domain and assemble them returning as
 * DTOs.
 * 
 * @param <E>
 *            entity type.
 * @param <DTO>
 *            dto type to assembly.
 */
public abstract class AbstractGetEntitiesQuery<E, DTO> extends AbstractGetQuery<List<DTO>, E, DTO> implements
		EntitiesQuery<DTO> {

	private static Logger localLogger = LoggerFactory.getLogger(AbstractGetEntitiesQuery.class);

	public AbstractGetEntitiesQuery(Class<?> pAssembledDtoClass) {
		super(pAssembledDtoClass);
	}

	protected abstract Collection<E> getCollection(DomainContext pContext);

	/**
	 * Overridable method to further transform the returned collection.
	 * 
	 * @param pContext
	 * @param pList
	 */
	protected void decorateReturnCollection(DomainContext pContext, List<DTO> pList) {

	}

	/**
	 * Overridable for the ability to sort the collection.
	 * 
	 * @param pList
	 */
	protected void sort(List<DTO> pList) {
	}

	public List<DTO> execute(DomainContext pContext) throws Exception {
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.elapsed(TimeUnit.MILLISECONDS);
		// start counting
		stopwatch.start();
		// Only the domain fetch falls inside this first timed span.
		Collection<E> col = getCollection(pContext);
		stopwatch.stop();
		localLogger.info("<{}> Fetching time from domain is: {}", this.getClass().getName(), stopwatch);
		if (col == null) {
			return new ArrayList<DTO>();
		}
		ArrayList<DTO> list = new ArrayList<DTO>();
		// Reset so the conversion is timed on its own rather than added to the fetch time.
		stopwatch.reset();
		stopwatch.start();
		for (E dom : col) {
			// Until sort runs, the list follows the iteration order of the returned collection.
			list.add(assembleDTO(dom, pContext));
		}
		// Decoration is counted in the conversion time, while sorting happens after the stopwatch
		// stops and is not measured.
		decorateReturnCollection(pContext, list);
		stopwatch.stop();
		localLogger.info("<{}> Transforming to DTO time is: {}", this.getClass().getName(), stopwatch);

		sort(list);
		return list;
	}
}
