package com.talrivex.agent.alarm.collect;

import com.talrivex.agent.alarm.bean.DealAlarmObj;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.ProblemCause;

import java.util.Iterator;

/**
 * Stand-in for the Agent host's NotifyEventListener: takes in the alarms of the adapters and keeps
 * the current ones (a clear, severity 5, removes the alarm of the same key).
 */
public class NotifyEventListener implements InmsEventListener {
	private EventDeal eventdeal = new EventDeal();

	public EventDeal getEventdeal() {
		return eventdeal;
	}

	public void onAlarm(NMAlarm alarm) throws Exception {
		ProblemCause pc = new ProblemCause(alarm);
		synchronized (eventdeal.dealAlarmObjList) {
			Iterator<DealAlarmObj> it = eventdeal.dealAlarmObjList.iterator();
			while (it.hasNext()) {
				if (it.next().getPc().getAlarmKey().equals(pc.getAlarmKey()))
					it.remove();
			}
			if (alarm.getPerceivedSeverity() == null || alarm.getPerceivedSeverity().getSeverity() != 5)
				eventdeal.dealAlarmObjList.add(new DealAlarmObj(pc));
		}
		onEvent(new InmsEvent(alarm.toElement()));
	}

	public void onEvent(InmsEvent event) {
	}

	public void onException(Exception e) {
		e.printStackTrace();
	}
}
