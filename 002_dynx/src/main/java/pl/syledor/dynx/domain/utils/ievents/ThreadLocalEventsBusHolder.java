/*
 * Keeps one events bus per thread, so domain code can fire events without passing the bus around.
 * setBus must run on the same thread before getBus.
 */
package pl.syledor.dynx.domain.utils.ievents;

public class ThreadLocalEventsBusHolder {

	private static ThreadLocal<DomainContextInternalEventsBus> holder = new ThreadLocal<>();

	public static void setBus(DomainContextInternalEventsBus bus) {
		holder.set(bus);
	}

	public static DomainContextInternalEventsBus getBus() {
		DomainContextInternalEventsBus bus = holder.get();
		if (bus == null) {
			throw new IllegalStateException("Prior this method use Events Bus must be set on holder");
		}
		return bus;
	}

	public static void clear() {
		// After this, getBus throws until setBus runs again.
		holder.set(null);
	}

}
