package com.talrivex.common;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's EventSource: the interface every adapter that the Agent loads
 * implements. The Agent builds the adapter, sets its listener, then calls initHandle and
 * startHandle.
 */
public interface EventSource {
	void initHandle(Element ele);

	void startHandle();

	void stopHandle();

	String status();

	void restartHandle();

	void setEventListener(InmsEventListener listener);

	default String name() {
		return getClass().getName();
	}

	default int type() {
		return 0;
	}

	default void setType(int type) {
	}

	default void setESName(String name) {
	}
}
