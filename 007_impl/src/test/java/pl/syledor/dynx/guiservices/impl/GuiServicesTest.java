/*
 * Tests the screen-service layer against an in-memory repository. Service opens a fresh context of
 * one domain for every call and records which kind of context was asked for, and Cmd wraps a
 * lambda as a command. The query and command base classes get small anonymous subclasses that read
 * or write ItemRepository. Each test checks the DTOs or entities returned, whether the context was
 * committed or rolled back, and the error key that GUIServicesException carries. The hooks list
 * records the order in which the add, update and remove hooks run.
 */
package pl.syledor.dynx.guiservices.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.EntityRepository;
import pl.syledor.dynx.domain.entities.AbstractVersionedEntity;
import pl.syledor.dynx.domain.entity.search.api.EntityCriteria;
import pl.syledor.dynx.domain.entity.search.api.EntityOrdering;
import pl.syledor.dynx.domain.utils.AbstractDomain;
import pl.syledor.dynx.domain.utils.AbstractDomainContext;
import pl.syledor.dynx.domain.utils.GenericEntityRepository;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;
import pl.syledor.dynx.guiservices.api.exceptions.GUIServicesException;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractAddWithDeassemblerCommand;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractEntityDtoAssembler;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractGetEntitiesByCriteriaWithAssemblerQuery;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractGetEntitiesQuery;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractGetEntityByIdQuery;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractRemoveEntityCommand;
import pl.syledor.dynx.guiservices.impl.cqrs.AbstractUpdateWithDeassemblerCommand;
import pl.syledor.dynx.guiservices.impl.cqrs.DomainObjectValidator;
import pl.syledor.dynx.guiservices.impl.cqrs.DynxCommandImpl;
import pl.syledor.dynx.guiservices.impl.exceptions.DynxExceptionHandler;
import pl.syledor.dynx.persistence.api.GenericDao;

class GuiServicesTest {

	/**
	 * The id is set once through initializeId. A new Item is at version 0, which the remove and
	 * validator tests rely on.
	 */
	public static class Item extends AbstractVersionedEntity<Long> {
		private final String name;

		public Item(Long id, String name) {
			initializeId(id);
			this.name = name;
		}

		public String getName() { return name; }
	}

	/**
	 * The query tests expect id, name and version to be filled from the matching Item values.
	 */
	public static class ItemDto {
		public Long id;
		public String name;
		public int version;
	}

	public static class MemDao implements GenericDao<Item, Long> {
		/**
		 * A LinkedHashMap keeps insertion order, and both the criteria result 2, 3 and the sorted
		 * list depend on that order.
		 */
		final Map<Long, Item> items = new LinkedHashMap<>();

		public Item getById(Long id) { return items.get(id); }
		public List<Item> getAll() { return new ArrayList<>(items.values()); }
		public List<Item> getByExample(Item sample, String[] excluded) { return null; }
		/**
		 * Saving under an id that already exists replaces the stored entity.
		 */
		public Item save(Item entity) { items.put(entity.getId(), entity); return entity; }
		public void delete(Item entity) { items.remove(entity.getId()); }
		public void delete(Iterable<Item> entities) {}
		public void deleteAll() {}
		public long count() { return items.size(); }
		public List<Object[]> getFields(String[] fields, boolean compound) { return null; }
	}

	public static class ItemRepository extends GenericEntityRepository<Item, Item, Long, MemDao> {
		/**
		 * Every repository operation reaches the map through this DAO.
		 */
		ItemRepository() { setDao(new MemDao()); }
	}

	static class Dom extends AbstractDomain<Ctx, Ctx> {
		/**
		 * Each call registers a new context with the domain, so no two service calls share one.
		 */
		Ctx open() {
			Ctx ctx = new Ctx();
			registerContext(ctx);
			return ctx;
		}

		protected void performShutdown() {}
	}

	/**
	 * The commit and rollback hooks do nothing; the tests read only isCommitted and isRolledBack
	 * from the base class.
	 */
	static class Ctx extends AbstractDomainContext<Dom> {
		protected void onCommit() {}
		protected void onRollback() {}
	}

	/** The caller's service: every kind of context is a context of one domain, named by kind. */
	static class Service extends AbstractScreenServiceImpl {
		final Dom domain = new Dom();
		/**
		 * Holds the newest context, so a test can check how the last call ended.
		 */
		Ctx last;
		String kind;
		/**
		 * When set, every create method throws before any context exists.
		 */
		boolean failToOpen;

		Ctx open(String pKind) {
			if (failToOpen) throw new IllegalStateException("no context");
			kind = pKind;
			return last = domain.open();
		}

		/**
		 * The four create methods differ only in the kind string, which a command can return to
		 * show which call path opened its context.
		 */
		protected DomainContext createReadOnlyAnonymousContext() { return open("read-only anonymous"); }
		protected DomainContext createAnonymousContext() { return open("anonymous"); }
		protected DomainContext createReadOnlyContext() { return open("read-only"); }
		protected DomainContext createContext() { return open("full"); }
	}

	static class Cmd<R> extends DynxCommandImpl<R> {
		final Function<DomainContext, R> body;

		Cmd(Function<DomainContext, R> pBody) { body = pBody; }

		public R execute(DomainContext pContext) { return body.apply(pContext); }
		public String getName() { return "cmd"; }
	}

	/**
	 * Key class for DynxExceptionHandler. With it, the test expects MINE to pass through as a
	 * known key and ID_NOT_NULL to become UNKNOWN_ERROR.
	 */
	public static class MyErrors {
		public static String MINE = "MINE";
	}

	/**
	 * JUnit builds a new test instance for each test method, so every test starts with a fresh
	 * service, repository and hooks list.
	 */
	private final Service service = new Service();
	private final ItemRepository items = new ItemRepository();
	private final List<String> hooks = new ArrayList<>();

	@Test
	void serviceCallRunsTheCommandInANewContextAndCommits() throws Exception {
		List<DomainContext> seen = new ArrayList<>();
		// The command returns the kind of context opened for its own call and records the context
		// it was given.
		Cmd<String> cmd = new Cmd<>(c -> { seen.add(c); return service.kind; });
		assertEquals("full", service.callServiceMethod(cmd));
		assertEquals("read-only", service.callReadOnlyServiceMethod(cmd));
		assertEquals("anonymous", service.callAnonymousServiceMethod(cmd));
		assertEquals("read-only anonymous", service.callReadOnlyAnonymousServiceMethod(cmd));
		assertEquals(4, seen.size());
		// The context handed to the command is the same one the service opened for that call.
		assertSame(service.last, seen.get(3));
		assertTrue(seen.stream().allMatch(c -> c.isCommitted()));
	}

	@Test
	void failedCallRollsBackAndThrowsTheErrorKey() {
		// An IllegalArgumentException whose message is a standard key comes back with that same
		// key.
		GUIServicesException e = assertThrows(GUIServicesException.class, () -> service.callServiceMethod(new Cmd<>(c -> {
			throw new IllegalArgumentException(ERRORS.SERVICES.DYNX.ID_NOT_NULL);
		})));
		assertEquals(ERRORS.SERVICES.DYNX.ID_NOT_NULL, e.getMessage());
		assertTrue(service.last.isRolledBack());
		// A message that is not a known key is reported as UNKNOWN_ERROR.
		Cmd<Object> mine = new Cmd<>(c -> { throw new IllegalStateException("MINE"); });
		assertEquals(ERRORS.SERVICES.DYNX.UNKNOWN_ERROR, assertThrows(GUIServicesException.class, () -> service.callReadOnlyServiceMethod(mine)).getMessage());
		// A failure while opening the context is also reported as UNKNOWN_ERROR, even though the
		// command itself would succeed.
		service.failToOpen = true;
		assertEquals(ERRORS.SERVICES.DYNX.UNKNOWN_ERROR, assertThrows(GUIServicesException.class, () -> service.callServiceMethod(new Cmd<>(c -> 1))).getMessage());
		service.failToOpen = false;

		// After the handler is swapped, MINE is accepted as a key and ID_NOT_NULL is no longer
		// accepted.
		service.setExceptionHandler(new DynxExceptionHandler(MyErrors.class));
		assertEquals("MINE", assertThrows(GUIServicesException.class, () -> service.callAnonymousServiceMethod(mine)).getMessage());
		assertEquals(ERRORS.SERVICES.DYNX.UNKNOWN_ERROR, assertThrows(GUIServicesException.class, () -> service.callServiceMethod(new Cmd<>(c -> {
			throw new IllegalArgumentException(ERRORS.SERVICES.DYNX.ID_NOT_NULL);
		}))).getMessage());
	}

	@Test
	void domainIsSetOnlyOnce() {
		// The first call succeeds; a second one is refused with IllegalArgumentException.
		service.setDomain(service.domain);
		assertThrows(IllegalArgumentException.class, () -> service.setDomain(service.domain));
	}

	private AbstractGetEntityByIdQuery<Item, Long, ItemDto> byId(Long id, boolean throwWhenMissing) {
		// throwWhenMissing chooses between an error and a null result when the id is unknown.
		return new AbstractGetEntityByIdQuery<Item, Long, ItemDto>(id, ItemDto.class, throwWhenMissing) {
			protected EntityRepository<Item, Long> getEntityRepository(DomainContext pContext) { return items; }
			public String getName() { return "byId"; }
		};
	}

	/**
	 * The grouping methods just return this; the criteria query below reads only prefix.
	 */
	static class NameCriteria implements EntityCriteria<Item, NameCriteria> {
		final String prefix;

		NameCriteria(String pPrefix) { prefix = pPrefix; }

		public NameCriteria conjunction() { return this; }
		public NameCriteria endConjunction() { return this; }
		public NameCriteria disjunction() { return this; }
		public NameCriteria endDisjunction() { return this; }
	}

	static class NameOrdering implements EntityOrdering<Item, NameOrdering> {
		public NameOrdering asc() { return this; }
		public NameOrdering desc() { return this; }
	}

	@Test
	void queriesGiveEntitiesAsDtos() throws Exception {
		// Ids 1, 2 and 3 are added in this order.
		items.add(new Item(1L, "one"));
		items.add(new Item(2L, "two"));
		items.add(new Item(3L, "three"));

		ItemDto one = service.callReadOnlyServiceMethod(byId(1L, true));
		assertEquals(1L, one.id);
		assertEquals("one", one.name);
		// Id 9 is unknown. With throwWhenMissing the lookup fails as UNKNOWN_ERROR, and without it
		// the result is null.
		assertEquals(ERRORS.SERVICES.DYNX.UNKNOWN_ERROR, assertThrows(GUIServicesException.class, () -> service.callReadOnlyServiceMethod(byId(9L, true))).getMessage());
		assertNull(service.callReadOnlyServiceMethod(byId(9L, false)));

		// The hooks drop the first DTO and sort by name. "one" comes first both in insertion order
		// and in name order, so either order of the two hooks leaves three, two.
		List<ItemDto> sorted = service.callReadOnlyServiceMethod(new AbstractGetEntitiesQuery<Item, ItemDto>(ItemDto.class) {
			protected Collection<Item> getCollection(DomainContext pContext) { return items; }
			protected void decorateReturnCollection(DomainContext pContext, List<ItemDto> pList) { pList.remove(0); }
			protected void sort(List<ItemDto> pList) { pList.sort(Comparator.comparing(d -> d.name)); }
			public String getName() { return "all"; }
		});
		assertEquals(List.of("three", "two"), sorted.stream().map(d -> d.name).collect(Collectors.toList()));

		// The assembler class is abstract, so an empty anonymous subclass is enough to get an
		// instance.
		AbstractEntityDtoAssembler<Item, ItemDto> assembler = new AbstractEntityDtoAssembler<Item, ItemDto>(ItemDto.class) {};
		List<ItemDto> found = service.callReadOnlyServiceMethod(
				new AbstractGetEntitiesByCriteriaWithAssemblerQuery<Item, ItemDto, NameCriteria, NameOrdering>(new NameCriteria("t"), null, assembler) {
					protected Collection<Item> getCollection(DomainContext pContext) {
						return items.stream().filter(i -> i.getName().startsWith(getCriteria().prefix)).collect(Collectors.toList());
					}
					public String getName() { return "byCriteria"; }
				});
		assertEquals(List.of(2L, 3L), found.stream().map(d -> d.id).collect(Collectors.toList()));
		// getCollection returns null and an empty list is expected. execute is called directly
		// with a null context because this subclass never uses the context.
		assertEquals(Collections.emptyList(), new AbstractGetEntitiesQuery<Item, ItemDto>(ItemDto.class) {
			protected Collection<Item> getCollection(DomainContext pContext) { return null; }
			public String getName() { return "none"; }
		}.execute(null));
	}

	private AbstractRemoveEntityCommand<Item, Long> remove(Long id, Integer version) {
		// version is the version the caller expects the stored entity to have.
		return new AbstractRemoveEntityCommand<Item, Long>(id, version) {
			protected EntityRepository<Item, Long> getEntityRepository(DomainContext pContext) { return items; }
			protected void doAdditionalCleanup(DomainContext pContext, Item pEntity) { hooks.add("cleanup " + pEntity.getName()); }
			public String getName() { return "remove"; }
		};
	}

	@Test
	void commandsAddUpdateAndRemoveEntities() throws Exception {
		ItemDto dto = new ItemDto();
		dto.id = 1L;
		dto.name = "one";
		// The deassembler builds the entity from the DTO. The hooks show that validation runs
		// while the repository is still empty and that doAfterAddition runs once the entity is in
		// it.
		Item added = service.callServiceMethod(new AbstractAddWithDeassemblerCommand<ItemDto, Item, Item, Long>(dto, (d, c) -> new Item(d.id, d.name)) {
			protected EntityRepository<Item, Long> getEntityRepository(DomainContext pContext) { return items; }
			protected void validateRequiredFields() { hooks.add("validate " + repository.isEmpty()); }
			protected void doAfterAddition(DomainContext pContext, Item pEntity) { hooks.add("added " + repository.contains(pEntity)); }
			public String getName() { return "add"; }
		});
		assertSame(added, items.getById(1L));

		dto.name = "uno";
		// Rebuilds Item 1 with the name "uno". No repository is supplied here, and the update
		// still returns the new name.
		Item updated = service.callServiceMethod(new AbstractUpdateWithDeassemblerCommand<Item, Item, ItemDto, Long>(dto, (d, c) -> new Item(d.id, d.name)) {
			protected void validateRequiredFields() { hooks.add("validate update"); }
			public String getName() { return "update"; }
		});
		assertEquals("uno", updated.getName());

		// Item 1 is at version 0, so removing it with version 1 fails validation and the item
		// stays stored.
		assertEquals(ERRORS.SERVICES.DYNX.ENTITY_OBJECT_VALIDATION, assertThrows(GUIServicesException.class, () -> service.callServiceMethod(remove(1L, 1))).getMessage());
		assertTrue(items.contains(added));
		// Id 9 does not exist, so its removal fails as well.
		assertThrows(GUIServicesException.class, () -> service.callServiceMethod(remove(9L, 0)));
		// The matching version 0 removes the item and runs the cleanup hook.
		assertTrue(service.callServiceMethod(remove(1L, 0)));
		assertTrue(items.isEmpty());
		// The order of the hooks proves that each one ran once and at its own step.
		assertEquals(List.of("validate true", "added true", "validate update", "cleanup one"), hooks);
	}

	@Test
	void onlyVersionedObjectsOfTheSameVersionPass() {
		// Passes silently for an equal version. A non-versioned object fails with the validation
		// key, and a plain number fails too.
		DomainObjectValidator.validateObjectVersion(0, new Item(1L, "one"));
		assertEquals(ERRORS.SERVICES.DYNX.ENTITY_OBJECT_VALIDATION, assertThrows(IllegalArgumentException.class, () -> DomainObjectValidator.validateObjectVersion(0, "not versioned")).getMessage());
		assertThrows(IllegalArgumentException.class, () -> DomainObjectValidator.validateObjectVersion(1, 2));
	}
}
