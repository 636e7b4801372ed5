/*
 * Declares whether a URL is handled and a search for URLs a Matcher accepts.
 */
package pl.syledor.dynx.beanutils;

import java.net.URL;
import java.util.Set;

public interface UrlBrowser {
	
	boolean canHandle(URL pUrl);
	
	Set<URL> findMatching(URL pUrl, Matcher pMatcher);

}
