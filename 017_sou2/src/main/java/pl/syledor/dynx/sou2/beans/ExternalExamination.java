/*
 * Mutable bean for one external examination behind ReadableExternalExamination: the type given at
 * construction, and an optional date, certificate id, result, released flag and extended
 * properties. The result and the flag are boxed and stay null until set. Lombok's getter for a
 * Boolean field would be getReleased, so isReleased is written out.
 */
package pl.syledor.dynx.sou2.beans;

import java.time.LocalDate;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableExternalExamination;

@Getter
@EqualsAndHashCode
public class ExternalExamination implements ReadableExternalExamination {

	private String type;
	@Setter
	private LocalDate examinationDate;
	@Setter
	private String certificateId;
	@Setter
	private Double result;
	@Setter
	@Getter(AccessLevel.NONE)
	private Boolean released;
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public ExternalExamination(String type) {
		this.type = type;
	}

	@Override
	public Boolean isReleased() {
		return released;
	}
}
