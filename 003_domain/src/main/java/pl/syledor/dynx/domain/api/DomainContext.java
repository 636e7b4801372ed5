package pl.syledor.dynx.domain.api;

import java.util.Date;
import java.util.Optional;

/**
 * Transaction context of a domain.
 */
public interface DomainContext extends AutoCloseable {
    
    /** Get context's ID. */
    String getId();
    
    /** Get context's creation time. */
    Date getCreationTime();
    
    /** Get context's domain. */
    Domain<?> getDomain();
    
    
    /** Commit. */
    void commit();
    
    /** Called after commit. */
    void afterCommit();
    
    /** Did this transaction context commit successfully? */
    boolean isCommitted();
    
    /** Rollback. */
    void rollback();
    
    /** Called after rollback. */
    void afterRollback();

    /** Did this transaction context rollback successfully? */
    boolean isRolledBack();
    
    /** Is this context running? */
    boolean isRunning();
    
    /** Associate the context with exception that failed it. */
    void fillInOnException(Exception exception);

    /** Get exception which failed this context. */
    Optional<Exception> getException();
    
    /** Close this context. */
    @Override
    void close();
    
}
