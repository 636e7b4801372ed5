/*
 * Runs the Hibernate criteria search classes against an in-memory H2 database built once for the
 * class from owners.hbm.xml. The data is Ann (30, Lodz, pets Rex and Tom), Bob (40, Gdansk, pet
 * Max) and Cid (50, no city, no pets). Criteria subclasses expose add, aliases and subcriteria
 * through small builder methods, and the find helpers list matching owners sorted by name, so each
 * test compares plain name lists. All tests share one open session and the data committed in
 * setUp.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.sql.JoinType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.syledor.dynx.domain.api.Entity;
import pl.syledor.dynx.domain.entity.search.api.Order;

class HibernateCriteriaSearchTest {
	public static class Owner implements Entity<Long> {
		Long id;
		String name;
		Integer age;
		/**
		 * Address is created with the owner so that its city can be set directly; Cid's address
		 * holds a null city.
		 */
		Address address = new Address();
		Set<Pet> pets = new HashSet<Pet>();

		public Long getId() {
			return this.id;
		}
	}

	public static class Address {
		String city;
	}

	public static class Pet {
		Long id;
		String name;
		Owner owner;
	}

	public static class OwnerCriteria extends GenericEntityHibernateCriteria<Owner, Owner, OwnerCriteria> {
		OwnerCriteria where(Restriction r) {
			return add(r);
		}

		OwnerCriteria petNamed(String name) {
			// Joins pets under alias "p" with a left outer join and restricts on p.name.
			return add(new EqRestriction(prepareAssociationAlias("pets", "p", JoinType.LEFT_OUTER_JOIN) + ".name", name));
		}
	}

	public static class PetCriteria extends GenericHibernateCriteria<PetCriteria> {
		PetCriteria named(String name) {
			return add(new EqRestriction(createFullyQualifiedPropertyName("name"), name));
		}

		PetCriteria ownerAged(int age) {
			// Joins from pet back to its owner under alias "o" and restricts on o.age.
			return add(new EqRestriction(prepareAssociationAlias("owner", "o") + ".age", age));
		}
	}

	public static class AddressCriteria extends GenericHibernateCriteria<AddressCriteria> {
		AddressCriteria city(String city) {
			return add(new EqRestriction(createFullyQualifiedPropertyName("city"), city));
		}
	}

	public static class OwnerOrdering extends GenericEntityHibernateOrdering<Owner, OwnerOrdering> {
		OwnerOrdering by(String property) {
			return addOrder(property);
		}

		OwnerOrdering by(String property, Order order) {
			return addOrder(property, order);
		}
	}

	public static class OwnerEngine extends GenericHibernateCriteriaSearchEngine<Owner, Owner, OwnerCriteria, OwnerCriteria, OwnerOrdering, OwnerOrdering> {
	}

	static SessionFactory factory;
	static Session session;
	static SimpleHibernateCriteriaSearchEngine<Owner, Owner, OwnerCriteria, OwnerOrdering> engine;
	static Owner bob;

	@BeforeAll
	static void setUp() {
		Configuration cfg = new Configuration().addResource("pl/syledor/dynx/domain/ese/hibcrit/owners.hbm.xml")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:hibcrit").setProperty("hibernate.hbm2ddl.auto", "create");
		factory = cfg.buildSessionFactory(new StandardServiceRegistryBuilder().applySettings(cfg.getProperties()).build());
		session = factory.openSession();
		// Every owner and pet is saved in one transaction that is committed before the engine is
		// made; the session stays open for all tests.
		session.beginTransaction();
		Owner ann = owner("Ann", 30, "Lodz", "Rex", "Tom");
		bob = owner("Bob", 40, "Gdansk", "Max");
		owner("Cid", 50, null);
		session.getTransaction().commit();
		// The simple engine receives the entity, criteria and ordering classes in its constructor,
		// whereas OwnerEngine is created without them.
		engine = new SimpleHibernateCriteriaSearchEngine<Owner, Owner, OwnerCriteria, OwnerOrdering>(Owner.class, OwnerCriteria.class, OwnerOrdering.class);
		engine.setSession(session);
	}

	static Owner owner(String name, int age, String city, String... petNames) {
		Owner o = new Owner();
		o.name = name;
		o.age = age;
		o.address.city = city;
		// The owner is saved before its pets, so each pet refers to an owner that is already
		// persistent.
		session.save(o);
		for (String petName : petNames) {
			Pet p = new Pet();
			p.name = petName;
			p.owner = o;
			o.pets.add(p);
			session.save(p);
		}
		return o;
	}

	@AfterAll
	static void tearDown() {
		session.close();
		factory.close();
	}

	static List<String> names(List<Owner> owners) {
		return owners.stream().map(o -> o.name).collect(Collectors.toList());
	}

	static List<String> find(OwnerCriteria criteria) {
		// Every find sorts by name ascending, so results compare as ordered lists.
		return names(engine.list(criteria, new OwnerOrdering().by("name")));
	}

	static List<String> find(GenericHibernateCriteria.Restriction r) {
		return find(new OwnerCriteria().where(r));
	}

	@Test
	void enginesSearchWithTheirCriteriaAndOrdering() {
		OwnerEngine generic = new OwnerEngine();
		generic.setSession(session);
		// Both engines run the same checks on the same session and must give the same results.
		for (HibernateCriteriaSearchEngine<Owner, Owner, OwnerCriteria, OwnerOrdering> e : List.of(generic, engine)) {
			OwnerCriteria withPets = e.createCriteria();
			withPets.createSubcriteria(PetCriteria.class, "pets");
			// An unrestricted pets subcriteria keeps only owners that have pets, and the count is
			// 2 although Ann has two pets, so owners are counted, not joined rows.
			assertEquals(2, e.count(withPets));
			// Compared as a set because no ordering is given.
			assertEquals(Set.of("Ann", "Bob"), Set.copyOf(names(e.list(withPets))));
			assertEquals(List.of("Bob", "Ann"), names(e.list(withPets, e.createOrdering().by("name", Order.DESC))));
			// With arguments 1 and 1, only Bob, the second owner by name, is returned.
			assertEquals(List.of("Bob"), names(e.sublist(e.createCriteria(), e.createOrdering().by("name"), 1, 1)));
		}
	}

	@Test
	void restrictionsNarrowTheResult() {
		assertEquals(List.of("Ann"), find(new EqRestriction("name", "Ann")));
		// Eq with a null value matches the null city, just as IsNullRestriction does.
		assertEquals(List.of("Cid"), find(new EqRestriction("address.city", null)));
		assertEquals(List.of("Bob", "Cid"), find(new GeRestriction("age", 40)));
		assertEquals(List.of("Cid"), find(new GtRestriction("age", 40)));
		assertEquals(List.of("Ann", "Bob"), find(new LeRestriction("age", 40)));
		assertEquals(List.of("Ann"), find(new LtRestriction("age", 40)));
		// ILike ignores case, so "b%" matches Bob.
		assertEquals(List.of("Bob"), find(new ILikeRestriction("name", "b%")));
		assertEquals(List.of("Ann", "Cid"), find(new InRestriction("name", List.of("Ann", "Cid"))));
		assertEquals(List.of("Bob"), find(new IdEqRestriction(bob.id)));
		assertEquals(List.of("Cid"), find(new IsNullRestriction("address.city")));
		assertEquals(List.of("Ann", "Bob"), find(new IsNotNullRestriction("address.city")));
		// Only Cid has an empty pets collection.
		assertEquals(List.of("Cid"), find(new IsEmptyRestriction("pets")));
	}

	@Test
	void junctionsNestAndMustBeEndedByTheirOwnCall() {
		// Reads as name = Ann OR (age >= 40 AND age < 50): Bob at 40 matches, while Cid at 50
		// fails both branches.
		assertEquals(List.of("Ann", "Bob"), find(new OwnerCriteria().disjunction().where(new EqRestriction("name", "Ann")).conjunction()
				.where(new GeRestriction("age", 40)).where(new LtRestriction("age", 50)).endConjunction().endDisjunction()));
		OwnerCriteria open = new OwnerCriteria().conjunction();
		// A search with a conjunction left open fails, and the ending call must match the
		// innermost open junction.
		assertThrows(IllegalStateException.class, () -> find(open));
		assertThrows(IllegalStateException.class, open::endDisjunction);
		// Ending a conjunction that was never opened also throws.
		assertThrows(IllegalStateException.class, new OwnerCriteria()::endConjunction);
	}

	@Test
	void subcriteriaFilterOnAssociationsAndComponents() {
		OwnerCriteria c = new OwnerCriteria();
		c.createSubcriteria(PetCriteria.class, "pets").named("Rex");
		assertEquals(List.of("Ann"), find(c));
		// both subcriteria go through the one alias of the path, so one pet would need two names
		c.createSubcriteria(PetCriteria.class, "pets", JoinType.LEFT_OUTER_JOIN).named("Tom");
		assertEquals(List.of(), find(c));
		OwnerCriteria noPet = new OwnerCriteria();
		// The left outer join keeps owners with no pet row, whose pet name is null, so only Cid
		// matches.
		noPet.createSubcriteria(PetCriteria.class, "pets", JoinType.LEFT_OUTER_JOIN).named(null);
		assertEquals(List.of("Cid"), find(noPet));
		OwnerCriteria inGdansk = new OwnerCriteria();
		// Component criteria restrict the embedded address rather than joining an association.
		inGdansk.createComponentCriteria(AddressCriteria.class, "address").city("Gdansk");
		assertEquals(List.of("Bob"), find(inGdansk));
	}

	@Test
	void explicitAliasesFromBuilders() {
		assertEquals(List.of("Ann"), find(new OwnerCriteria().petNamed("Tom")));
		OwnerCriteria c = new OwnerCriteria();
		c.createSubcriteria(PetCriteria.class, "pets").ownerAged(40);
		assertEquals(List.of("Bob"), find(c));
	}

	@Test
	void orderingSortsTheList() {
		// desc makes the last added order descending: ages 50, 40, 30.
		assertEquals(List.of("Cid", "Bob", "Ann"), names(engine.list(new OwnerCriteria(), new OwnerOrdering().by("age").desc())));
		// asc turns the last added order back to ascending, overriding the DESC given to by.
		assertEquals(List.of("Ann", "Bob", "Cid"), names(engine.list(new OwnerCriteria(), new OwnerOrdering().by("age", Order.DESC).asc())));
		// asc with no order added yet throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, new OwnerOrdering()::asc);
	}
}
