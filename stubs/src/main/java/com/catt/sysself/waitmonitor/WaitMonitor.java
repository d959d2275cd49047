package com.catt.sysself.waitmonitor;

import com.catt.event.core.IfEvent;

/**
 * Stand-in for the maker's self-monitoring (WaitMonitor), which reports a program's events and
 * alarm statistics to the monitoring system. Here they are written to standard output.
 */
public class WaitMonitor {
	public static void printEvent(String eventStep, String eventType, Throwable e) {
		System.out.println("[WaitMonitor] event " + eventStep + "/" + eventType + ": " + e);
	}

	public static void clearEvent(String eventStep, IfEvent clearEventCause) {
		System.out.println("[WaitMonitor] clear " + eventStep + ": " + clearEventCause.getCause());
	}

	public static void putAlarmAdapter(int collectTime, int type, int q0, int q1, int q2, int q3, int q4, int q5,
			int q6, int q7, int q8, int q9, int q10, int q11, int q12, int q13, int q14, boolean isResend) {
		System.out.println("[WaitMonitor] alarm adapter " + collectTime + " type " + type + ": " + q0 + "," + q1
				+ "," + q2 + "," + q3 + "," + q4 + "," + q5 + "," + q6 + "," + q7 + "," + q8 + "," + q9 + ","
				+ q10 + "," + q11 + "," + q12 + "," + q13 + "," + q14 + (isResend ? " (resend)" : ""));
	}
}
