/*
 * Holds the record of one finished domain context: its ID, its creation and finish times, and how
 * it ended. The constructor sets all four values once, the getters only read them back, and there
 * are no setters. The Date objects are kept as they were passed in. The nested enum pairs the
 * commit and rollback outcomes, including a rollback tried after a failed commit.
 */
package pl.syledor.dynx.domain.api;

import java.util.Date;

/**
 * Statistics of finalized domain context.
 */
public class DomainContextLifeStats {
    
    private String      id;
    private Date        creationTime;
    /**
     * The finish time is returned by getFinalizeTime, and the end status by getFinalStatus.
     */
    private Date        finishTime;
    private FinalStatus endStatus;
    
    
    /**
     * Constructor.
     *
     * @param id           context's ID
     * @param creationTime creation time
     * @param finishTime   finish time
     * @param endStatus    end status
     */
    public DomainContextLifeStats(final String id, final Date creationTime, final Date finishTime,
                                  final FinalStatus endStatus) {
        
        this.id = id;
        this.creationTime = creationTime;
        this.finishTime = finishTime;
        this.endStatus = endStatus;
    }
    
    
    /** Get context's ID. */
    public String getId() { return this.id; }
    
    /** Get context's creation time. */
    public Date getCreationTime() { return this.creationTime; }
    
    /** Get context's finish time. */
    public Date getFinalizeTime() { return this.finishTime; }
    
    /** Get context's final status. */
    public FinalStatus getFinalStatus() { return this.endStatus; }
    
    
    /** Final status type of domain context. */
    public enum FinalStatus {
        
        SUCCESSFULLY_COMMITTED,
        FAILED_COMMIT,
        SUCCESSFULLY_ROLLED_BACK,
        FAILED_ROLLBACK,
        /**
         * The commit failed and the rollback that followed succeeded. SUCCESSFULLY_ROLLED_BACK has
         * no failed commit before it.
         */
        SUCCESSFULLY_ROLLED_BACK_AFTER_FAILED_COMMIT,
        FAILED_ROLLBACK_AFTER_FAILED_COMMIT,
        
    }
    
}
