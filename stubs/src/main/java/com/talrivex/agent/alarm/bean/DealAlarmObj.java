package com.talrivex.agent.alarm.bean;

import com.talrivex.common.alarm.ProblemCause;

/**
 * Stand-in for the Agent host's DealAlarmObj: one current alarm the Agent holds.
 */
public class DealAlarmObj {
	private ProblemCause pc;

	public DealAlarmObj(ProblemCause pc) {
		this.pc = pc;
	}

	public ProblemCause getPc() {
		return pc;
	}
}
