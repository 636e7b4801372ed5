/*
 * Mutable bean for one verdict behind ReadableVerdict: the category given at construction, and an
 * optional date, basis and extended properties, each of which may stay null. Lombok supplies the
 * getters, the setters the reader uses, and equals and hashCode over every field.
 */
package pl.syledor.dynx.sou2.beans;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableVerdict;

@Getter
@EqualsAndHashCode
public class Verdict implements ReadableVerdict {

	@Setter
	private LocalDate date;
	private String category;
	@Setter
	private String basis;
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public Verdict(String category) {
		this.category = category;
	}
}
