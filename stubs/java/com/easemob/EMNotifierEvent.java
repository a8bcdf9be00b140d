package com.easemob;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.EMNotifierEvent): what an EMEventListener is told; for a new message the
 * data is the EMMessage.
 */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
