/*
 * Searches the class path for resources whose file name starts with a prefix and ends with a
 * suffix. The roots come from the context class loader: every directory root, and every jar that
 * holds a manifest. Each root goes to the first UrlBrowser, found through ServiceLoader, that can
 * handle it. The result is ordered by the URLs' text, so it is the same from run to run.
 */
package pl.syledor.dynx.beanutils;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeSet;

public class ClasspathUtils {
	
	public static Set<URL> search(String prefix, String suffix) throws IOException {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		Set<URL> roots = new TreeSet<URL>(Comparator.comparing(URL::toString));
		roots.addAll(Collections.list(classLoader.getResources("")));
		for (Enumeration<URL> manifests = classLoader.getResources("META-INF/MANIFEST.MF"); manifests.hasMoreElements();) {
			String manifest = manifests.nextElement().toString();
			int separator = manifest.indexOf("!/");
			if (separator >= 0) {
				roots.add(new URL(manifest.substring(0, separator + 2)));
			}
		}
		
		Matcher matcher = new PrefixSuffixMatcher(prefix, suffix);
		ServiceLoader<UrlBrowser> browsers = ServiceLoader.load(UrlBrowser.class, classLoader);
		Set<URL> result = new TreeSet<URL>(Comparator.comparing(URL::toString));
		for (URL root : roots) {
			for (UrlBrowser browser : browsers) {
				if (browser.canHandle(root)) {
					result.addAll(browser.findMatching(root, matcher));
					break;
				}
			}
		}
		return result;
	}

}
