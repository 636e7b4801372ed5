/*
 * Stores one achievement of a pupil: its date, a type and a description, plus extended
 * properties. Lombok equality compares all fields.
 */
package pl.syledor.dynx.sou.beans;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableAchievement;

/**
 * POJO bean
 */
@Getter
@EqualsAndHashCode
public class Achievement implements ReadableAchievement {

	private final LocalDate date;
	@Setter
	private String type;
	@Setter
	private String description;
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public Achievement(LocalDate date) {
		this.date = date;
	}
}
