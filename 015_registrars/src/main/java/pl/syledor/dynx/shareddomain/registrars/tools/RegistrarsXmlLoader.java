/*
 * Builds a Registrars list from XML, with one registrar child of the root per entry, kept in
 * document order. That order is the order register uses, and unregister uses the reverse. Each
 * entry must have exactly one class attribute. The class is loaded through the context class
 * loader, created with its no-argument constructor and, when there is one configuration child,
 * configured with that child written out as a separate XML stream. Any failing entry stops the
 * whole load, so a partial list is never returned.
 */
package pl.syledor.dynx.shareddomain.registrars.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;

import pl.syledor.dynx.shareddomain.registrars.api.Registrar;
import pl.syledor.dynx.shareddomain.registrars.api.Registrars;

/**
 * Constructs list of registrars upon given XML instance of the Commons
 * Configuration.
 */
public class RegistrarsXmlLoader {
	/**
	 * See method's return details.
	 * 
	 * @param xml
	 * @return Configured registrars
	 * 
	 *             <pre>
	 * <code>
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * 
	 * <registrars>
	 *     <registrar class="registrar_class_name">
	 *         <configuration>
	 *             <!-- some conf -->
	 *         </configuration>
	 *     </registrar>
	 * 	   <registrar class="registrar_class_name">
	 *         <configuration>
	 *             <!-- some conf -->
	 *         </configuration>
	 * 	   </registrar>
	 * 	   <!-- you can repeat that part -->
	 * </registrars>
	 * </code>
	 * </pre>
	 */
	@SuppressWarnings("unchecked")
	public Registrars load(InputStream xml) {
		try {
			XMLConfiguration cfg = new XMLConfiguration();
			cfg.setDelimiterParsingDisabled(true);
			cfg.load(xml);
			
			// Only direct children of the root named registrar are matched, and a document with
			// none gives an empty Registrars.
			List<HierarchicalConfiguration> registrarsCfgs = cfg.configurationsAt("registrar");
			
			Registrars registrars = new Registrars();
			for (HierarchicalConfiguration registrarCfg : registrarsCfgs) {
			    String classAttrName = "class";
                List<ConfigurationNode> attrs = registrarCfg.getRootNode().getAttributes(classAttrName);
				// A missing class attribute gives a size of 0 and is rejected here.
				if (attrs.size() != 1) {
					throw new RuntimeException("Expected exactly one attribute named " + classAttrName + ". Found " + attrs.size() + " attribute(s).");
				}
				// get registrar name
				String className = (String) attrs.get(0).getValue();
				if (className == null || className.isEmpty()) {
                    throw new RuntimeException("Registrar class name not given");
				}

				// Instantiate registrar
				Class<Registrar> registrarClass;
				try {
					// The cast is unchecked, so a class that is not a Registrar is only caught
					// later. At the assignment from newInstance the inserted cast fails, and that
					// failure lands in the catch block below.
					registrarClass = (Class<Registrar>) Thread.currentThread().getContextClassLoader().loadClass(className);
				} catch (Exception e) {
					throw new RuntimeException("Failed to load registrar of class: " + className, e);
				}
				
				Registrar registrar;
				try {
					registrar = registrarClass.newInstance();
				} catch (Exception e) {
					throw new RuntimeException("Failed to instantiate registrar class: " + className, e);
				}
				
				// Configure it (if we have a configuration node)
				String registrarCfgNodeName = "configuration";
				// This search covers only the current registrar element, so each entry is
				// configured from its own configuration child.
				List<HierarchicalConfiguration> registrarCfgNodes = registrarCfg.configurationsAt(registrarCfgNodeName);
				if (registrarCfgNodes.size() > 1) {
					throw new RuntimeException("Expected 0 or 1 node named: " + registrarCfgNodeName + ", but " + registrarCfgNodes.size() + " were found.");
				}
				
				// if we have configuration node
				if (registrarCfgNodes.size() == 1) {
					try {
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						// The configuration element becomes the root of the new document, which
						// means keys such as mbean-key are read as its direct children.
						XMLConfiguration subCfg = new XMLConfiguration(registrarCfgNodes.get(0));
						subCfg.setDelimiterParsingDisabled(true);
						subCfg.save(os);
						registrar.configure(new ByteArrayInputStream(os.toByteArray()));
					} catch (Exception e) {
						throw new RuntimeException("Failed to configure registrar of class: " + className, e);
					}
				}
				// register newly instantiated and configured class
				registrars.add(registrar);
			}
			
			// The registrars are only built and configured here. Nothing is published until
			// Registrars.register is called.
			return registrars;
		} catch (Exception e) {
			// Failures from any entry, including the ones thrown above, reach the caller wrapped
			// under this message.
			throw new RuntimeException("Failed to load registrars from given XML.", e);
		}
	}
}
