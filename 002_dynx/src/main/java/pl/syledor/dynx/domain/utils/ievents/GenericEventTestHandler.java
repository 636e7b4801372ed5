/*
 * Test handler that records whether an event arrived and keeps the latest one. Its routing class
 * comes from the constructor rather than from type resolution.
 */
package pl.syledor.dynx.domain.utils.ievents;

class GenericEventTestHandler<T extends DomainEvent> implements EventTestHandler, DomainEventHandler<T> {

	private Class<T> eventClass;
	private boolean fired = false;
	private T event;

	public GenericEventTestHandler(Class<T> eventClass) {
		if (eventClass == null) {
			throw new IllegalArgumentException("eventClass is not allowed to be null");
		}
		this.eventClass = eventClass;
	}

	@Override
	public void handle(T event) {
		this.fired = true;
		// Each call overwrites the stored event, so after two fires getFired returns the second.
		this.event = event;
	}

	@Override
	public boolean isFired() {
		return fired;
	}

	@Override
	public void reset() {
		this.fired = false;
		// Clearing both fields means later checks see only events fired after the reset.
		this.event = null;
	}

	/**
	 * Gets fired event
	 *
	 * @return fired event
	 */
	public T getFired() {
		return event;
	}

	@Override
	public Class<T> getEventClass() {
		return eventClass;
	}

}
