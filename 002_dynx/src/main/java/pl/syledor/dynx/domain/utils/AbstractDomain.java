/*
 * Tracks the contexts a domain has open and drives an ordered shutdown. Subclasses call
 * registerContext to give a new context a unique random id and a link back to the domain, and
 * contexts hand themselves back through unregisterContext with their final stats when they commit
 * or roll back. Changes to the running map and reads of it and of the finalization history all
 * happen under one read-write lock; the map is a concurrent one, so shutdown can poll it without
 * that lock. shutdown first sets a flag under a second lock, which registerContext holds for
 * reading until the context is in the map, so that no new context can register, then waits for
 * running contexts, rolls back the rest and only then calls the subclass's performShutdown.
 */
package pl.syledor.dynx.domain.utils;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.domain.api.DomainContext;
import pl.syledor.dynx.domain.api.DomainContextLifeStats;
import pl.syledor.dynx.domain.api.DomainContextLifeStats.FinalStatus;

public abstract class AbstractDomain<CTX extends DomainContextInternal, OCTX extends DomainContext> implements Domain<OCTX> {

    private final static Logger logger = LoggerFactory.getLogger(AbstractDomain.class);

    /**
     * Set once by shutdown and read by isShutdown and registerContext, all under shutdownLock.
     */
    private boolean shutdown;
    private ReentrantReadWriteLock shutdownLock = new ReentrantReadWriteLock();

    private Map<String, CTX> runningContexts = new ConcurrentHashMap<>();
    private ReentrantReadWriteLock contextsMapLock = new ReentrantReadWriteLock();
    /**
     * Milliseconds that shutdown waits for contexts to close on their own before rolling them
     * back; null skips the wait entirely.
     */
    private Long waitTimeForContextsOnShutdown = 30 * 1000L;
    /**
     * Final stats of closed contexts, appended by unregisterContext and copied out by
     * getRecentlyFinalized; it is constructed with 20 as its limit.
     */
    private Collection<DomainContextLifeStats> recentlyFinalized = new LimitedList<>(RECENTLY_FINALIZED_CTXS_LIMIT);

    protected String registerContext(CTX ctx) {
        shutdownLock.readLock().lock();
        if (shutdown) {
            shutdownLock.readLock().unlock();
            throw new RuntimeException("Cannot register context, because Domain is being shut down");
        }

        contextsMapLock.writeLock().lock();
        // The loop draws UUIDs until one is not in the map and gives up after 100000 tries; that
        // error, like any other failure in this block, is rewrapped as a registration failure.
        int infinityProtector = 0;
        try {
            String ctxId;
            do {
                ctxId = UUID.randomUUID().toString();
                infinityProtector++;
                if (infinityProtector > 100000) {
                    throw new RuntimeException("Could not create unique identifier for context");
                }
            } while (runningContexts.containsKey(ctxId));

            // With AbstractDomainContext, setId and setDomain both throw if they were already set,
            // so a context can be registered only once, and setDomain is what marks it running.
            ctx.setId(ctxId);
            ctx.setDomain(this);
            runningContexts.put(ctxId, ctx);
            return ctxId;
        } catch (Exception e) {
            throw new RuntimeException("Failed to register given context", e);
        } finally {
            contextsMapLock.writeLock().unlock();
            shutdownLock.readLock().unlock();
        }
    }

    /**
     * Called by a context when it commits or rolls back, and by shutdown when a rollback throws;
     * removing an id that is not in the map still records the stats.
     */
    protected void unregisterContext(CTX ctx, DomainContextLifeStats stats) {
        contextsMapLock.writeLock().lock();
        try {
            runningContexts.remove(ctx.getId());
            recentlyFinalized.add(stats);
        } catch (Exception e) {
            throw new RuntimeException("Failed to unregister given context id=" + ctx.getId(), e);
        } finally {
            contextsMapLock.writeLock().unlock();
        }
    }

    public void setWaitTimeForContextsOnShutdown(Long time) {
        this.waitTimeForContextsOnShutdown = time;
    }

    public Long getWaitTimeForContextsOnShutdown() {
        return this.waitTimeForContextsOnShutdown;
    }

    /**
     * Order matters: the flag is set first so registerContext rejects new contexts, running
     * contexts then get time to finish, leftovers are rolled back one by one, and performShutdown
     * runs last. A second call throws IllegalStateException; failing to get the lock within 30
     * seconds, or being interrupted while waiting for it, throws RuntimeException.
     */
    public synchronized void shutdown() {
        try {
            if (!shutdownLock.writeLock().tryLock(30, TimeUnit.SECONDS)) {
                throw new RuntimeException("Failed to acquire lock for shutting down");
            }
        } catch (InterruptedException e1) {
            throw new RuntimeException("Failed to acquire lock for shutting down");
        }
        try {
            if (shutdown) {
                throw new IllegalStateException("Domain has already been shut down");
            }
            shutdown = true;
        } finally {
            shutdownLock.writeLock().unlock();
        }

        // A non-positive wait time means waiting until all contexts are finished
        if (waitTimeForContextsOnShutdown != null) {
            int elapsedTime = 0;
            do {
                // Polls every 50 ms: with the default 30000 ms the loop ends after at most 601
                // sleeps, when elapsedTime reaches 30050.
                if (runningContexts.size() <= 0) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    logger.warn("Exception occured during awaiting for contexts finalization", e);
                }
                elapsedTime += 50;
            } while (waitTimeForContextsOnShutdown <= 0 || elapsedTime <= waitTimeForContextsOnShutdown);
        }

        // Each pass takes whichever context the map yields first. With AbstractDomainContext a
        // successful rollback unregisters the context itself, and a failing one is unregistered
        // here with FAILED_ROLLBACK, so every pass shrinks the map.
        while (runningContexts.size() > 0) {
            CTX ctx;
            try {
                ctx = runningContexts.values().iterator().next();
            } catch (NoSuchElementException e) {
                // Covers the map becoming empty between the size check and the call to next().
                ctx = null;
            }
            if (ctx != null) {
                try {
                    ctx.rollback();
                } catch (Exception e) {
                    unregisterContext(ctx, new DomainContextLifeStats(ctx.getId(), ctx.getCreationTime(), new Date(), FinalStatus.FAILED_ROLLBACK));
                    logger.warn("Failed to rollback context id=" + ctx.getId(), e);
                }
            }
        }

        if (runningContexts.size() > 0) {
            throw new IllegalStateException("Failed to rollback residing running contexts in number of " + runningContexts.size() + ". List of identifiers: " + runningContexts.keySet());
        }

        // Subclass teardown runs only after every context has been unregistered.
        performShutdown();
    }

    protected abstract void performShutdown();

    public boolean isShutdown() {
        shutdownLock.readLock().lock();
        try {
            return this.shutdown;
        } finally {
            shutdownLock.readLock().unlock();
        }
    }

    /**
     * Returns a copy made under the read lock, so callers can iterate it while contexts come and
     * go; the unchecked cast relies on every CTX also being an OCTX.
     */
    public Set<OCTX> getRunningContexts() {
        contextsMapLock.readLock().lock();
        try {
            @SuppressWarnings("unchecked")
            Set<OCTX> retVal = new HashSet(runningContexts.values());
            return retVal;
        } finally {
            contextsMapLock.readLock().unlock();
        }
    }

    /**
     * Read under the same lock that unregisterContext holds while it appends, so the copy never
     * sees a half-finished update.
     */
    public List<DomainContextLifeStats> getRecentlyFinalized() {
        contextsMapLock.readLock().lock();
        try {
            return new LinkedList<>(recentlyFinalized);
        } finally {
            contextsMapLock.readLock().unlock();
        }
    }

}
