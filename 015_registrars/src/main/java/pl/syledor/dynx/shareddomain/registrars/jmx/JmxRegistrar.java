/*
 * Publishes a Domain into the platform MBean server by wrapping it in a JmxDomainHolder under a
 * configured ObjectName, and removes it again by that name. The key comes from the constructor,
 * setMBeanKeyName or configure with an mbean-key XML element, and it must be set before register.
 * A JmxLocator configured with the same key retrieves the domain.
 */
package pl.syledor.dynx.shareddomain.registrars.jmx;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.shareddomain.registrars.api.Registrar;

/**
 * The registrar of domains, which are published as MBeans under MBeanServer keys
 * 
 */
public class JmxRegistrar implements Registrar {
	private static final Logger logger = LoggerFactory.getLogger(JmxRegistrar.class);
	/**
	 * register and unregister share this key, so each instance publishes under exactly one name.
	 */
	private ObjectName mBeanKey;

	/**
	 * Constructs new JMX registrar. MBean key name has to be configured later with configure methods.
	 */
	public JmxRegistrar() {
	}
	/**
	 * Constructs new JMX registrar
	 * 
	 * @param mBeanKeyName
	 *            MBean Server key
	 */
	public JmxRegistrar(String mBeanKeyName) {
		Validate.notNull(mBeanKeyName);
		Validate.notEmpty(mBeanKeyName);
		setMBeanKeyName(mBeanKeyName);
	}

	@Override
	public void register(Domain domain) {
		Validate.notNull(domain);
		// Checking the key first gives a clear message instead of a failure inside the MBean
		// server.
		Validate.notNull(mBeanKey, "MBean key is not configured!");
		logger.info("Registering Domain as JMX Mbean under MBean Server key={}", mBeanKey);
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			JmxDomainHolder domainHolder = new JmxDomainHolder(domain);
			// Registering under a name that is already taken fails with
			// InstanceAlreadyExistsException, which is wrapped. Because of this, one instance can
			// hold only one domain at a time.
			server.registerMBean(domainHolder, mBeanKey);
		} catch (Exception e) {
			throw new RuntimeException("Could not register Domain as JMX MBean", e);
		}
	}

	@Override
	public void unregister(Domain domain) {
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			// The domain argument is not used here. Whatever MBean is registered under the current
			// key is removed, and a key with nothing registered raises InstanceNotFoundException,
			// which is wrapped.
			server.unregisterMBean(mBeanKey);
		} catch (Exception e) {
			throw new RuntimeException("Could not unregister Domain's JMX MBean", e);
		}
	}

	/**
	 * Sets the MBean key, which is used during lookup for that domain object.
	 * 
	 * @param keyName
	 *            Key name
	 */
	public void setMBeanKeyName(String keyName) {
		Validate.notNull(keyName, "MBean key name may not be null");
		Validate.notEmpty(keyName, "MBean key name may not be empty");
		try {
			// Replacing the key after register leaves the earlier MBean in place, and unregister
			// then targets the new name.
			this.mBeanKey = new ObjectName(keyName);
		} catch (Exception e) {
			throw new RuntimeException("Given mBeanKeyName is invalid", e);
		}
	}

	@Override
	public void configure(InputStream cfgStream) {
		XMLConfiguration cfg = new XMLConfiguration();
		cfg.setDelimiterParsingDisabled(true);
		try {
			cfg.load(cfgStream);
		} catch (ConfigurationException e) {
			throw new RuntimeException("Unable to load configuration from given stream due to an exception", e);
		}
		// The stream is parsed before this call, so configure(HierarchicalConfiguration) reads
		// mbean-key from the root element of the document.
		this.configure(cfg);
		try {
			cfgStream.close();
		} catch (IOException e) {
			throw new RuntimeException("Failed to close configuration stream", e);
		}
	}

	public void configure(HierarchicalConfiguration cfg) {
		// mbean-key configuration
		String mBeanKeyName = cfg.getString("mbean-key");
		this.setMBeanKeyName(mBeanKeyName);
	}
}
