/*
 * A mapped customer with a name and a city; Hibernate creates loaded rows through the no-argument
 * constructor.
 */
package pl.syledor.dynx.hibernate;

import pl.syledor.dynx.domain.entities.AbstractVersionedEntity;

public class Customer extends AbstractVersionedEntity<Long> {
	private String name;
	private String city;

	public Customer() {
	}

	public Customer(String name, String city) {
		this.name = name;
		this.city = city;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
}
