/*
 * Test entity with a Long identifier from AbstractEntity that refers to one Customer, set through
 * the constructor or the setter.
 */
package pl.syledor.dynx.hibernate;

import pl.syledor.dynx.domain.entities.AbstractEntity;

public class Purchase extends AbstractEntity<Long> {
	private Customer customer;

	public Purchase() {
	}

	public Purchase(Customer customer) {
		this.customer = customer;
	}

	public Customer getCustomer() { return customer; }
	public void setCustomer(Customer customer) { this.customer = customer; }
}
