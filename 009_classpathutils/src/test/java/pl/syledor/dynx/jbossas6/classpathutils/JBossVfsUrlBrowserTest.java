/*
 * Tests the VFS URL browser. It must accept vfs URLs and refuse plain file URLs, find files that
 * match a suffix in nested directories, and be registered for ServiceLoader lookup of UrlBrowser.
 */
package pl.syledor.dynx.jbossas6.classpathutils;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.stream.Collectors;

import org.jboss.vfs.VFS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.syledor.dynx.beanutils.PrefixSuffixMatcher;
import pl.syledor.dynx.beanutils.UrlBrowser;

class JBossVfsUrlBrowserTest {

	@Test
	void findsMatchingFilesUnderVfsUrl(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("a/b"));
		Files.writeString(dir.resolve("a/b/x.hbm.xml"), "x");
		Files.writeString(dir.resolve("a/y.hbm.xml"), "y");
		Files.writeString(dir.resolve("a/y.txt"), "t");
		// Wrapping the temp directory in a VFS virtual file gives a URL the browser should claim,
		// while the plain file URL of the same directory should be refused.
		URL vfsUrl = VFS.getChild(dir.toUri()).toURL();
		JBossVfsUrlBrowser browser = new JBossVfsUrlBrowser();
		assertTrue(browser.canHandle(vfsUrl));
		assertFalse(browser.canHandle(dir.toUri().toURL()));

		// Only the part after the last slash is kept, so names compare regardless of path form;
		// y.txt fails the suffix and x.hbm.xml is found one level deeper.
		Set<String> names = browser.findMatching(vfsUrl, new PrefixSuffixMatcher("", ".hbm.xml")).stream()
				.map(url -> url.getPath().substring(url.getPath().lastIndexOf('/') + 1)).collect(Collectors.toSet());
		assertEquals(Set.of("x.hbm.xml", "y.hbm.xml"), names);
	}

	@Test
	void isFoundThroughTheServiceFile() {
		// Provider.type() names the registered class without creating an instance.
		assertTrue(ServiceLoader.load(UrlBrowser.class).stream().anyMatch(p -> p.type() == JBossVfsUrlBrowser.class));
	}

}
