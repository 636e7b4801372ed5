/*
 * Fixture bean for the bean-utility tests: name and age have getters and setters, while tags is a
 * final list reached only through its getter, so any change to it goes through the list itself.
 */
package pl.syledor.dynx.beanutils;

import java.util.ArrayList;
import java.util.List;

public class Person {
	private String name;
	private Integer age;
	private final List<String> tags = new ArrayList<String>();

	public Person() {
	}

	public Person(String name, Integer age, String... tags) {
		this.name = name;
		this.age = age;
		this.tags.addAll(List.of(tags));
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getAge() { return age; }
	public void setAge(Integer age) { this.age = age; }
	public List<String> getTags() { return tags; }
}
