/*
 * A read-only view of one external examination: its type, date, certificate id, numeric result,
 * release flag and extra properties.
 */
package pl.syledor.dynx.sou2;

import java.time.LocalDate;

public interface ReadableExternalExamination {

    public String getType();

    public LocalDate getExaminationDate();

    public String getCertificateId();

    /**
     * The result and release flag use boxed types, so either one can be null when there is no
     * value.
     */
    public Double getResult();

    public Boolean isReleased();

    public ReadableExtendedProperties getExtendedProperties();

}
