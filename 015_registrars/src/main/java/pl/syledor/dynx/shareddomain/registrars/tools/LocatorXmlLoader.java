/*
 * Builds a Locator from XML. It reads the class attribute of the root element, loads that class
 * with the thread's context class loader and creates it through its no-argument constructor. If
 * there is exactly one configuration child, that child is written back out as XML bytes and passed
 * to the locator's configure(InputStream). Every failure, including the checks in this method,
 * ends up wrapped in one outer RuntimeException with the original error as its cause.
 */
package pl.syledor.dynx.shareddomain.registrars.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;

import pl.syledor.dynx.shareddomain.registrars.api.Locator;

/**
 * Loads and configures a locator upon given XML.
 * 
 * @param <D>
 *            Domain type
 */
public class LocatorXmlLoader<D> {

    /**
     * Configures locator upon given XML instance of Commons Configuration. See
     * How to construct XML below.
     * 
     * @param xml
     * @return Configured locator instance
     * 
     *         <pre>
     * <code>
     * <?xml version="1.0" encoding="UTF-8"?>
     * <locator class="locator_class_name">
     *     <configuration>
     *         <!-- locator configuration -->
     *     </configuration>
     * </locator>
     * </code>
     * </pre>
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Locator<D> load(InputStream xml) {

        try {
            XMLConfiguration cfg = new XMLConfiguration();
            cfg.setDelimiterParsingDisabled(true);
            cfg.load(xml);

            // validate class attr and get locator class name
            String classAttrName = "class";
            // Only attributes of the root element are read here, for example locator in the
            // documented layout.
            List<ConfigurationNode> classAttrs = cfg.getRootNode().getAttributes(classAttrName);
            if (classAttrs.size() == 0) {
                throw new RuntimeException("Missing required attribute named: " + classAttrName);
            }
            if (classAttrs.size() > 1) {
                throw new RuntimeException("Expected one attribute named: " + classAttrName + " but " + classAttrs.size() + " found.");
            }

            String className = (String) classAttrs.get(0).getValue();
            if (className == null || className.isEmpty()) {
                throw new RuntimeException("No locator class name given");
            }

            // Instantiate locator
            Class<D> locatorClass = (Class<D>) Thread.currentThread().getContextClassLoader().loadClass(className);
            // The class needs an accessible no-argument constructor. A class that does not
            // implement Locator fails this cast with ClassCastException.
            Locator<D> locator = (Locator) locatorClass.newInstance();

            // Configure it (if we have a configuration node)
            String locatorCfgNodeName = "configuration";
            // Only direct children of the root named configuration are matched. With none, the
            // locator is returned without being configured.
            List<HierarchicalConfiguration> locatorCfgNodes = cfg.configurationsAt(locatorCfgNodeName);
            if (locatorCfgNodes.size() > 1) {
                throw new RuntimeException("Expected 0 or 1 node named: " + locatorCfgNodeName + ", but " + locatorCfgNodes.size() + " were found.");
            }

            // if we have configuration node
            if (locatorCfgNodes.size() == 1) {
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Saving the subtree as its own document makes configuration the new root. For
                    // example, configuration containing mbean-key a:b=c lets JmxLocator's
                    // getString("mbean-key") return "a:b=c".
                    XMLConfiguration subCfg = new XMLConfiguration(locatorCfgNodes.get(0));
                    subCfg.setDelimiterParsingDisabled(true);
                    subCfg.save(os);
                    locator.configure(new ByteArrayInputStream(os.toByteArray()));
                } catch (Exception e) {
                    throw new RuntimeException("Failed to configure registrar of class: " + className, e);
                }
            }

            return locator;
        } catch (Exception e) {
            // This catch also wraps the RuntimeExceptions thrown above, so callers always see this
            // message with the specific error as its cause.
            throw new RuntimeException("Failed to load locator upon given XML", e);
        }
    }

}
