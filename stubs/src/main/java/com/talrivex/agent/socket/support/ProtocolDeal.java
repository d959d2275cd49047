package com.talrivex.agent.socket.support;

/**
 * Stand-in for the Agent host's ProtocolDeal: the request for the user commands of the given NMS
 * names.
 */
public class ProtocolDeal {
	public static String getUserCommandXML(String ems) {
		return "<Request name=\"getAgentSyncCmd\"><nmsnames>" + ems + "</nmsnames></Request>";
	}
}
