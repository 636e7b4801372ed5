/*
 * Static helpers that turn Commons Configuration data into Hibernate inputs: one writes a
 * hierarchical configuration out as a Hibernate configuration XML stream, one finds mapping files
 * on the classpath by name prefix and suffix, and one flattens session-factory property elements
 * into a settings map whose keys carry the hibernate prefix. The methods share no state but the
 * logger and may be called in any order.
 */
package pl.syledor.dynx.hibernate.cfg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.NullArgumentException;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.beanutils.ClasspathUtils;

public class ConfigurationUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(ConfigurationUtil.class);
	
	/**
	 * Private so the class is never instantiated; all members are static.
	 */
	private ConfigurationUtil(){
		
	}
	
	/**
	 * Writes the given Commons Configuration object as a Hibernate
	 * configuration XML document and returns it as a UTF-8 encoded stream.
	 */
	@SuppressWarnings("unchecked")
	public static InputStream getConfigurationAsInputStream(HierarchicalConfiguration configuration) {
		logger.info("getting hibernate configuration from hierarchical configuration");
		// Wraps the given configuration in an XMLConfiguration so the doctype and root element can
		// be set for saving.
		XMLConfiguration tempXmlConf = new XMLConfiguration(configuration);
		Writer writer = new StringWriter();
		// The public and system IDs go into the saved document's doctype, so the header declares
		// the Hibernate configuration DTD; the root element is renamed to match.
		tempXmlConf.setPublicID("-//Hibernate/Hibernate Configuration DTD//EN");
		tempXmlConf
				.setSystemID("http://www.hibernate.org/dtd/hibernate-configuration-3.0.dtd");
		tempXmlConf.setRootElementName("hibernate-configuration");
		try {
			// Saving goes to an in-memory StringWriter, and a ConfigurationException becomes an
			// unchecked HibernateException.
			tempXmlConf.save(writer);
		} catch (ConfigurationException e) {
			throw new HibernateException("could not get hibernate configuration from hierarchical configuration.");
		}

		// The charset is named explicitly, so the bytes do not depend on the platform default
		// encoding.
		byte[] utf8Bytes = writer.toString().getBytes(Charset.forName("UTF-8"));

		return new ByteArrayInputStream(utf8Bytes);
	}
	

	/**
	 * A null prefix or suffix is rejected before any search. An IOException from the search is
	 * rethrown as a RuntimeException that keeps the cause, and the found set is returned as the
	 * search produced it.
	 */
	public static Set<URL> findHbms(String prefix, String suffix) {
		if (prefix == null) {
			throw new NullArgumentException("prefix");
		}
		if (suffix == null) {
			throw new NullArgumentException("suffix");
		}
		logger.info("Searching for " + prefix + "*" + suffix + " HBM mapping files");
		Set<URL> hbmFilesUrls;
		try {
			
			hbmFilesUrls = ClasspathUtils.search(prefix, suffix);
			logger.debug("Found HBMs:"+hbmFilesUrls);
			return hbmFilesUrls;
		} catch (IOException e) {
			logger.error("There was IOException during searching for " + prefix + "*" + suffix + " files");
			throw new RuntimeException("Failed to find " + prefix + "*" + suffix + " files", e);
		}
	}

	public static Map<String, String> getHibernateSettingsFromXml(HierarchicalConfiguration cfg) {
		// Names come from the name attribute and values from the element text, read as two
		// parallel arrays that are paired by index.
		List<String> propertiesNames = Arrays.asList(cfg.getStringArray("session-factory.property[@name]"));
		List<String> propertiesValues = Arrays.asList(cfg.getStringArray("session-factory.property"));
		logger.debug("Properties names: {}", propertiesNames);
		logger.debug("Properties values: {}", propertiesValues);
		// For example, 3 names and 2 values throw here instead of pairing values with the wrong
		// names.
		if (propertiesNames.size() != propertiesValues.size()) {
			throw new RuntimeException("Failed to read Hibernate configuration - number of properties ("
					+ propertiesNames.size()
					+ ") does not match number of values ("
					+ propertiesValues.size() + ")");
		}
		// Zero properties give an empty map.
		Map<String, String> hibernateSettings = new HashMap<String, String>();
		for (int i = 0; i < propertiesNames.size(); i++) {
			String propertyName = propertiesNames.get(i);
			// For example, "show_sql" is stored as "hibernate.show_sql", while "hibernate.dialect"
			// is kept as it is. If "dialect" and "hibernate.dialect" both appear, they map to the
			// same key and the later one wins.
			hibernateSettings.put(propertyName.startsWith("hibernate.") ? propertyName : "hibernate." + propertyName,
					propertiesValues.get(i));
		}
		return hibernateSettings;
	}



}
