/*
 * A reference to another object by its foreign key, kept in string form.
 */
package pl.syledor.dynx.dto.values;

import java.io.Serializable;

public class Reference implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fk;

	public Reference(String fk) {
		this.fk = fk;
	}

	public String getFk() {
		return fk;
	}

}
