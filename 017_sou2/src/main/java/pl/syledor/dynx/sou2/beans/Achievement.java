/*
 * Mutable bean for one pupil achievement behind ReadableAchievement: the type given at
 * construction, and an optional date, description and extended properties, each of which may stay
 * null. Lombok supplies the getters, the setters the reader uses, and equals and hashCode over
 * every field.
 */
package pl.syledor.dynx.sou2.beans;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableAchievement;

@Getter
@EqualsAndHashCode
public class Achievement implements ReadableAchievement {

	@Setter
	private LocalDate date;
	private String type;
	@Setter
	private String description;
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public Achievement(String type) {
		this.type = type;
	}
}
