/*
 * Finds a Domain that was published in the platform MBean server under an ObjectName. The key has
 * to be set before locate is called, either through the String constructor, setMBeanKeyName, or
 * configure, which reads the mbean-key element from XML. locate checks that the name is
 * registered, builds a JmxDomainHolderMBean proxy, reads its Domain attribute and casts it to D
 * without a check.
 */
package pl.syledor.dynx.shareddomain.registrars.jmx;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.Validate;

import pl.syledor.dynx.shareddomain.registrars.api.Locator;

/**
 * Locator of Domain stored in MBean under a given MBean Server key
 *
 * @param <D>
 *            Domain type
 * @see pl.syledor.dynx.shareddomain.registrars.jmx.JmxDomainHolder#JmxDomainHolder
 */
public class JmxLocator<D> implements Locator<D> {
    private ObjectName mBeanKey;

    /**
     * Constructs locator. Configuration parameters must be provided later with
     * configure() method.
     */
    public JmxLocator() {
    }

    /**
     * Constructs locator with the given key
     * 
     * @param keyName
     *            MBean server key
     */
    public JmxLocator(String keyName) {
        setMBeanKeyName(keyName);
    }

    @SuppressWarnings("unchecked")
    @Override
    public D locate() {
        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        // This check reports a missing registration with a clear message before any proxy call is
        // made.
        if (!mBeanServer.isRegistered(mBeanKey)) {
            throw new RuntimeException("Domain is not registered");
        }
        try {
            JmxDomainHolderMBean domainHolder = MBeanServerInvocationHandler
                    .newProxyInstance(mBeanServer, mBeanKey, JmxDomainHolderMBean.class, false);
            // The cast is unchecked, so a wrong D shows up later as a ClassCastException where the
            // caller uses the result.
            return (D) domainHolder.getDomain();
        } catch (Exception e) {
            throw new RuntimeException("Failed to retrieve Domain from MBean Server", e);
        }
    }

    /**
     * Sets the MBean Server key which is used during lookup for domain.
     * 
     * @param keyName
     *            Key name
     */
    public void setMBeanKeyName(String keyName) {
        // Validate throws IllegalArgumentException for a null or empty name, so ObjectName never
        // parses such a value.
        Validate.notNull(keyName);
        Validate.notEmpty(keyName);
        try {
            // A name without a domain part and a key property, such as "foo", fails here. A name
            // such as "a:type=Domain" is accepted.
            this.mBeanKey = new ObjectName(keyName);
        } catch (Exception e) {
            throw new RuntimeException("Given key name: " + keyName + " is invalid.", e);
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
        configure(cfg);
        try {
            cfgStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to close configuration stream", e);
        }
    }

    /**
     * Configures locator using Commons Configuration API
     * 
     * @param cfg
     */
    public void configure(HierarchicalConfiguration cfg) {
        // mbean-key configuration
        String mBeanKeyName = cfg.getString("mbean-key");
        // If the XML has no mbean-key element, getString returns null and setMBeanKeyName rejects
        // it.
        setMBeanKeyName(mBeanKeyName);
    }
}
