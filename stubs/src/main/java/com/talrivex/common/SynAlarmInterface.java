package com.talrivex.common;

/**
 * Stand-in for the Agent host's SynAlarmInterface: the alarm synchronisation calls the Agent makes
 * on a sync adapter.
 */
public interface SynAlarmInterface {
	String synEmsAlarm(long startTime, long endTime);

	String synNeAlarm(long startTime, long endTime, String neName);

	String setSynEmsPeriod(int period);
}
