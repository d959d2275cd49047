package com.catt.event.core;

/**
 * Stand-in for the maker's IfEvent: a kind of event that the self-monitoring reports and clears.
 */
public interface IfEvent {
	int getIdx();

	String getCause();
}
