/*
 * Unchecked exception for domain operations that are refused because they would break application
 * logic rules. As a RuntimeException it needs no throws clause. Each constructor passes its
 * message and cause straight to RuntimeException.
 */
package pl.syledor.dynx.domain.api;

/** Thrown when requested domain operation could not be carried on due to application logic rules violation. */
public class DomainIntegrityViolationException extends RuntimeException {
    
    /**
     * A fixed serial version ID keeps serialized instances compatible.
     */
    private static final long serialVersionUID = -6883230634442631594L;
    
    
    /** Constructor. */
    public DomainIntegrityViolationException() {
        super();
    }
    
    /** Constructor. */
    public DomainIntegrityViolationException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    /** Constructor. */
    public DomainIntegrityViolationException(final String message) {
        super(message);
    }
    
    /** Constructor. */
    public DomainIntegrityViolationException(final Throwable cause) {
        super(cause);
    }
    
}
