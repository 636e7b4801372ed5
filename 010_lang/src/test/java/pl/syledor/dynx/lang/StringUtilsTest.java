/*
 * Checks that implode joins parts with a separator and skips null and empty ones. Checks that
 * getRegexpGroups returns the captured groups, with the whole match first when asked, or an empty
 * array when nothing matches.
 */
package pl.syledor.dynx.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

	@Test
	void implodesAndSplitsIntoGroups() {
		assertEquals("a, b", StringUtils.implode(", ", "a", null, "", "b"));
		assertEquals("x-y", StringUtils.implode("-", Arrays.asList("x", "y")));
		assertArrayEquals(new String[] { "john", "example.com" }, StringUtils.getRegexpGroups("john@example.com", "(.*)@(.*)"));
		assertArrayEquals(new String[] { "a@b", "a", "b" }, StringUtils.getRegexpGroups("a@b", "(.*)@(.*)", true));
		assertEquals(0, StringUtils.getRegexpGroups("no at sign", "(.*)@(.*)").length);
	}
}
