/*
 * Base unit of work that a domain registers and that ends once, by commit or by rollback.
 * setDomain, called during registration, marks the context running; commit runs the subclass's
 * onCommit and falls back to rollback if that throws, while rollback runs onRollback. Both always
 * clear the running flag and unregister the context from its domain with a final status and
 * timestamps. close chooses between them: it rolls back when an exception was recorded through
 * fillInOnException, commits otherwise, and does nothing once the context has stopped.
 */
package pl.syledor.dynx.domain.utils;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.DomainContextLifeStats;
import pl.syledor.dynx.domain.api.DomainContextLifeStats.FinalStatus;

public abstract class AbstractDomainContext<D extends AbstractDomain> implements DomainContext, DomainContextInternal {

    private final static Logger logger = LoggerFactory.getLogger(AbstractDomainContext.class);

    private String id;
    private D domain;

    /**
     * Captured when the object is built, not when it is registered, and reported as the start time
     * in the final stats.
     */
    private final Date creationTime = new Date();

    /**
     * True from setDomain until commit or rollback finishes; both methods refuse to run while it
     * is false.
     */
    private boolean running;
    private boolean committed;
    private boolean rolledBack;

    /**
     * Recorded by fillInOnException and read by close to choose between rollback and commit.
     */
    private Exception occurringException;

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Date getCreationTime() {
        return creationTime;
    }

    @Override
    public D getDomain() {
        return this.domain;
    }

    protected abstract void onCommit();

    public void afterCommit() {
    }

    /**
     * If onCommit throws, the context is rolled back before the final status is chosen: rolled
     * back after a failed commit, or failed rollback after a failed commit when rollback also
     * throws. In both cases the commit exception is rethrown, wrapped, at the end.
     */
    public synchronized void commit() {
        logger.debug("Committing Context [ID={}]", getId());
        if (!running) {
            throw new IllegalStateException("Context [" + getId() + "] is not running - cannot commit");
        }

        FinalStatus endStatus = null;
        RuntimeException exceptionOnCommit = null;
        try {
            onCommit();
            committed = true;
            endStatus = FinalStatus.SUCCESSFULLY_COMMITTED;
            logger.info("Context [ID={}] successfully committed", getId());
        } catch (RuntimeException e) {
            exceptionOnCommit = e;
            logger.error("Failed to perform onCommit tasks for context [ID=" + this.id + "]. Trying to rollback.", e);

            try {
                onRollback();
                rolledBack = true;
                endStatus = FinalStatus.SUCCESSFULLY_ROLLED_BACK_AFTER_FAILED_COMMIT;
                logger.info("Context [ID={}] successfully rolled back after failed commit", getId());
            } catch (Exception e2) {
                logger.error("Failed to rollback context [{}] which was failed to be committed.", getId(), e2);
                endStatus = FinalStatus.FAILED_ROLLBACK_AFTER_FAILED_COMMIT;
            }
        } finally {
            // Runs even when onCommit or rollback failed, so the context never stays running;
            // without a domain, the IllegalStateException thrown here replaces any exception
            // already in flight.
            running = false;
            if (domain != null) {
                domain.unregisterContext(this, new DomainContextLifeStats(id, creationTime, new Date(), endStatus));
            } else {
                throw new IllegalStateException("Context has no owning domain - cannot unregister");
            }
        }

        // afterCommit runs only after the context is unregistered, so its failure cannot change
        // the recorded status; the failure is rethrown wrapped while the commit stays done.
        if (committed) {
            try {
                this.afterCommit();
            } catch (RuntimeException e) {

                throw new RuntimeException("Failed to perform afterCommit method", e);
            }
        } else {
            if (exceptionOnCommit != null) {
                throw new RuntimeException("Failed to commit context [" + getId() + "]", exceptionOnCommit);
            }
        }
    }

    public boolean isCommitted() {
        return committed;
    }

    protected abstract void onRollback();

    public void afterRollback() {
    }

    /**
     * Unlike commit, there is no fallback: a failing onRollback gives FAILED_ROLLBACK, the context
     * still stops and unregisters, and the same exception is rethrown unwrapped.
     */
    @Override
    public synchronized void rollback() {
        logger.info("Rolling back Context [ID={}]", getId());
        if (!running) {
            throw new IllegalStateException("Context [" + getId() + "] is not running - cannot rollback");
        }

        FinalStatus endStatus = null;
        RuntimeException exceptionThrownOnRollback = null;
        try {
            onRollback();
            rolledBack = true;
            endStatus = FinalStatus.SUCCESSFULLY_ROLLED_BACK;
        } catch (RuntimeException e) {
            exceptionThrownOnRollback = e;
            logger.error("Failed to perform onRollback tasks for context [ID=" + this.id + "]", e);
            endStatus = FinalStatus.FAILED_ROLLBACK;
        } finally {
            running = false;
            if (domain != null) {
                domain.unregisterContext(this, new DomainContextLifeStats(id, creationTime, new Date(), endStatus));
            } else {
                throw new IllegalStateException("Context has no owning domain - cannot unregister");
            }
        }
        if (exceptionThrownOnRollback == null) {
            logger.info("Context [ID={}] rolled back", getId());
            afterRollback();
        } else {
            throw exceptionThrownOnRollback;
        }
    }

    public boolean isRolledBack() {
        return rolledBack;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Null is rejected so that close can treat any non-null value as a failure; a later call
     * replaces the earlier exception.
     */
    public void fillInOnException(Exception e) {
        Objects.requireNonNull(e);
        occurringException = e;
    }

    public Optional<Exception> getException() {
        return Optional.ofNullable(occurringException);
    }

    /**
     * Stopped contexts are ignored, so calling close after an explicit commit or rollback does
     * nothing.
     */
    public void close() {
        if (!isRunning()) {
            return;
        }
        if (occurringException != null) {
            logger.info("Exception occurred within context, so context will be automatically rolled back. Exception was:", occurringException);
            rollback();
        } else {
            commit();
        }
    }

    @Override
    public void setId(String id) {
        // Write-once: the domain assigns the id during registration, and a second assignment
        // throws.
        if (this.id != null) {
            throw new IllegalStateException("Identifier already assigned: " + this.id);
        }
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setDomain(Domain<?> domain) {
        // Setting the domain is also what starts the context, so a context that was never
        // registered cannot commit or roll back.
        if (this.domain != null) {
            throw new IllegalStateException("Domain has already been set");
        }
        this.domain = (D) domain;
        this.running = true;
    }

}
