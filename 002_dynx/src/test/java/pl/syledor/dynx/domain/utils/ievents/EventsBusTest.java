/*
 * Tests the per-thread event bus. Handlers registered for an event class receive only events of
 * that class, in registration order, and ThreadLocalEventsBusHolder gives each thread its own bus.
 * The holder is cleared after every test, so a bus set in one test cannot leak into the next test
 * on the same thread.
 */
package pl.syledor.dynx.domain.utils.ievents;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventsBusTest {

    static class Created implements DomainEvent {}

    static class Removed implements DomainEvent {}

    /**
     * The handled event class comes from the type argument, as the check on getEventClass
     * confirms.
     */
    static class CreatedHandler extends AbstractBaseGenericEventHandler<Created> {
        final List<String> log;
        final String name;

        CreatedHandler(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public void handle(Created event) {
            log.add(name);
        }
    }

    @AfterEach
    void clearHolder() {
        ThreadLocalEventsBusHolder.clear();
    }

    @Test
    void busRoutesByEventClassInRegistrationOrder() {
        List<String> log = new ArrayList<>();
        CreatedHandler first = new CreatedHandler(log, "first");
        assertEquals(Created.class, first.getEventClass());
        DomainContextInternalEventsBus bus = new DomainContextInternalEventsBus();
        bus.registerHandler(first);
        bus.registerHandler(new CreatedHandler(log, "second"));
        // No handler is registered for Removed, so nothing is logged.
        bus.fire(new Removed());
        assertTrue(log.isEmpty());
        bus.fire(new Created());
        assertEquals(List.of("first", "second"), log);
    }

    @Test
    void holderKeepsOneBusPerThread() throws Exception {
        // With no bus set on this thread, getBus throws IllegalStateException.
        assertThrows(IllegalStateException.class, ThreadLocalEventsBusHolder::getBus);
        DomainContextInternalEventsBus bus = new DomainContextInternalEventsBus();
        ThreadLocalEventsBusHolder.setBus(bus);
        assertSame(bus, ThreadLocalEventsBusHolder.getBus());
        AtomicReference<Throwable> otherThread = new AtomicReference<>();
        // A new thread has no bus even though the test thread has one; the exception is captured
        // in the AtomicReference so it can be checked after join.
        Thread thread = new Thread(() -> {
            try {
                ThreadLocalEventsBusHolder.getBus();
            } catch (Throwable e) {
                otherThread.set(e);
            }
        });
        thread.start();
        thread.join();
        assertInstanceOf(IllegalStateException.class, otherThread.get());
    }

    @Test
    void testHelperHandlersReportFiring() {
        // initialize must install a bus on the current thread, since the getBus calls below would
        // otherwise throw.
        ThreadLocalEventsBusTestHelper.initialize();
        EventTestHandler handler = ThreadLocalEventsBusTestHelper.createAndRegisterHandler(Created.class);
        ThreadLocalEventsBusHolder.getBus().fire(new Removed());
        assertFalse(handler.isFired());
        ThreadLocalEventsBusHolder.getBus().fire(new Created());
        assertTrue(handler.isFired());
        // reset clears the fired flag, so the handler can be reused.
        handler.reset();
        assertFalse(handler.isFired());
    }
}
