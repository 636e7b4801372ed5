/*
 * Hibernate Configuration that can also take mapping files found on the classpath. It searches for
 * resources named prefix*suffix and registers each one through addURL, then returns itself so the
 * call can chain with other Configuration methods.
 */
package pl.syledor.dynx.hibernate.cfg;

import java.io.IOException;
import java.net.URL;
import java.util.Set;

import org.apache.commons.lang.NullArgumentException;
import org.hibernate.cfg.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.beanutils.ClasspathUtils;

public class ExConfiguration extends Configuration {

	private static final Logger logger = LoggerFactory.getLogger(ExConfiguration.class);

	/**
	 * Null arguments are rejected, and a failed search becomes a RuntimeException that keeps the
	 * cause. If nothing matches, the loop does nothing and the configuration comes back unchanged.
	 */
	public Configuration loadHbmMappings(String prefix, String suffix) {
		if (prefix == null) {
			throw new NullArgumentException("prefix");
		}
		if (suffix == null) {
			throw new NullArgumentException("suffix");
		}
		logger.info("Searching for " + prefix + "*" + suffix + " mapping files");
		Set<URL> hbmFilesUrls;
		try {
			hbmFilesUrls = ClasspathUtils.search(prefix, suffix);
			logger.debug("hbmFilesUrls:" + hbmFilesUrls);
		} catch (IOException e) {
			logger.error("There was IOException during searching for " + prefix + "*" + suffix + " files");
			throw new RuntimeException("Could not find " + prefix + "*" + suffix + " files", e);
		}
		logger.info("Mapping files found in number of " + hbmFilesUrls.size() + ". Starting to load.");
		for (URL url : hbmFilesUrls) {
			logger.info("Loading mappings from URL: " + url);
			// Each URL is added in the iteration order of the returned set.
			this.addURL(url);
		}
		logger.info("All found mappings loaded");
		return this;
	}

}
