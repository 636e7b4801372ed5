/*
 * Test setup that installs a fresh bus for the current thread and registers recording handlers,
 * which tests query through EventTestHandler. initialize must run first on the same thread, or
 * registration throws IllegalStateException.
 */
package pl.syledor.dynx.domain.utils.ievents;

public class ThreadLocalEventsBusTestHelper {

	/**
	 * Initializes a new events bus to ThreadLocal Holder
	 */
	public static void initialize() {
		// Replacing the bus drops every handler registered earlier on this thread.
		ThreadLocalEventsBusHolder.setBus(new DomainContextInternalEventsBus());
	}

	/**
	 * Creates a mocked event handler which will store information if it was fired
	 * and its payload
	 */
	private static <T extends DomainEvent> GenericEventTestHandler<T> createHandler(Class<T> eventClass) {
		return new GenericEventTestHandler<>(eventClass);
	}

	/**
	 * Creates and registers a new mocked event handler to currently active bus
	 */
	public static <T extends DomainEvent> EventTestHandler createAndRegisterHandler(Class<T> eventClass) {
		GenericEventTestHandler<T> handler = createHandler(eventClass);
		ThreadLocalEventsBusHolder.getBus().registerHandler(handler);
		return handler;
	}
}
