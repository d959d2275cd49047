package com.talrivex.agent.config;

/**
 * Stand-in for the Agent host's AgentConfig: the Agent pauses collection while it syncs its local
 * alarms into its cache; this stand-in never does.
 */
public class AgentConfig {
	private static AgentConfig instn = new AgentConfig();

	public static AgentConfig getInstn() {
		return instn;
	}

	public boolean isPauseCollect() {
		return false;
	}
}
