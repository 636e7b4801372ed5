/*
 * Runs the Hibernate layer against an in-memory H2 database. The schema is rebuilt before each
 * test from the mapping files whose names start with Test and end in .hbm.xml. The tests cover
 * configuration, DAO queries, projections and deletes, the repository over a DAO, commit, rollback
 * and read-only contexts, shutdown, and enum transformers. inContext runs work in a
 * HibernatePersistenceContext and commits it, while tests that expect a failure open and roll back
 * their own contexts. A Purchase is built from its customer, and deleting that customer is
 * expected to fail.
 */
package pl.syledor.dynx.hibernate;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.configuration.XMLConfiguration;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

import pl.syledor.dynx.domain.api.DomainIntegrityViolationException;
import pl.syledor.dynx.domain.api.EntityNotExists;
import pl.syledor.dynx.hibernate.cfg.ConfigurationUtil;
import pl.syledor.dynx.hibernate.cfg.ExAnnotationConfiguration;
import pl.syledor.dynx.hibernate.cfg.ExConfiguration;
import pl.syledor.dynx.hibernate.persistence.HibernatePersistence;
import pl.syledor.dynx.hibernate.persistence.HibernatePersistenceContext;
import pl.syledor.dynx.hibernate.persistence.HibernatePersistenceReadOnlyContext;
import pl.syledor.dynx.hibernate.usertypes.DefaultEnumTransformer;
import pl.syledor.dynx.persistence.api.ConstraintViolationException;

class HibernateTest {

	private static SessionFactory factory;

	/** A fresh database for each test, its schema made from the mappings found on the class path. */
	@BeforeEach
	void buildFactory(TestInfo test) {
		// The display name gives each test its own database URL. DB_CLOSE_DELAY=-1 keeps that
		// in-memory database open until the JVM ends, and hbm2ddl create builds the schema when
		// the factory is made.
		factory = new ExConfiguration().loadHbmMappings("Test", ".hbm.xml")
				.setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:" + test.getDisplayName() + ";DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory();
	}

	@AfterEach
	void closeFactory() {
		factory.close();
	}

	/** Runs the work in a committed unit of work. */
	private static <R> R inContext(java.util.function.Function<Daos, R> work) {
		HibernatePersistenceContext ctx = new HibernatePersistenceContext(factory.openSession());
		// The Daos use the context's own session, so the DAOs' writes are part of what this
		// context commits.
		R result = work.apply(new Daos(ctx.getSession()));
		ctx.commit();
		return result;
	}

	@Test
	void findsMappingFilesOnTheClassPath() {
		// Only the file names are kept from the URL paths, so the result does not depend on where
		// the class path lies.
		Set<String> names = ConfigurationUtil.findHbms("Test", ".hbm.xml").stream().map(URL::getPath)
				.map(p -> p.substring(p.lastIndexOf('/') + 1)).collect(Collectors.toSet());
		assertEquals(Set.of("TestCustomer.hbm.xml", "TestPurchase.hbm.xml"), names);
	}

	@Test
	void configuresFromHierarchicalXml() throws Exception {
		XMLConfiguration xml = new XMLConfiguration(getClass().getResource("hibernate.xml"));
		Map<String, String> settings = ConfigurationUtil.getHibernateSettingsFromXml(xml);
		assertEquals("jdbc:h2:mem:xmlcfg;DB_CLOSE_DELAY=-1", settings.get("hibernate.connection.url"));
		assertEquals("org.hibernate.dialect.H2Dialect", settings.get("hibernate.dialect"));

		// A factory built from the same XML saves and reads a customer, which shows the settings
		// are actually applied.
		SessionFactory xmlFactory = new ExAnnotationConfiguration().configure(xml).buildSessionFactory();
		try {
			Session session = xmlFactory.openSession();
			session.beginTransaction();
			session.save(new Customer("Ann", "Kraków"));
			session.getTransaction().commit();
			assertEquals(1L, session.createCriteria(Customer.class).list().size());
		} finally {
			xmlFactory.close();
		}

		// A property element without a name attribute must make reading the settings fail.
		xml.addProperty("session-factory.property", "value without a name");
		assertThrows(RuntimeException.class, () -> ConfigurationUtil.getHibernateSettingsFromXml(xml));
	}

	@Test
	void daoCrudExampleCountAndProjection() {
		Long annId = inContext(daos -> {
			Daos.CustomerDao dao = daos.customers();
			// The factory is expected to hand back the same DAO instance each time within one
			// session.
			assertSame(dao, daos.customers());
			dao.save(new Customer("Bob", "Gdańsk"));
			dao.save(new Customer("Cid", "Gdańsk"));
			return dao.save(new Customer("Ann", "Kraków")).getId();
		});
		inContext(daos -> {
			Daos.CustomerDao dao = daos.customers();
			assertEquals("Ann", dao.getById(annId).getName());
			assertEquals(3, dao.count());
			assertEquals(3, dao.getAll().size());
			// name is excluded, so only the city Gdańsk is compared, and Bob and Cid match.
			List<Customer> inGdansk = dao.getByExample(new Customer("nobody", "Gdańsk"), new String[] { "name" });
			assertEquals(Set.of("Bob", "Cid"), inGdansk.stream().map(Customer::getName).collect(Collectors.toSet()));
			// Without distinct there are three rows; with compound true only the two distinct
			// cities remain.
			assertEquals(3, dao.getFields(new String[] { "name", "city" }, false).size());
			List<Object[]> cities = dao.getFields(new String[] { "city" }, true);
			assertEquals(Set.of("Gdańsk", "Kraków"), cities.stream().map(r -> r[0]).collect(Collectors.toSet()));
			try {
				// Deleting Bob and then Ann leaves Cid, so the count is 1 before deleteAll removes
				// the rest.
				dao.delete(dao.getByExample(new Customer("Bob", "Gdańsk"), null));
				dao.delete(dao.getById(annId));
				assertEquals(1, dao.count());
				dao.deleteAll();
			} catch (ConstraintViolationException e) {
				fail(e);
			}
			assertEquals(0, dao.count());
			return null;
		});
	}

	@Test
	void deletingAReferencedRowIsAConstraintViolation() {
		// The purchase refers to Dan and is committed together with him.
		Customer owner = inContext(daos -> {
			Customer customer = daos.customers().save(new Customer("Dan", "Łódź"));
			daos.purchases().save(new Purchase(customer));
			return customer;
		});
		HibernatePersistenceContext ctx = new HibernatePersistenceContext(factory.openSession());
		Daos daos = new Daos(ctx.getSession());
		Customer loaded = daos.customers().getById(owner.getId());
		// The DAO flushes its delete at once, so the refusal comes out of the delete call itself
		// as ConstraintViolationException.
		assertThrows(ConstraintViolationException.class, () -> daos.customers().delete(loaded));
		ctx.rollback();

		HibernatePersistenceContext ctx2 = new HibernatePersistenceContext(factory.openSession());
		Daos.Customers repository = new Daos.Customers(new Daos(ctx2.getSession()).customers());
		// Through the repository, the same refusal is expected as
		// DomainIntegrityViolationException.
		assertThrows(DomainIntegrityViolationException.class, () -> repository.remove(repository.getById(owner.getId())));
		ctx2.rollback();

		HibernatePersistenceContext ctx3 = new HibernatePersistenceContext(factory.openSession());
		// A delete made directly on the session is only flushed at commit, so the failure comes
		// from commit. The context still counts as running afterwards, and the rollback then
		// closes the session.
		ctx3.getSession().delete(ctx3.getSession().get(Customer.class, owner.getId()));
		assertThrows(RuntimeException.class, ctx3::commit);
		assertTrue(ctx3.isRunning());
		ctx3.rollback();
		assertFalse(ctx3.getSession().isOpen());
	}

	@Test
	void entityRepositoryOverTheDao() {
		// Eve gets her id when the first context saves her, and the second context looks her up by
		// that id.
		Customer eve = new Customer("Eve", "Poznań");
		inContext(daos -> {
			Daos.Customers repository = new Daos.Customers(daos.customers());
			int before = repository.size();
			assertTrue(repository.add(eve));
			// Adding an entity that is already stored gives false and does not change the size.
			assertFalse(repository.add(eve));
			assertTrue(repository.contains(eve));
			assertEquals(before + 1, repository.size());
			return null;
		});
		inContext(daos -> {
			Daos.Customers repository = new Daos.Customers(daos.customers());
			Customer loaded = repository.loadById(eve.getId());
			assertTrue(repository.remove(loaded));
			assertFalse(repository.entityExists(eve.getId()));
			// After removal entityExists only reports false, while loadById throws an error whose
			// message names the entity class.
			EntityNotExists e = assertThrows(EntityNotExists.class, () -> repository.loadById(eve.getId()));
			assertTrue(e.getMessage().contains(Customer.class.getName()), e.getMessage());
			return null;
		});
	}

	@Test
	void persistenceContextsCommitRollbackAndReadOnly() {
		Customer fay = inContext(daos -> daos.customers().save(new Customer("Fay", "Opole")));

		HibernatePersistenceContext ctx = new HibernatePersistenceContext(factory.openSession());
		new Daos(ctx.getSession()).customers().save(new Customer("Gus", "Opole"));
		// Gus is rolled back, so only Fay stays in Opole.
		ctx.rollback();
		assertFalse(ctx.isRunning());
		assertTrue(ctx.isRolledBack());

		Session readOnlySession = factory.openSession();
		HibernatePersistenceReadOnlyContext readOnly = new HibernatePersistenceReadOnlyContext(readOnlySession);
		((Customer) readOnlySession.get(Customer.class, fay.getId())).setName("Changed");
		readOnlySession.flush();
		// Changes flushed inside the read-only context are expected to be dropped at commit, so
		// Fay keeps her name.
		readOnly.commit();
		assertFalse(readOnly.isRunning());

		inContext(daos -> {
			// The name is null, and a Hibernate Example leaves null properties out, so only the
			// city is compared.
			Customer example = new Customer(null, "Opole");
			List<Customer> inOpole = daos.customers().getByExample(example, null);
			assertEquals(List.of("Fay"), inOpole.stream().map(Customer::getName).collect(Collectors.toList()));
			return null;
		});
	}

	@Test
	void persistenceShutdownRunsHookThenClosesFactory() {
		SessionFactory own = factory;
		boolean[] hookSawOpenFactory = new boolean[1];
		HibernatePersistence persistence = new HibernatePersistence(own) {
			@Override
			public void onShutdown() {
				// Records whether the factory is still open while the hook runs; the test expects
				// the hook to run before the factory closes.
				hookSawOpenFactory[0] = !getSessionFactory().isClosed();
			}
		};
		persistence.shutdown();
		assertTrue(hookSawOpenFactory[0]);
		assertTrue(own.isClosed());
	}

	enum Colour { RED, GREEN }

	@Test
	void enumTransformersMapEnumsToNamesAndBack() {
		// Enums turn into their names and back, and a name that is not a constant is rejected with
		// IllegalArgumentException.
		DefaultEnumTransformer transformer = new DefaultEnumTransformer();
		transformer.setConcreteEnumType(Colour.class);
		assertEquals("GREEN", transformer.fromEnum(Colour.GREEN));
		assertEquals(Colour.RED, transformer.toEnum("RED"));
		assertThrows(IllegalArgumentException.class, () -> transformer.toEnum("BLUE"));

		// The CustomTypes transformer is expected to give the same constant back after a round
		// trip.
		pl.syledor.dynx.hibernate.CustomTypes.DefaultEnumTransformer twin = new pl.syledor.dynx.hibernate.CustomTypes.DefaultEnumTransformer();
		twin.setConcreteEnumType(Colour.class);
		assertEquals(Colour.GREEN, twin.toEnum(twin.fromEnum(Colour.GREEN)));
	}

}
