/*
 * Tests PropertiesMap, which writes typed values as text into a backing string map and parses them
 * back, giving the supplied default for absent keys.
 */
package pl.syledor.dynx.lang.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PropertiesMapTest {

	@Test
	void storesTypedValuesAsText() {
		Map<String, String> backing = new HashMap<String, String>();
		PropertiesMap map = new PropertiesMap(backing);
		map.setInt("i", 7);
		map.setBoolean("b", true);
		map.setDouble("d", 1.5);
		map.setLong("l", 9L);
		map.setEnumeration("e", TimeUnit.SECONDS);
		assertEquals("7", backing.get("i"));
		assertEquals(7, map.getInt("i", 0));
		// The absent key x yields the given default, as it does for the enum getter below.
		assertEquals(Integer.valueOf(3), map.getInteger("x", 3));
		assertTrue(map.getBoolean("b", false));
		assertEquals(1.5, map.getDouble("d", 0));
		assertEquals(9L, map.getLong("l", 0));
		assertEquals(TimeUnit.SECONDS, map.getEnumeration("e", TimeUnit.class, TimeUnit.DAYS));
		assertEquals(TimeUnit.DAYS, map.getEnumeration("x", TimeUnit.class, TimeUnit.DAYS));
		// Setting null makes getString fall back to its default.
		map.setString("i", null);
		assertEquals("none", map.getString("i", "none"));
		// Text written with plain put is parsed on read, so non-numeric text makes getInt throw
		// NumberFormatException.
		map.put("i", "seven");
		assertThrows(NumberFormatException.class, () -> map.getInt("i", 0));
	}
}
