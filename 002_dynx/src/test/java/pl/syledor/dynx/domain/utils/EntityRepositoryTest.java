/*
 * Tests entity identity and the repository layer against an in-memory DAO. Covered are the
 * repository used as a Set whose changes go to MemDao, a DAO delete refusal turned into a domain
 * integrity exception, lookups by id, a repository that prepares entities before adding them, and
 * registries that keep one repository or factory per class. Fields are fresh for each test, and
 * the DAO is wired in before each one.
 */
package pl.syledor.dynx.domain.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.syledor.dynx.domain.api.DomainIntegrityViolationException;
import pl.syledor.dynx.domain.api.EntityNotExists;
import pl.syledor.dynx.domain.entities.AbstractVersionedEntity;
import pl.syledor.dynx.persistence.api.ConstraintViolationException;
import pl.syledor.dynx.persistence.api.GenericDao;

class EntityRepositoryTest {

    /**
     * Identity comes from the id, which is set once through initializeId.
     */
    public static class Item extends AbstractVersionedEntity<Long> {
        String name;

        public Item(Long id) {
            initializeId(id);
        }
    }

    /** In-memory DAO; deleting an id listed in referenced is refused as the database would. */
    public static class MemDao implements GenericDao<Item, Long> {
        /**
         * A LinkedHashMap keeps save order, so getAll returns entities in the order they were
         * saved.
         */
        final Map<Long, Item> items = new LinkedHashMap<>();
        final Set<Long> referenced = new HashSet<>();

        public Item getById(Long id) { return items.get(id); }
        public List<Item> getAll() { return new ArrayList<>(items.values()); }
        public List<Item> getByExample(Item sample, String[] excluded) { return null; }
        public Item save(Item entity) { items.put(entity.getId(), entity); return entity; }
        public void delete(Item entity) throws ConstraintViolationException {
            if (referenced.contains(entity.getId())) throw new ConstraintViolationException("referenced", null);
            items.remove(entity.getId());
        }
        public void delete(Iterable<Item> entities) {}
        public void deleteAll() {}
        public long count() { return items.size(); }
        public List<Object[]> getFields(String[] fields, boolean compound) { return null; }
    }

    public static class ItemRepository extends GenericEntityRepository<Item, Item, Long, MemDao> {}

    /**
     * setUpEntity runs on each entity as it is added, as the assertion on the saved name shows.
     */
    public static class NamingRepository extends GenericEntityRepositoryWithSetUp<Item, Item, Long, MemDao> {
        @Override
        protected Item setUpEntity(Item entity) {
            entity.name = "set up";
            return entity;
        }
    }

    private final MemDao dao = new MemDao();
    private final ItemRepository repo = new ItemRepository();
    private final Item a = new Item(1L), b = new Item(2L), c = new Item(3L);

    @BeforeEach
    void setDao() {
        repo.setDao(dao);
    }

    @Test
    void entityIdentityFollowsTheId() {
        assertEquals(a, new Item(1L));
        assertEquals(a.hashCode(), new Item(1L).hashCode());
        assertNotEquals(a, b);
        // Setting a second id on an entity that already has one throws, and so does equals between
        // two items that have no id.
        assertThrows(IllegalStateException.class, () -> new Item(1L) {{ initializeId(2L); }});
        assertThrows(IllegalStateException.class, () -> new Item(null).equals(new Item(null)));
        // New entities start at version 0.
        assertEquals(0, a.getVersion());
    }

    @Test
    void repositoryWorksAsASetOverTheDao() {
        assertTrue(repo.add(a));
        // Adding an item with an existing id returns false, as Set.add does for duplicates.
        assertFalse(repo.add(new Item(1L)));
        assertTrue(repo.addAll(List.of(b, c)));
        assertTrue(repo.contains(b));
        assertFalse(repo.contains(new Item(9L)));
        // An item without an id is reported as absent instead of throwing, unlike equals on two
        // id-less items.
        assertFalse(repo.contains(new Item(null)));
        assertEquals(3, repo.size());
        assertEquals(List.of(a, b, c), new ArrayList<>(repo));
        assertTrue(repo.remove(a));
        assertFalse(repo.remove(a));
        // retainAll deletes a and c through the DAO and returns true because the set changed.
        assertTrue(repo.retainAll(List.of(b)));
        assertEquals(List.of(b), dao.getAll());
        // Returns true because b was removed, even though a was already gone.
        assertTrue(repo.removeAll(List.of(a, b)));
        assertTrue(repo.isEmpty());
        repo.addAll(List.of(a, b));
        repo.clear();
        // clear empties the DAO, not just a view of it.
        assertTrue(dao.items.isEmpty());
    }

    @Test
    void deleteRefusedByDaoBecomesIntegrityViolation() {
        repo.add(a);
        dao.referenced.add(1L);
        // The DAO's ConstraintViolationException becomes the cause of a
        // DomainIntegrityViolationException, and the entity stays in the repository.
        DomainIntegrityViolationException e = assertThrows(DomainIntegrityViolationException.class, () -> repo.remove(a));
        assertInstanceOf(ConstraintViolationException.class, e.getCause());
        assertTrue(repo.contains(a));
    }

    @Test
    void getsAndLoadsById() {
        repo.add(a);
        assertSame(a, repo.getById(1L));
        // Both return the stored instance itself, not a copy.
        assertSame(a, repo.loadById(1L));
        assertTrue(repo.entityExists(1L));
        assertNull(repo.getById(2L));
        assertFalse(repo.entityExists(2L));
        // For a missing id, getById gives null but loadById throws EntityNotExists carrying the
        // entity's canonical class name and the id.
        EntityNotExists e = assertThrows(EntityNotExists.class, () -> repo.loadById(2L));
        assertEquals(Item.class.getCanonicalName(), e.getEntityClassQualifiedName());
        assertEquals(2L, e.getEntityId());
    }

    @Test
    void setUpRepositorySetsEntitiesUpBeforeAdding() {
        NamingRepository naming = new NamingRepository();
        naming.setDao(dao);
        assertTrue(naming.add(a));
        // The DAO receives the entity already set up.
        assertEquals("set up", dao.getById(1L).name);
        assertEquals(Item.class.getCanonicalName(), assertThrows(EntityNotExists.class, () -> naming.loadById(2L)).getEntityClassQualifiedName());
    }

    @Test
    void registriesKeepOneInstancePerClass() {
        BaseEntityRepositories repositories = new BaseEntityRepositories();
        ItemRepository first = repositories.instantiateRepository(ItemRepository.class, dao);
        // A second request returns the first instance, which keeps its first DAO; the new MemDao
        // is ignored.
        assertSame(first, repositories.instantiateRepository(ItemRepository.class, new MemDao()));
        assertSame(dao, first.getDao());

        BaseEntityFactories factories = new BaseEntityFactories();
        Object factory = factories.instantiateFactory(ArrayList.class);
        assertInstanceOf(ArrayList.class, factory);
        assertSame(factory, factories.instantiateFactory(ArrayList.class));
        // Integer has no public no-argument constructor, so instantiating it fails with a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> factories.instantiateFactory(Integer.class));
    }
}
