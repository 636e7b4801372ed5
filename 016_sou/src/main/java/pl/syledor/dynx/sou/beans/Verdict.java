/*
 * Stores one verdict issued for a pupil: its issue date, a category and a basis, plus extended
 * properties. Both constructors route through setDate, so a null date throws
 * IllegalArgumentException and every created Verdict has a date. Category and basis are free
 * strings and may stay null. Lombok equality compares all fields, extended properties included.
 */
package pl.syledor.dynx.sou.beans;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import pl.syledor.dynx.sou.ReadableVerdict;

/**
 * <p>
 * Class for storing any kind of verdict issued for pupil.
 */
@EqualsAndHashCode
public class Verdict implements ReadableVerdict
{
    private LocalDate date;
    private String category;
    private String basis;

    /**
     * Verdict constructor
     *
     * @param issuingDate Date of issuing the verdict. Verdict without issue date
     * should raise suspicion.
     */
    public Verdict( LocalDate issuingDate )
    {
        // Using the setter rather than a direct assignment applies the non-null date check at
        // construction.
        setDate(issuingDate);
    }

    /**
     * Constructor (full)
     *
     * @param category Category of verdict. May be null
     * @param basis Basis for issuing verdict. May be null
     * @param issuingDate Date of issuing the verdict. Verdict without issue date
     * should raise suspicion.
     * @see #Verdict(LocalDate) For simplified version.
     */
    public Verdict( String category, String basis, LocalDate issuingDate )
    {
        this( issuingDate );
        // Category and basis pass straight through their setters, which accept null.
        setCategory(category);
        setBasis(basis);
    }

    @Override
    public LocalDate getDate()
    {
        return date;
    }

    @Override
    public String getCategory()
    {
        return category;
    }

    @Override
    public String getBasis()
    {
        return basis;
    }
    
    public void setDate(LocalDate date)
    {
        // The date is the verdict's only mandatory value; rejecting null here also covers the
        // setter used after construction.
        if(date == null)
            throw new IllegalArgumentException("Verdict date cannot be set to null");
        this.date = date;
    }
    
    public void setCategory(String category)
    {
        this.category = category;
    }
    
    public void setBasis(String basis)
    {
        this.basis = basis;
    }
    
    /**
     * Each verdict gets its own non-null instance; setExtendedProperties replaces it without
     * checks.
     */
    private ExtendedProperties extendedProperties = new ExtendedProperties();

    @Override
    public ExtendedProperties getExtendedProperties()
    {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties)
    {
        this.extendedProperties = extendedProperties;
    }
}
