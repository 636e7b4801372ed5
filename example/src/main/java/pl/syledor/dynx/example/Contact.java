/*
 * The example's one entity: a contact with a name, mapped by Contact.hbm.xml.
 */
package pl.syledor.dynx.example;

import pl.syledor.dynx.domain.entities.AbstractVersionedEntity;

public class Contact extends AbstractVersionedEntity<Long> {

	private String name;

	Contact() {
	}

	public Contact(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
