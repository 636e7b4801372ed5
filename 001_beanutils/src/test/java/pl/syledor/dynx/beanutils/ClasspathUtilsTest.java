/*
 * Checks ClasspathUtils.search against a real class path. A temporary jar with a manifest is put
 * on a URLClassLoader, which becomes the context class loader alongside the test resources
 * directory; that directory is expected to hold maps/dynxtest-one.hbm.xml. The previous loader is
 * restored in finally, so later tests see the usual class path.
 */
package pl.syledor.dynx.beanutils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClasspathUtilsTest {

	@Test
	void searchesDirectoriesAndJarsOnTheClassPath(@TempDir Path dir) throws Exception {
		Path jar = dir.resolve("maps.jar");
		// Passing a Manifest writes META-INF/MANIFEST.MF, without which search would not see the
		// jar as a root.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), new Manifest())) {
			out.putNextEntry(new JarEntry("maps/dynxtest-two.hbm.xml"));
			out.write("two".getBytes(StandardCharsets.UTF_8));
			// This entry lacks the "dynxtest-" prefix, so it must not be found; it is also left
			// empty.
			out.putNextEntry(new JarEntry("maps/other.hbm.xml"));
		}
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() }, previous)) {
			thread.setContextClassLoader(loader);
			List<URL> found = new ArrayList<URL>(ClasspathUtils.search("dynxtest-", ".hbm.xml"));
			// Results are ordered by URL text, and "file:" sorts before "jar:", so the directory
			// hit comes first.
			assertEquals(2, found.size(), found.toString());
			assertTrue(found.get(0).toString().startsWith("file:") && found.get(0).toString().endsWith("/maps/dynxtest-one.hbm.xml"));
			assertEquals("jar:" + jar.toUri().toURL() + "!/maps/dynxtest-two.hbm.xml", found.get(1).toString());
			try (InputStream in = found.get(1).openStream()) {
				assertEquals("two", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			// No match gives an empty set, not null.
			assertTrue(ClasspathUtils.search("nothing-like-this-", ".hbm.xml").isEmpty());
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

}
