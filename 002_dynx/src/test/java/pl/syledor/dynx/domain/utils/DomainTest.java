/*
 * Exercises AbstractDomain and AbstractDomainContext through a minimal domain whose contexts can
 * be told to fail on commit or rollback. Each test gets a fresh TestDomain in the field, opens
 * contexts through it, drives them to commit, rollback, close or shutdown, and reads the finalized
 * history as a list of final statuses, oldest first.
 */
package pl.syledor.dynx.domain.utils;

import static org.junit.jupiter.api.Assertions.*;
import static pl.syledor.dynx.domain.api.DomainContextLifeStats.FinalStatus.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.domain.api.DomainContextLifeStats;
import pl.syledor.dynx.domain.api.DomainContextLifeStats.FinalStatus;

class DomainTest {

    static class TestDomain extends AbstractDomain<Ctx, Ctx> {
        boolean performed;

        /**
         * Registration is what links the context to this domain; the assertions expect it to set
         * the context's domain and mark it running.
         */
        Ctx open() {
            Ctx ctx = new Ctx();
            registerContext(ctx);
            return ctx;
        }

        @Override
        protected void performShutdown() {
            performed = true;
        }
    }

    static class Ctx extends AbstractDomainContext<TestDomain> {
        /**
         * When a test sets one of these, the next onCommit or onRollback throws that exception.
         */
        RuntimeException commitFailure, rollbackFailure;
        /**
         * Counters let tests check how often rollback ran and whether afterRollback followed it.
         */
        int rollbacks, afterRollbacks;

        @Override
        protected void onCommit() {
            if (commitFailure != null) throw commitFailure;
        }

        @Override
        protected void onRollback() {
            rollbacks++;
            if (rollbackFailure != null) throw rollbackFailure;
        }

        @Override
        public void afterRollback() {
            afterRollbacks++;
        }
    }

    private final TestDomain domain = new TestDomain();

    private List<FinalStatus> history() {
        return domain.getRecentlyFinalized().stream().map(DomainContextLifeStats::getFinalStatus).collect(Collectors.toList());
    }

    @Test
    void registersRunningContextsWithUniqueIds() {
        Ctx a = domain.open(), b = domain.open();
        assertNotEquals(a.getId(), b.getId());
        assertSame(domain, a.getDomain());
        assertTrue(a.isRunning());
        assertEquals(Set.of(a, b), domain.getRunningContexts());
        // Registering a context that is already registered throws.
        assertThrows(RuntimeException.class, () -> domain.registerContext(a));
    }

    @Test
    void commitFinishesContext() {
        Ctx ctx = domain.open();
        ctx.commit();
        assertTrue(ctx.isCommitted());
        assertFalse(ctx.isRunning());
        assertTrue(domain.getRunningContexts().isEmpty());
        assertEquals(List.of(SUCCESSFULLY_COMMITTED), history());
        // Committing a context that has already finished throws IllegalStateException.
        assertThrows(IllegalStateException.class, ctx::commit);
    }

    @Test
    void rollbackCallsAfterRollback() {
        Ctx ctx = domain.open();
        ctx.rollback();
        assertTrue(ctx.isRolledBack());
        assertEquals(1, ctx.afterRollbacks);
        assertEquals(List.of(SUCCESSFULLY_ROLLED_BACK), history());
    }

    @Test
    void failuresLeaveOneEntryAndRethrow() {
        Ctx failedCommit = domain.open();
        failedCommit.commitFailure = new IllegalArgumentException("commit");
        // A failed commit is wrapped in a RuntimeException with the original failure as its cause,
        // and the context is then rolled back exactly once.
        RuntimeException e = assertThrows(RuntimeException.class, failedCommit::commit);
        assertSame(failedCommit.commitFailure, e.getCause());
        assertTrue(failedCommit.isRolledBack());
        assertFalse(failedCommit.isCommitted());
        assertEquals(1, failedCommit.rollbacks);

        Ctx bothFail = domain.open();
        bothFail.commitFailure = new IllegalArgumentException("commit");
        bothFail.rollbackFailure = new IllegalStateException("rollback");
        // When the rollback also fails, the commit failure, not the rollback failure, is still the
        // cause of what is thrown.
        assertSame(bothFail.commitFailure, assertThrows(RuntimeException.class, bothFail::commit).getCause());

        Ctx failedRollback = domain.open();
        failedRollback.rollbackFailure = new IllegalStateException("rollback");
        // A failing plain rollback rethrows the very same exception, unwrapped, and afterRollback
        // is not called.
        assertSame(failedRollback.rollbackFailure, assertThrows(IllegalStateException.class, failedRollback::rollback));
        assertEquals(0, failedRollback.afterRollbacks);

        // Each of the three contexts leaves exactly one history entry, in the order they finished,
        // and none stays running.
        assertEquals(List.of(SUCCESSFULLY_ROLLED_BACK_AFTER_FAILED_COMMIT, FAILED_ROLLBACK_AFTER_FAILED_COMMIT, FAILED_ROLLBACK), history());
        assertTrue(domain.getRunningContexts().isEmpty());
    }

    @Test
    void closeCommitsOrRollsBackAfterException() {
        Ctx ok = domain.open();
        ok.close();
        assertTrue(ok.isCommitted());
        Ctx failed = domain.open();
        // A recorded exception makes close roll back instead of commit; the second close raises
        // nothing and adds no second history entry.
        failed.fillInOnException(new Exception("failed"));
        failed.close();
        failed.close();
        assertTrue(failed.isRolledBack());
        assertFalse(failed.isCommitted());
        assertEquals(List.of(SUCCESSFULLY_COMMITTED, SUCCESSFULLY_ROLLED_BACK), history());
    }

    @Test
    void historyKeepsOnlyTheLastTwenty() {
        List<String> ids = new ArrayList<>();
        // 25 commits against a limit of 20, so the first five ids drop out of the history.
        for (int i = 0; i < 25; i++) {
            Ctx ctx = domain.open();
            ids.add(ctx.getId());
            ctx.commit();
        }
        List<DomainContextLifeStats> finalized = domain.getRecentlyFinalized();
        assertEquals(Domain.RECENTLY_FINALIZED_CTXS_LIMIT, finalized.size());
        assertEquals(ids.subList(5, 25), finalized.stream().map(DomainContextLifeStats::getId).collect(Collectors.toList()));
    }

    @Test
    void shutdownWaitsRollsBackTheRestAndRefusesMore() throws Exception {
        // Sets how long shutdown waits for running contexts before rolling back the rest.
        domain.setWaitTimeForContextsOnShutdown(500L);
        Ctx finishing = domain.open(), left = domain.open();
        // The thread spins until shutdown has begun and then commits one context during the wait;
        // the other stays running past the wait and is rolled back by shutdown.
        Thread committer = new Thread(() -> {
            while (!domain.isShutdown()) Thread.onSpinWait();
            finishing.commit();
        });
        committer.start();
        domain.shutdown();
        committer.join();
        assertTrue(finishing.isCommitted());
        assertTrue(left.isRolledBack());
        assertTrue(domain.performed);
        assertTrue(domain.getRunningContexts().isEmpty());
        // After shutdown the domain refuses new contexts and a second shutdown.
        assertThrows(RuntimeException.class, domain::open);
        assertThrows(IllegalStateException.class, domain::shutdown);
    }
}
