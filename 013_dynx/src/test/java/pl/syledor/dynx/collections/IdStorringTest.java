/*
 * Checks that IdStorringList and IdStorringMap keep only object ids and resolve elements through a
 * DAO built by a factory, so every read returns the instance held in the shared in-memory map
 * rather than the object that was stored. Items stored with the name "stale" or null come back
 * with the names saved in fillDb, which shows the lookup goes through ItemDao.getById. The last
 * test shows that a side whose DAO class is null keeps its objects as given.
 */
package pl.syledor.dynx.collections;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.syledor.dynx.persistence.api.GenericDao;

@SuppressWarnings({ "unchecked", "rawtypes" })
class IdStorringTest {

    public static class Item implements ObjectStoredById {
        final Integer id;
        final String name;

        Item(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public Serializable getObjectId() {
            return id;
        }
    }

    /** In-memory DAO over a shared map; only getById is read by the collections. */
    public static class ItemDao implements GenericDao<Item, Integer> {
        /**
         * Static, so every ItemDao created by the factory or in fillDb sees the same rows.
         */
        static final Map<Integer, Item> DB = new HashMap<>();

        public Item getById(Integer id) { return DB.get(id); }
        public List<Item> getAll() { return List.copyOf(DB.values()); }
        public List<Item> getByExample(Item sample, String[] excluded) { return null; }
        public Item save(Item entity) { DB.put(entity.id, entity); return entity; }
        public void delete(Item entity) { DB.remove(entity.id); }
        public void delete(Iterable<Item> entities) {}
        public void deleteAll() { DB.clear(); }
        public long count() { return DB.size(); }
        public List<Object[]> getFields(String[] fields, boolean compound) { return null; }
    }

    public static class DaoFactory implements Serializable {
        /**
         * Returns a new DAO on each call; results stay consistent only because the map behind
         * every DAO is the static one.
         */
        public ItemDao itemDao() {
            return new ItemDao();
        }
    }

    @BeforeAll
    static void fillDb() {
        new ItemDao().save(new Item(1, "one"));
        new ItemDao().save(new Item(2, "two"));
    }

    @Test
    void listStoresIdsAndReadsThroughDao() {
        // The initial item's name "stale" is not kept: get(0) returns "one" from the map because
        // only id 1 was stored.
        IdStorringList<Item> list = new IdStorringList<>(new DaoFactory(), ItemDao.class, List.of(new Item(1, "stale")));
        list.add(new Item(2, "stale"));
        assertEquals(2, list.size());
        assertEquals("one", list.get(0).name);
        // set returns the previous element resolved by id; the following remove finds a matching
        // element even though Item does not override equals.
        assertEquals("one", list.set(0, new Item(2, null)).name);
        assertTrue(list.remove(new Item(2, null)));
        assertEquals("two", list.remove(0).name);
        assertTrue(list.isEmpty());
    }

    @Test
    void mapStoresKeysAndValuesById() {
        IdStorringMap<Item, Item> map = new IdStorringMap<>(new DaoFactory(), (Class) ItemDao.class, (Class) ItemDao.class);
        assertNull(map.put(new Item(1, "stale"), new Item(1, "stale")));
        // put returns the old value resolved by id, here item 1, read as "one".
        assertEquals("one", map.put(new Item(1, "stale"), new Item(2, "stale")).name);
        assertTrue(map.containsKey(new Item(1, null)));
        assertTrue(map.containsValue(new Item(2, null)));
        assertEquals("two", map.get(new Item(1, null)).name);
        // Entries are resolved too: the key reads "one" and the value "two" from the map.
        Map.Entry<Item, Item> entry = map.entrySet().iterator().next();
        assertEquals("one", entry.getKey().name);
        assertEquals("two", entry.getValue().name);
        assertEquals("two", map.remove(new Item(1, null)).name);
        assertTrue(map.isEmpty());
    }

    @Test
    void mapStoresOnlyTheSideWithADaoClassById() {
        // With a null value DAO class, values are kept as given, so "x" comes back unchanged while
        // keys are still resolved through the DAO.
        IdStorringMap<Item, String> map = new IdStorringMap<>(new DaoFactory(), (Class) ItemDao.class, null);
        assertNull(map.put(new Item(1, "stale"), "x"));
        assertEquals("x", map.get(new Item(1, null)));
        assertEquals("one", map.keySet().iterator().next().name);
    }
}
