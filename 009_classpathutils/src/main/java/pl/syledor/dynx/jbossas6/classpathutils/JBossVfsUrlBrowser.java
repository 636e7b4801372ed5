/*
 * Lists the files under a "vfs" URL whose names satisfy a Matcher. findMatching resolves the URL
 * to a JBoss VirtualFile, walks it with a fresh MatcherVisitor, and returns the URLs that visitor
 * gathered. Checked VFS and URL exceptions are rethrown as RuntimeException.
 */
package pl.syledor.dynx.jbossas6.classpathutils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.jboss.vfs.VFS;
import org.jboss.vfs.VirtualFile;
import org.jboss.vfs.VirtualFileVisitor;
import org.jboss.vfs.VisitorAttributes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.beanutils.Matcher;
import pl.syledor.dynx.beanutils.UrlBrowser;

public class JBossVfsUrlBrowser implements UrlBrowser {
	
	private static final Logger logger = LoggerFactory.getLogger(JBossVfsUrlBrowser.class);

	@Override
	public boolean canHandle(URL url) {
		// The comparison is exact and case-sensitive, so a protocol written as "VFS" is not
		// handled.
		if (url.getProtocol().equals("vfs"))
			return true;
		
		return false;
	}

	@Override
	public Set<URL> findMatching(URL url, Matcher matcher) {
		logger.info("Searching for files under VFS URL: {}", url);
		
		VirtualFile vf;
		try {
			vf = VFS.getChild(url.toURI());
		} catch (URISyntaxException e1) {
			throw new RuntimeException("Could not get child in VFS", e1);
		}
		
		MatcherVisitor visitor = new MatcherVisitor(matcher);
		
		try {
			vf.visit(visitor);
		} catch (IOException e) {
			throw new RuntimeException("Could not visit files", e);
		}
		
		Set<URL> matchingUrls = visitor.getMatchingUrls();
		logger.info("Browser found {} matching files: {}", matchingUrls.size(), matchingUrls);
		return matchingUrls;
	}

	/**
	 * Accumulates matches across visit callbacks; a new instance is created for each search, so no
	 * results carry over between calls.
	 */
	private static class MatcherVisitor implements VirtualFileVisitor {
		
		private Matcher matcher;
		private Set<URL> matchingUrls;
		
		MatcherVisitor(Matcher pMatcher) {
			matcher = pMatcher;
			matchingUrls = new HashSet<URL>();
		}
		
		@Override
		public VisitorAttributes getAttributes() {
			VisitorAttributes attr = new VisitorAttributes();
			// The root is included, so a URL that names a single file can match itself.
			attr.setIncludeRoot(true);
			attr.setRecurseFilter(VisitorAttributes.RECURSE_ALL);
			return attr;
		}

		@Override
		public void visit(VirtualFile file) {
			try {
				logger.debug("Visited file: {}", file);
				String name = file.getName();
				// Only the bare file name is tested, never its directory path.
				if (matcher.matches(name)) {
					URL url = file.asFileURL();
					// Duplicate URLs collapse because the set is a HashSet.
					matchingUrls.add(url);
					logger.debug("File matches pattern, adding its URL {} to matched", url);
				}
			}
			catch (MalformedURLException e) {
				throw new RuntimeException("File's URL is malformed", e);
			}
		}

		public Set<URL> getMatchingUrls() {
			// This is the live set itself, not a copy.
			return matchingUrls;
		}
		
	}

}
