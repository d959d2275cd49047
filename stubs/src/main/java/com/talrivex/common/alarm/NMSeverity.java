package com.talrivex.common.alarm;

/**
 * Stand-in for the Agent host's NMSeverity: 1 critical, 2 major, 3 minor, 4 warning, 5 clear,
 * -1 unknown.
 */
public class NMSeverity {
	private byte severity;

	public NMSeverity(byte severity) {
		this.severity = severity;
	}

	public byte getSeverity() {
		return severity;
	}

	public String toString() {
		return String.valueOf(severity);
	}
}
