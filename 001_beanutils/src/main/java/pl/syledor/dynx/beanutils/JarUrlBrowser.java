/*
 * Lists the entries of a jar, reached by a "jar" URL, whose bare names satisfy a Matcher; each is
 * returned as a "jar" URL of the entry.
 */
package pl.syledor.dynx.beanutils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarUrlBrowser implements UrlBrowser {

	public boolean canHandle(URL pUrl) {
		return pUrl.getProtocol().equals("jar");
	}

	public Set<URL> findMatching(URL pUrl, Matcher pMatcher) {
		Set<URL> matchingUrls = new HashSet<URL>();
		try {
			JarURLConnection connection = (JarURLConnection) pUrl.openConnection();
			connection.setUseCaches(false);
			try (JarFile jar = connection.getJarFile()) {
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					String name = entries.nextElement().getName();
					if (!name.endsWith("/") && pMatcher.matches(name.substring(name.lastIndexOf('/') + 1))) {
						matchingUrls.add(new URL("jar:" + connection.getJarFileURL() + "!/" + name));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read jar " + pUrl, e);
		}
		return matchingUrls;
	}

}
