package com.talrivex.common.alarm;

/**
 * Stand-in for the Agent host's NMEventType: the X.733 event type number of an alarm.
 */
public class NMEventType {
	private short eventType;

	public NMEventType(short eventType) {
		this.eventType = eventType;
	}

	public short getEventType() {
		return eventType;
	}

	public String toString() {
		return String.valueOf(eventType);
	}
}
