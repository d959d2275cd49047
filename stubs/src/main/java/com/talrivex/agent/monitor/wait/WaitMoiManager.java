package com.talrivex.agent.monitor.wait;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Agent host's WaitMoiManager: keeps the adapter threads the Agent watches.
 */
public class WaitMoiManager {
	private static List threads = new ArrayList();

	public static synchronized void addThread(Object thread) {
		threads.add(thread);
	}
}
