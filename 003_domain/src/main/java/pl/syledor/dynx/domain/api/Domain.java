package pl.syledor.dynx.domain.api;

import java.util.List;
import java.util.Set;

/**
 * Domain which runs and keeps track of its contexts.
 *
 * @param <CTX> context type this domain works with
 */
public interface Domain<CTX extends DomainContext> {
    
    /** Maximal count of recently finalized contexts kept in history. */
    int RECENTLY_FINALIZED_CTXS_LIMIT = 20;
    
    
    /** Get set of running (not yet finalized) contexts. */
    Set<CTX> getRunningContexts();
    
    /** Get list of recently finalized contexts. */
    List<DomainContextLifeStats> getRecentlyFinalized();
    
    
    /** Shutdown and do not allow to run anymore. */
    void shutdown();
    
    /** Is shut down? */
    boolean isShutdown();
    
}
