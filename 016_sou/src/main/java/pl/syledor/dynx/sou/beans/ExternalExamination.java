/*
 * Mutable record of one external examination that implements ReadableExternalExamination. Lombok
 * generates equals and hashCode over all fields, plus the extendedProperties accessors. The
 * examination date is mandatory: every constructor routes it through its setter, which rejects
 * null.
 */
package pl.syledor.dynx.sou.beans;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableExternalExamination;

/**
 * POJO bean
 */
@EqualsAndHashCode
public class ExternalExamination implements ReadableExternalExamination {
	
	private String type;
	private LocalDate examinationDate;
	private String certificateId;
	/**
	 * These primitives default to 0.0 and false until they are set.
	 */
	private double result;
	private boolean released;
	@Getter
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	public ExternalExamination(LocalDate examinationDate) {
		setExaminationDate(examinationDate);
	}
	
	public ExternalExamination(String type, double result, LocalDate examinationDate) {
		this(examinationDate);
		this.type = type;
		this.result = result;
	}

	@Override public String getType() { return type; }
	@Override public LocalDate getExaminationDate() { return examinationDate; }
	@Override public String getCertificateId() { return certificateId; }
	@Override public double getResult() { return result; }
	@Override public boolean isReleased() { return released; }
	public void setType(String type) { this.type = type; }
	public void setExaminationDate(LocalDate examinationDate) { 
		if (examinationDate == null) {
			throw new IllegalArgumentException("Examination date cannot be set to null");
		}
		this.examinationDate = examinationDate;
	}
	public void setCertificateId(String certificateId) { this.certificateId = certificateId; }
	public void setResult(double result) { this.result = result; }
	/**
	 * Sets the released flag and stores the given result in a single call. released only ever
	 * becomes true, through this method.
	 */
	public void setReleased(double result) {
		this.released = true;
		setResult(result);
	}	
}
