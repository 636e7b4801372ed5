/*
 * Exercises the bean helpers on small fixture beans: comparing named or shared properties,
 * transferring properties between beans, looking up common properties, sorting by properties and
 * finding a method by its signature. Each test builds its own beans, so the tests share no state.
 * Person supplies name, age and a tags list that has only a getter.
 */
package pl.syledor.dynx.beanutils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class BeanUtilsTest {

	/**
	 * Adds company to Person's properties, so the properties it shares with Person are name, age
	 * and tags.
	 */
	public static class Employee extends Person {
		private String company;
		public Employee(String name, Integer age, String company) { super(name, age); this.company = company; }
		public String getCompany() { return company; }
		public void setCompany(String company) { this.company = company; }
	}

	/**
	 * Package-private, so despite its public getter and setter the assertions expect no public
	 * properties from it.
	 */
	static class Hidden {
		private String name = "x";
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/**
	 * The map is reached only through a getter, and the constructor copies into a TreeMap, so key
	 * order is fixed whatever map is passed in.
	 */
	public static class Scored {
		private final Map<String, Integer> scores = new TreeMap<String, Integer>();
		public Scored(Map<String, Integer> scores) { this.scores.putAll(scores); }
		public Map<String, Integer> getScores() { return scores; }
	}

	/**
	 * a and b have the same signature (String return, one int parameter), so a lookup by that
	 * signature is ambiguous; c is the only method taking a long.
	 */
	public static class Overloads {
		public String a(int i) { return null; }
		public String b(int i) { return null; }
		public String c(long l) { return null; }
	}

	@Test
	void comparesOnNamedAndCommonProperties() throws Exception {
		Person ann = new Person("Ann", 30, "a");
		Person annOlder = new Person("Ann", 31, "a");
		// Ages differ, but only name and tags are compared, and both beans have tags ["a"].
		assertTrue(BeanCompareUtils.compare(ann, annOlder, "name", "tags"));
		assertFalse(BeanCompareUtils.compare(ann, annOlder, "name", "age"));
		// Two nulls count as equal; a bean and a null do not.
		assertTrue(BeanCompareUtils.compare(null, null, "name"));
		assertFalse(BeanCompareUtils.compare(ann, null, "name"));
		// This Employee has no tags while ann has ["a"], so the shared property tags differs; once
		// "a" is added, all three shared properties match and company is ignored.
		assertFalse(BeanCompareUtils.compareByCommonProperties(ann, new Employee("Ann", 30, "X")));
		Employee emp = new Employee("Ann", 30, "X");
		emp.getTags().add("a");
		assertTrue(BeanCompareUtils.compareByCommonProperties(ann, emp));
	}

	@Test
	void findsDifferingAndIdenticalPropertiesAcrossBeans() throws Exception {
		List<Person> people = Arrays.asList(new Person("Ann", 30, "a", "b"), new Person("Bob", 30, "b", "a"));
		List<String> props = Arrays.asList("name", "age", "tags");
		// With true, the call returns the properties whose values differ across the beans. With
		// false, it returns those that agree: ages are both 30, and tags ["a","b"] and ["b","a"]
		// are reported as identical despite their order.
		assertEquals(Set.of("name"), BeanCompareUtils.compare(people, props, true));
		assertEquals(Set.of("age", "tags"), BeanCompareUtils.compare(people, props, false));
		assertTrue(BeanCompareUtils.compare(new ArrayList<Person>(), props, true).isEmpty());
	}

	@Test
	void transfersPropertiesRefillingCollectionsInPlace() {
		Person source = new Person("Ann", 30, "a", "b");
		Person target = new Person("Bob", 40, "z");
		List<String> targetTags = target.getTags();
		PropertyTransferer.transferData(source, target);
		assertEquals("Ann", target.getName());
		assertEquals(30, target.getAge());
		// The target keeps its own list object: the transfer replaces the content, so "z" is gone
		// rather than kept alongside "a" and "b".
		assertSame(targetTags, target.getTags());
		assertEquals(List.of("a", "b"), target.getTags());

		Person partial = new Person("Cid", 50);
		// Only the named property is copied, so the name stays Cid; an unknown property name makes
		// the transfer throw.
		PropertyTransferer.transferData(source, partial, "age");
		assertEquals("Cid", partial.getName());
		assertEquals(30, partial.getAge());
		assertThrows(RuntimeException.class, () -> PropertyTransferer.transferData(source, partial, "missing"));
	}

	@Test
	void beanOfNonPublicClassHasNoPublicProperties() {
		assertTrue(ClassUtils.getCommonProperties(Hidden.class, Hidden.class).isEmpty());
		assertEquals(Set.of("name", "age", "tags"), ClassUtils.getCommonProperties(Person.class, Employee.class));
		// The transfer fails with a RuntimeException whose cause is an IllegalArgumentException.
		RuntimeException e = assertThrows(RuntimeException.class, () -> PropertyTransferer.transferData(new Hidden(), new Hidden(), "name"));
		assertInstanceOf(IllegalArgumentException.class, e.getCause());
	}

	@Test
	void keepsGetterOnlyMapAsCommonProperty() throws Exception {
		// A getter-only map still counts as a shared property: the comparison sees 1 and 9, and
		// the transfer refills the target's map, dropping "z".
		assertEquals(Set.of("scores"), ClassUtils.getCommonProperties(Scored.class, Scored.class));
		assertFalse(BeanCompareUtils.compareByCommonProperties(new Scored(Map.of("a", 1)), new Scored(Map.of("a", 9))));
		Scored target = new Scored(Map.of("z", 26));
		PropertyTransferer.transferData(new Scored(Map.of("a", 1, "b", 2)), target);
		assertEquals(Map.of("a", 1, "b", 2), target.getScores());
	}

	@Test
	void sortsByPropertiesInOrder() {
		Person bob = new Person("bob", 20), ann30 = new Person("Ann", 30), ann25 = new Person("ann", 25), nameless = new Person(null, 1);
		List<Person> people = new ArrayList<Person>(List.of(bob, ann30, ann25, nameless));
		people.sort(new ObjectComparator("name", "age"));
		// The null name sorts first, and ann (25) must precede Ann (30), which a plain
		// case-sensitive String comparison would reverse; age breaks the tie.
		assertEquals(List.of(nameless, ann25, ann30, bob), people);
		// A null bean is refused with IllegalArgumentException, whereas a null property value
		// sorts first.
		assertThrows(IllegalArgumentException.class, () -> new ObjectComparator("name").compare(null, bob));
	}

	@Test
	void findsMethodBySignature() throws Exception {
		// The lookup matches the return type first and then the parameter types: Integer matches
		// no method, so the result is null, and int matches both a and b, so it throws.
		assertEquals(Overloads.class.getMethod("c", long.class), ClassUtils.getMethodBySignature(Overloads.class, String.class, long.class));
		assertNull(ClassUtils.getMethodBySignature(Overloads.class, Integer.class, long.class));
		assertThrows(IllegalStateException.class, () -> ClassUtils.getMethodBySignature(Overloads.class, String.class, int.class));
	}

}
