package com.talrivex.common.alarm;

import java.util.Hashtable;

/**
 * Stand-in for the Agent host's NMAttributes: the monitored attributes of an alarm.
 */
public class NMAttributes {
	private Hashtable attributes;

	public Hashtable getAttributes() {
		return attributes;
	}

	public void setAttributes(Hashtable attributes) {
		this.attributes = attributes;
	}
}
