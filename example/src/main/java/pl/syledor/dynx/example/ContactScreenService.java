/*
 * The example's screen service: each call runs one command or query in a new context of the
 * domain, through the framework's command and query base classes.
 */
package pl.syledor.dynx.example;

import java.util.Collection;
import java.util.List;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.EntityRepository;
import pl.syledor.dynx.guiservices.api.exceptions.GUIServicesException;
import pl.syledor.dynx.guiservices.impl.AbstractScreenServiceImpl;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractAddCommand;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractEntityDtoAssembler;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractGetEntitiesByCriteriaWithAssemblerQuery;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractRemoveEntityCommand;

/**
 * Each public method wraps one anonymous command or query object and passes it to
 * callServiceMethod, or to callReadOnlyServiceMethod for reads; the four create...Context
 * overrides at the end supply the contexts.
 */
public class ContactScreenService extends AbstractScreenServiceImpl {

	/**
	 * Held with its concrete type so that the context factories can call createContext(boolean).
	 */
	private final ExampleDomain domain;

	public ContactScreenService(ExampleDomain domain) {
		this.domain = domain;
		setDomain(domain);
	}

	public Contact add(String name) throws GUIServicesException {
		// The command builds a new Contact from the name and stores it through the context's
		// repository; Main prints the id of the entity this returns.
		return callServiceMethod(new AbstractAddCommand<Contact, Contact, Long>() {
			@Override
			protected Contact disassembleDTO(DomainContext pContext) {
				return new Contact(name);
			}

			@Override
			protected EntityRepository<Contact, Long> getEntityRepository(DomainContext pContext) {
				// The cast holds because every context this service creates comes from
				// ExampleDomain.createContext.
				return ((ExampleDomain.Context) pContext).getContacts();
			}

			public String getName() {
				return "add contact";
			}
		});
	}

	public List<ContactDto> find(String fragment) throws GUIServicesException {
		// The criteria and ordering are fixed when the query is built: a case-insensitive match on
		// part of the name, sorted by name. The assembler is created through an empty anonymous
		// subclass, with ContactDto.class as the target type.
		return callReadOnlyServiceMethod(new AbstractGetEntitiesByCriteriaWithAssemblerQuery<Contact, ContactDto, Contacts.Criteria, Contacts.Ordering>(
				new Contacts.Criteria().nameContains(fragment), new Contacts.Ordering().byName(), new AbstractEntityDtoAssembler<Contact, ContactDto>(ContactDto.class) {
				}) {
			@Override
			protected Collection<Contact> getCollection(DomainContext pContext) {
				// The search engine was bound to this context's session when the context was
				// built, so the list comes from the same session as the rest of the call.
				return ((ExampleDomain.Context) pContext).getSearchEngine().list(getCriteria(), getOrdering());
			}

			public String getName() {
				return "find contacts";
			}
		});
	}

	public Boolean remove(Long id, Integer version) throws GUIServicesException {
		// Removal needs the version as well as the id, as carried by a ContactDto from find.
		return callServiceMethod(new AbstractRemoveEntityCommand<Contact, Long>(id, version) {
			@Override
			protected EntityRepository<Contact, Long> getEntityRepository(DomainContext pContext) {
				return ((ExampleDomain.Context) pContext).getContacts();
			}

			public String getName() {
				return "remove contact";
			}
		});
	}

	@Override
	protected DomainContext createContext() {
		// The anonymous variants match the named ones: false gives a writable context, true a
		// read-only one.
		return domain.createContext(false);
	}

	@Override
	protected DomainContext createAnonymousContext() {
		return domain.createContext(false);
	}

	@Override
	protected DomainContext createReadOnlyContext() {
		return domain.createContext(true);
	}

	@Override
	protected DomainContext createReadOnlyAnonymousContext() {
		return domain.createContext(true);
	}

}
