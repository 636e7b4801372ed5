/*
 * The references a DTO holds to other objects, in source order.
 */
package pl.syledor.dynx.dto.values;

import java.util.ArrayList;

public class References extends ArrayList<Reference> {

	private static final long serialVersionUID = 1L;

}
