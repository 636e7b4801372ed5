/*
 * Tests publishing a domain object as a platform MBean under a JMX key and finding it again.
 * JmxRegistrar registers and unregisters, JmxLocator looks the object up, and both can be
 * configured from XML. RegistrarsXmlLoader and LocatorXmlLoader build them from elements that name
 * a class and an optional configuration block. All tests share the platform MBean server, so each
 * test unregisters the keys it registered and uses keys of its own.
 */
package pl.syledor.dynx.shareddomain.registrars;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.jupiter.api.Test;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.DomainContextLifeStats;
import pl.syledor.dynx.shareddomain.registrars.api.Locator;
import pl.syledor.dynx.shareddomain.registrars.api.Registrar;
import pl.syledor.dynx.shareddomain.registrars.api.Registrars;
import pl.syledor.dynx.shareddomain.registrars.jmx.JmxLocator;
import pl.syledor.dynx.shareddomain.registrars.jmx.JmxRegistrar;
import pl.syledor.dynx.shareddomain.registrars.tools.LocatorXmlLoader;
import pl.syledor.dynx.shareddomain.registrars.tools.RegistrarsXmlLoader;

class RegistrarsTest {

	/**
	 * A minimal domain with no contexts, used only as the object to register.
	 */
	static class TestDomain implements Domain<DomainContext> {
		public Set<DomainContext> getRunningContexts() { return Set.of(); }
		public List<DomainContextLifeStats> getRecentlyFinalized() { return List.of(); }
		public void shutdown() { }
		public boolean isShutdown() { return false; }
	}

	/** Records, at each call, whether the first registrar's MBean is in place. */
	public static class Probe implements Registrar {
		/**
		 * Static because the loader creates Probe from its class name, so the test reads the
		 * results without a reference to the instance.
		 */
		static final List<Boolean> seen = new ArrayList<>();
		public void register(Domain domain) { seen.add(registered("t:type=Domain,name=r1")); }
		public void unregister(Domain domain) { seen.add(registered("t:type=Domain,name=r1")); }
		public void configure(InputStream cfgStream) { }
	}

	/**
	 * Asks the platform MBean server directly; checked ObjectName and server exceptions are
	 * rethrown unchecked so the method can be used in assertions and in Probe.
	 */
	static boolean registered(String key) {
		try {
			return ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(key));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static InputStream xml(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds one registrar element; a null key leaves out the configuration block, as for Probe.
	 */
	static String entry(Class<?> c, String key) {
		return "<registrar class=\"" + c.getName() + "\">"
				+ (key == null ? "" : "<configuration><mbean-key>" + key + "</mbean-key></configuration>") + "</registrar>";
	}

	@Test
	void registerLocateUnregister() {
		Domain<?> domain = new TestDomain();
		JmxRegistrar registrar = new JmxRegistrar("t:type=Domain,name=plain");
		registrar.register(domain);
		assertSame(domain, new JmxLocator<Domain<?>>("t:type=Domain,name=plain").locate());
		// Registering under a key already in use fails, and so do locating and unregistering after
		// removal.
		assertThrows(RuntimeException.class, () -> registrar.register(domain));
		registrar.unregister(domain);
		assertThrows(RuntimeException.class, () -> new JmxLocator<Domain<?>>("t:type=Domain,name=plain").locate());
		assertThrows(RuntimeException.class, () -> registrar.unregister(domain));
		// "foo" has no domain part and key properties, so it is not a valid ObjectName and the
		// constructor fails; a registrar built without a key fails with IllegalArgumentException
		// only when register is called.
		assertThrows(RuntimeException.class, () -> new JmxRegistrar("foo"));
		assertThrows(IllegalArgumentException.class, () -> new JmxRegistrar().register(domain));
	}

	@Test
	void configureFromXmlKeepsCommasInKey() throws Exception {
		Domain<?> domain = new TestDomain();
		JmxRegistrar registrar = new JmxRegistrar();
		// The key contains commas, and registrar.configure must read it as one whole value.
		registrar.configure(xml("<cfg><mbean-key>t:type=Domain,name=cfg</mbean-key></cfg>"));
		registrar.register(domain);
		assertTrue(registered("t:type=Domain,name=cfg"));
		JmxLocator<Domain<?>> locator = new JmxLocator<>();
		XMLConfiguration cfg = new XMLConfiguration();
		// Delimiter parsing is disabled before load so that commons-configuration keeps the
		// comma-separated key as one value and does not split it into a list.
		cfg.setDelimiterParsingDisabled(true);
		cfg.load(xml("<cfg><mbean-key>t:type=Domain,name=cfg</mbean-key></cfg>"));
		locator.configure(cfg);
		assertSame(domain, locator.locate());
		registrar.unregister(domain);
		// A configuration without mbean-key is rejected.
		assertThrows(IllegalArgumentException.class, () -> new JmxLocator<>().configure(xml("<cfg/>")));
	}

	@Test
	void registrarsFromXmlRegisterInOrderAndUnregisterInReverse() {
		// Loaded in the order r1, Probe, r2.
		Registrars registrars = new RegistrarsXmlLoader().load(xml("<registrars>" + entry(JmxRegistrar.class, "t:type=Domain,name=r1")
				+ entry(Probe.class, null) + entry(JmxRegistrar.class, "t:type=Domain,name=r2") + "</registrars>"));
		assertEquals(3, registrars.size());
		Domain<?> domain = new TestDomain();
		registrars.register(domain);
		assertTrue(registered("t:type=Domain,name=r1") && registered("t:type=Domain,name=r2"));
		registrars.unregister(domain);
		assertFalse(registered("t:type=Domain,name=r1") || registered("t:type=Domain,name=r2"));
		// Probe saw r1 registered on both calls: on register because r1 comes before it, and on
		// unregister because r1 is removed after it, which shows the reverse order.
		assertEquals(List.of(true, true), Probe.seen);
		// A registrar with no class attribute and one naming an unknown class both fail to load.
		assertThrows(RuntimeException.class, () -> new RegistrarsXmlLoader().load(xml("<registrars><registrar/></registrars>")));
		assertThrows(RuntimeException.class, () -> new RegistrarsXmlLoader().load(xml("<registrars><registrar class=\"no.Such\"/></registrars>")));
	}

	@Test
	void registrarsRemoveByIndexAndClear() {
		Registrar a = new JmxRegistrar(), b = new JmxRegistrar(), c = new JmxRegistrar();
		Registrars registrars = new Registrars();
		registrars.addAll(List.of(a, b, c));
		// Registrars behaves as a list: remove by index returns the element and shifts the rest,
		// and it equals a plain List holding the same elements.
		assertSame(a, registrars.remove(0));
		assertEquals(List.of(b, c), registrars);
		registrars.clear();
		assertTrue(registrars.isEmpty());
	}

	@Test
	void locatorFromXml() {
		Domain<?> first = new TestDomain(), second = new TestDomain();
		new JmxRegistrar("t:type=Domain,name=l1").register(first);
		new JmxRegistrar("t:type=Domain,name=l2").register(second);
		// Two domains are registered under different keys; the locator is configured for l2 and
		// must return the second one.
		Locator<Domain<?>> locator = new LocatorXmlLoader<Domain<?>>().load(xml("<locator class=\"" + JmxLocator.class.getName()
				+ "\"><configuration><mbean-key>t:type=Domain,name=l2</mbean-key></configuration></locator>"));
		assertSame(second, locator.locate());
		new JmxRegistrar("t:type=Domain,name=l1").unregister(first);
		new JmxRegistrar("t:type=Domain,name=l2").unregister(second);
		assertThrows(RuntimeException.class, () -> new LocatorXmlLoader<Domain<?>>().load(xml("<locator/>")));
	}
}
