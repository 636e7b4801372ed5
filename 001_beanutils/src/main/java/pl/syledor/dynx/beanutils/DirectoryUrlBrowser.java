/*
 * Lists the files under a "file" URL of a directory, at any depth, whose names satisfy a Matcher.
 */
package pl.syledor.dynx.beanutils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Keeps the mutable value objects of SectionInfo and the shape in step: every shape change goes
 * through put, and the value objects are refreshed only in specific cases.
 */
public class DirectoryUrlBrowser implements UrlBrowser {

	/**
	 * The protocol is checked first, so toPath only ever receives file URLs.
	 */
	public boolean canHandle(URL pUrl) {
		return pUrl.getProtocol().equals("file") && Files.isDirectory(toPath(pUrl));
	}

	public Set<URL> findMatching(URL pUrl, Matcher pMatcher) {
		Set<URL> matchingUrls = new HashSet<URL>();
		// Files.walk visits the root and every subdirectory; the try-with-resources closes the
		// stream, which holds open directory handles.
		try (Stream<Path> files = Files.walk(toPath(pUrl))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Directories are skipped even when their names match, and the matcher sees only
				// the bare file name, not the path.
				if (Files.isRegularFile(file) && pMatcher.matches(file.getFileName().toString())) {
					// toUri().toURL() gives an absolute file URL, such as
					// file:/tmp/cls/maps/dynxtest-one.hbm.xml.
					matchingUrls.add(file.toUri().toURL());
				}
			}
		} catch (MalformedURLException e) {
			throw new RuntimeException("File's URL is malformed", e);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not walk " + pUrl, e);
		}
		return matchingUrls;
	}

	/**
	 * Converting through a URI turns escapes such as %20 in the URL into the real path characters.
	 */
	private static Path toPath(URL pUrl) {
		try {
			return Paths.get(pUrl.toURI());
		} catch (URISyntaxException e) {
			throw new RuntimeException("Not a file URL: " + pUrl, e);
		}
	}

}
