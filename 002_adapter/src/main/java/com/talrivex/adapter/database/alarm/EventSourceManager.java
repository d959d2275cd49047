/*
 * Keeps a process-wide registry from adapter names to EventSource instances in one static HashMap.
 * Every method synchronizes on the class, so concurrent registrations are serialized. Adding under
 * an existing name replaces the earlier entry.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.common.EventSource;

import java.util.HashMap;

public class EventSourceManager {	
	/**
	 * Keyed by toString, so a lookup must pass that same string.
	 */
	public static synchronized void addAdapter(EventSource es){
		esMap.put(es.toString(),es);
	}
	
	public static synchronized void addAdapter(String adapterName,EventSource es){
		esMap.put(adapterName,es);
	}
	
	public static synchronized void delelteAdapter(String adapterName){
		esMap.remove(adapterName);
	}
	
	public static synchronized com.talrivex.common.EventSource  getEventSource(String adapterName){
		return (EventSource)esMap.get(adapterName);
 	 }

	private static HashMap esMap = new HashMap();	
}
