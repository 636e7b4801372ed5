/*
 * Lets Hibernate be configured from an Apache Commons HierarchicalConfiguration: ConfigurationUtil
 * turns that configuration into an input stream, which is handed to Hibernate's stream-based
 * doConfigure to be read as a configuration document.
 */
package pl.syledor.dynx.hibernate.cfg;

import java.io.InputStream;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;

/**
 * Simple class extending AnnotationConfiguration. Additional method configure() wraps
 * original HierarchicalConfiguration into InputStream object and passes it to Hibernate.
 */
public class ExAnnotationConfiguration extends AnnotationConfiguration {
	
	private static final long serialVersionUID = -4335367318908328458L;
	
	private static Log log = LogFactory.getLog(ExAnnotationConfiguration.class);
	
	/**
	 * Configure Hibernate from the given hierarchical configuration.
	 * @param configuration hibernate configuration
	 * @return this configuration
	 * @throws HibernateException
	 */
	public Configuration configure(HierarchicalConfiguration configuration) {
		log.info("configuring from hierarchical configuration");
		InputStream is = ConfigurationUtil.getConfigurationAsInputStream(configuration);
		// The second argument only names the source in Hibernate's messages; the result is this
		// same configuration object, so further setup calls can be chained.
		return doConfigure(is, "hierarchical configuration");
	}

}
