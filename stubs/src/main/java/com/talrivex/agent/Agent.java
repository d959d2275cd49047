package com.talrivex.agent;

/**
 * Stand-in for the Agent host's main class: only its alarm key, which names one alarm of one
 * object in one NMS.
 */
public class Agent {
	public static String getAlarmKey(String moiName, int probableCause, String specificProblems, String nmsname) {
		return moiName + "|" + probableCause + "|" + specificProblems + "|" + nmsname;
	}
}
