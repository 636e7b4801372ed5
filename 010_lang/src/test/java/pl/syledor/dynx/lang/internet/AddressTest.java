/*
 * Tests the email and web-site address classes. The unsafe email implementation parses leniently
 * and reports validity. The checked one throws EmailInvalid from its constructor or setAddress.
 * The web-site class adds a missing http prefix and refuses schemes other than http and https.
 */
package pl.syledor.dynx.lang.internet;

import static org.junit.jupiter.api.Assertions.*;

import java.net.MalformedURLException;

import org.junit.jupiter.api.Test;

class AddressTest {

	@Test
	void parsesEmailWithDisplayName() throws Exception {
		// A display name before the angle brackets is split off: getAddress keeps it and
		// getAddressWithoutDisplayName drops it.
		EmailAddress unsafe = new EmailAddressUnsafeImpl("John Doe <john@example.com>");
		assertEquals("John Doe", unsafe.getDisplayName());
		assertEquals("john", unsafe.getUserName());
		assertEquals("example.com", unsafe.getHostName());
		assertEquals("john@example.com", unsafe.getAddressWithoutDisplayName());
		assertEquals("John Doe <john@example.com>", unsafe.getAddress());
		assertTrue(unsafe.isValid());
		assertFalse(new EmailAddressUnsafeImpl("Jane <not an address>").isValid());

		EmailAddress safe = new EmailAddressImpl("John Doe <john@example.com>");
		// The two implementations compare equal when they hold the same parsed address.
		assertEquals(unsafe, safe);
		safe.setAddress("Jane <jane@example.org>");
		assertEquals("jane", safe.getUserName());
		assertEquals("Jane", safe.getDisplayName());
		// The three-argument constructor takes user name, host and display name in that order.
		assertEquals("john@example.com", new EmailAddressImpl("john", "example.com", "John").getAddressWithoutDisplayName());
	}

	@Test
	void invalidEmailThrows() throws Exception {
		assertThrows(EmailInvalid.class, () -> new EmailAddressImpl("John <john@>"));
		assertThrows(EmailInvalid.class, () -> new EmailAddressImpl("john@example.com", "John").setAddress("nobody"));
		// The unsafe implementation accepts a bad string at construction and throws only when a
		// part is read.
		assertThrows(EmailInvalid.class, () -> new EmailAddressUnsafeImpl("nobody").getHostName());
	}

	@Test
	void acceptsOnlyHttpWebSites() throws Exception {
		WebSiteAddress site = new WebSiteAddressImpl("www.example.com/a");
		assertEquals("http://www.example.com/a", site.getAddress());
		assertEquals("www.example.com", site.getUrl().getHost());
		assertTrue(WebSiteAddressImpl.isValid("https://example.com"));
		assertFalse(WebSiteAddressImpl.isValid("ftp://example.com"));
		// With false as second argument, the bare-host form that the one-argument constructor
		// accepts is rejected.
		assertThrows(MalformedURLException.class, () -> new WebSiteAddressImpl("example.com", false));
		assertThrows(MalformedURLException.class, () -> site.setAddress("ftp://example.com"));
	}
}
