package com.talrivex.common.alarm;

/**
 * Stand-in for the Agent host's NMProbableCause: the probable cause number of an alarm.
 */
public class NMProbableCause {
	private int probableCause;

	public NMProbableCause(int probableCause) {
		this.probableCause = probableCause;
	}

	public int getProbableCause() {
		return probableCause;
	}

	public String toString() {
		return String.valueOf(probableCause);
	}
}
