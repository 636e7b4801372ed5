/*
 * Tests SetBackedMap, a map view of a set that is keyed by a bean property read through its
 * getter, here getCode.
 */
package pl.syledor.dynx.lang.collections;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SetBackedMapTest {

	public static class Item {
		private String code;
		public Item(String code) { this.code = code; }
		public String getCode() { return code; }
	}

	@Test
	void viewsSetAsMapKeyedByProperty() {
		Item a = new Item("a"), b = new Item("b");
		Set<Item> set = new HashSet<Item>();
		set.add(a);
		SetBackedMap<String, Item> map = new SetBackedMap<String, Item>(set, "code");
		assertSame(a, map.get("a"));

		// Adding or removing through the notifying set updates both the backing set and the key
		// lookup.
		Set<Item> notifying = map.getNotifyingBackingSet();
		notifying.add(b);
		assertTrue(set.contains(b));
		assertSame(b, map.get("b"));
		notifying.remove(a);
		assertFalse(set.contains(a));
		assertFalse(map.containsKey("a"));

		// After the key property is mutated, notifyBackingSetItemChanged re-indexes b, so it is
		// found under c and no longer under b.
		b.code = "c";
		map.notifyBackingSetItemChanged(b);
		assertSame(b, map.get("c"));
		assertNull(map.get("b"));

		// Removing through the entry-set iterator also removes the item from the backing set.
		Iterator<?> entries = map.entrySet().iterator();
		entries.next();
		entries.remove();
		assertTrue(set.isEmpty());
		assertTrue(map.isEmpty());
	}

	@Test
	void missingGetterFails() {
		Set<Item> set = new HashSet<Item>();
		set.add(new Item("a"));
		// Item has no getter for name, so construction throws.
		assertThrows(RuntimeException.class, () -> new SetBackedMap<String, Item>(set, "name"));
	}
}
