package com.talrivex.common.alarm;

import com.talrivex.agent.Agent;

/**
 * Stand-in for the Agent host's ProblemCause: the Agent's record of one current alarm, keyed by
 * its alarm key.
 */
public class ProblemCause {
	private static long lastPcId = 0;

	private String alarmKey;
	private long pcId;
	private NMAlarm alarm = new NMAlarm();

	public ProblemCause() {
	}

	/** The record the Agent keeps for an alarm it has taken in. */
	public ProblemCause(NMAlarm alarm) {
		this.alarm = alarm;
		synchronized (ProblemCause.class) {
			pcId = ++lastPcId;
		}
		alarmKey = Agent.getAlarmKey(alarm.getManageredObjectInstance().toString(),
				alarm.getProbableCause() == null ? 0 : alarm.getProbableCause().getProbableCause(),
				alarm.getSpecificProblems(), alarm.getNmsname());
	}

	public String getAlarmKey() {
		return alarmKey;
	}

	public void setAlarmKey(String alarmKey) {
		this.alarmKey = alarmKey;
	}

	public long getpcId() {
		return pcId;
	}

	public String getNmsname() {
		return alarm.getNmsname();
	}

	public NMObjectInstance getNMObjectInstance() {
		return alarm.getManageredObjectInstance();
	}

	public int getneType() {
		return alarm.getNeType();
	}

	public String getManageredObjectClass() {
		return alarm.getManageredObjectClass();
	}

	public int getMocid() {
		return alarm.getMocid();
	}

	public String getspecificProblems() {
		return alarm.getSpecificProblems();
	}

	public NMProbableCause getproblemCause() {
		return alarm.getProbableCause() == null ? new NMProbableCause(0) : alarm.getProbableCause();
	}

	public short getEventType() {
		return alarm.getEventType() == null ? 0 : alarm.getEventType().getEventType();
	}

	public Object getAgentAlmId() {
		return Long.valueOf(pcId);
	}

	public String getEmssn() {
		return alarm.getEmssn();
	}

	public NMSeverity getperceivedSverity() {
		return alarm.getPerceivedSeverity();
	}

	public java.util.Date getNeTime() {
		return alarm.getNeTime();
	}

	public String getRealSpecificProblems() {
		return alarm.getRealSpecificProblems();
	}

	public String getSpOtherInfo() {
		return alarm.getSpOtherInfo();
	}
}
