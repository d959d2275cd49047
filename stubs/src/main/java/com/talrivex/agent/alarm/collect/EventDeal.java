package com.talrivex.agent.alarm.collect;

import com.talrivex.agent.alarm.bean.DealAlarmObj;
import com.talrivex.common.alarm.NMAlarm;

import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the Agent host's alarm handling behind NotifyEventListener: the list of current
 * alarms.
 */
public class EventDeal {
	public List<DealAlarmObj> dealAlarmObjList = new LinkedList<DealAlarmObj>();

	/** The Agent puts its own NE name into the alarm; the stand-in keeps the adapter's. */
	public void updateNMalarmOfNeName(NMAlarm alarm) {
	}
}
