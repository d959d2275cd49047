/*
 * String constants naming the adapter states: not started, starting, restarting, running,
 * interrupted, stopped and exception.
 */
package com.talrivex.adapter.database.alarm;

public class AdapterStatus {
	public static String NOTSTART = "notstart";
	public static String STARTING = "starting";
	public static String RESTARTING = "restarting";
	public static String RUNNING = "running";
	public static String INTERRUPTED = "interrupted";
	public static String STOPED = "stoped";
	public static String EXCEPTION = "exception";
	
}
