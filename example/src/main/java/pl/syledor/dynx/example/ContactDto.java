/*
 * What the screen service hands out for a contact; filled by reflection from same-named getters.
 */
package pl.syledor.dynx.example;

import java.io.Serializable;

public class ContactDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public Long id;
	public Integer version;
	public String name;

	@Override
	public String toString() {
		return "#" + id + " " + name + " (version " + version + ")";
	}

}
