/*
 * A list of nested DTOs, in source order.
 */
package pl.syledor.dynx.dto.values;

import java.util.ArrayList;

public class DtoList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

}
