package com.talrivex.common;

import com.talrivex.common.alarm.NMAlarm;

/**
 * Stand-in for the Agent host's InmsEventListener: what an adapter reports its events, alarms
 * and exceptions to.
 */
public interface InmsEventListener {
	void onEvent(InmsEvent event);

	void onException(Exception e);

	default void onAlarm(NMAlarm alarm) throws Exception {
		onEvent(new InmsEvent(alarm.toElement()));
	}
}
