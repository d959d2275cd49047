/*
 * Tests SynDBAlarmAdapter against the current-alarm table and the Agent's NotifyEventListener. The
 * first test follows a sync at start, a sync started by an Agent command and by the request
 * tables, and a sync after restartHandle. The second shows that a one-minute query frequency
 * serves the request tables without a start sync. The third drives synAlarmDeal directly for a
 * single NE. events records each event as MOI and severity, and takeEvents drains it sorted, so
 * the order in which threads add events does not matter.
 */
package com.talrivex.adapter.database.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.agent.alarm.bean.DealAlarmObj;
import com.talrivex.agent.alarm.collect.NotifyEventListener;
import com.talrivex.agent.socket.SocketInterfaceWrap;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.ProblemCause;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

/**
 * SynDBAlarmAdapter (syndb.xml) with the Agent's listener, which holds the current alarms, and the
 * tail adapter EMS1-tail (dbadapter.xml) that each sync stops and restarts; the vendor's current
 * alarms are alarmdb.EMS_CUR_ALARM (11 to 14 of sql/alarmdb.sql).
 */
public class SynDBAlarmAdapterTest {
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private final NotifyEventListener agent = new NotifyEventListener() {
		public void onEvent(InmsEvent event) {
			Element alarm = event.eleRecord.getChild("alarm");
			events.add(alarm.getChildText("MOI") + " " + alarm.getChildText("perceivedSeverity"));
		}
	};

	/**
	 * Builds an NMAlarm from an alarm element with MOI, cause, problem, severity and nmsname, the
	 * form that both the Agent's listener and synAlarmDeal take here.
	 */
	static NMAlarm alarm(String moi, int cause, String problem, int severity, String nmsname) {
		Element ele = new Element("alarm");
		ele.addContent(new Element("MOI").setText(moi));
		ele.addContent(new Element("probableCause").setText("" + cause));
		ele.addContent(new Element("specificProblems").setText(problem));
		ele.addContent(new Element("perceivedSeverity").setText("" + severity));
		ele.addContent(new Element("nmsname").setText(nmsname));
		return new NMAlarm(ele);
	}

	private List<String> takeEvents() {
		// The copied values are sorted and then removed from events, so events that arrive after
		// the copy and differ from it stay for the next take.
		List<String> list = new ArrayList<String>(events);
		Collections.sort(list);
		events.removeAll(list);
		return list;
	}

	private static String receive(DatagramSocket syslog) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[512], 512);
		syslog.receive(packet);
		String text = new String(packet.getData(), 0, packet.getLength(), "GBK");
		return text.substring(text.indexOf("]: ") + 3);
	}

	@Test
	public void syncsAtStartOnCommandAndOnRequestsAroundAStoppedTailAdapter() throws Exception {
		TestSupport.runScript("sql/alarmdb.sql");
		// Two alarms are preloaded into the Agent: NE-1 Board=1, which the vendor table still
		// holds, and NE-9 Board=9, which it does not and which the start sync must clear with
		// severity 5.
		agent.onAlarm(alarm("/Ne=NE-1/Board=1", 1001, "LOS", 2, "EMS1"));
		agent.onAlarm(alarm("/Ne=NE-9/Board=9", 1009, "GONE", 2, "EMS1"));
		events.clear();
		try (DatagramSocket syslog = new DatagramSocket(17150, InetAddress.getByName("127.0.0.1"))) {
			syslog.setSoTimeout(20000);
			DBAdapter tail = new DBAdapter();
			tail.setEventListener(new InmsEventListener() {
				public void onEvent(InmsEvent event) {
				}

				public void onException(Exception e) {
				}
			});
			tail.initHandle(SynViewAlarmAdapterTest.adapterElement("dbadapter.xml"));
			tail.startHandle();
			SynDBAlarmAdapter syn = new SynDBAlarmAdapter();
			syn.setEventListener(agent);
			syn.initHandle(SynViewAlarmAdapterTest.adapterElement("syndb.xml"));
			syn.startHandle();

			// at start: what the Agent lacks is sent, what the vendor no longer has is cleared
			assertEquals("adapter initialize finished...", receive(syslog));
			assertEquals("adapter start to collect data...", receive(syslog));
			// The stop and restart messages come from the sync stopping and restarting the tail
			// adapter around its comparison.
			assertEquals("adapter stop...", receive(syslog));
			assertEquals("adapter restart...", receive(syslog));
			assertEquals("[/Ne=NE-1/Board=3 3, /Ne=NE-2/Board=1 1, /Ne=NE-2/Board=2 4, /Ne=NE-9/Board=9 5]",
					takeEvents().toString());
			// The count is the 1 alarm kept plus the 3 added, with NE-9 removed, which gives 4
			// current alarms.
			assertEquals(4, agent.getEventdeal().dealAlarmObjList.size());
			assertTrue(DBAdapterTest.waitFor(5, () -> "running".equals(tail.status())));

			// the next minute: a sync command of the Agent, the requests in NORTH_OP_EXE and ALMSYN_OP_EXE_LOG
			DBAdapterTest.update("delete from EMS_CUR_ALARM where ALARM_ID = ?", 11);
			// Deleting row 11 and adding row 15 give the next sync one alarm to clear and one to
			// add.
			DBAdapterTest.update("insert into EMS_CUR_ALARM values (?, ?, ?, ?, ?, ?, ?)", 15, 2, "/Ne=NE-2/Board=5", 2, 1006, "LOF",
					"2024-05-02 09:00:00");
			SocketInterfaceWrap.addCommand(new Element("cmd").setAttribute("REQUEST_NAME", "getAllEMSActiveAlarms")
					.setAttribute("REQUEST_ID", "req-1"));
			Thread.sleep(500);
			// The interrupt cuts the adapter's wait short, so the next pass starts without waiting
			// the full minute.
			syn.interrupt();
			assertTrue(DBAdapterTest.waitFor(30, () -> DBAdapterTest.holds("select concat(ID, ' ', STATE) from ALMSYN_OP_EXE_LOG", "[1 4, 2 2]")));
			assertEquals("[2|req-1|, 3|req-1|Success:同步 新增告警:1;清除告警:1]", SocketInterfaceWrap.getResults().toString());
			assertEquals("[/Ne=NE-1/Board=1 5, /Ne=NE-2/Board=5 2]", takeEvents().toString());
			// The two requests run after the command's sync has already matched both sides, so
			// each reports zero added and zero cleared.
			assertEquals("[3 Success:同步 新增告警:0;清除告警:0]",
					DBAdapterTest.column("select concat(OP_FLAG, ' ', REMARD) from NORTH_OP_EXE").toString());
			assertEquals("[null, Success:同步 新增告警:0;清除告警:0]",
					DBAdapterTest.column("select REMARK from ALMSYN_OP_EXE_LOG order by ID").toString());

			// a restart: a new adapter of the same settings and listener syncs at its start
			syn.restartHandle();
			// Row 16 is added only after the restart, so its arrival shows that the new adapter
			// reads the vendor table again.
			DBAdapterTest.update("insert into EMS_CUR_ALARM values (?, ?, ?, ?, ?, ?, ?)", 16, 1, "/Ne=NE-1/Board=6", 3, 1007, "BER",
					"2024-05-02 10:00:00");
			try {
				assertTrue(DBAdapterTest.waitFor(20, () -> events.contains("/Ne=NE-1/Board=6 3")), events.toString());
			} finally {
				// each ends after the pass that the end of its minute's wait starts
				for (Thread thread : Thread.getAllStackTraces().keySet())
					if (thread instanceof SynDBAlarmAdapter) {
						((SynDBAlarmAdapter) thread).stopHandle();
						// The interrupt wakes the adapter from its wait, so join does not have to
						// last a whole minute.
						thread.interrupt();
						thread.join(30000);
					}
				tail.stopHandle();
			}
		}
	}

	@Test
	public void aCorbaRestartRequestRunsBesideTheQueryOfRequestsOnAQueryFreqOfOneMinute() throws Exception {
		TestSupport.runScript("sql/alarmdb.sql");
		Element adapterEl = SynViewAlarmAdapterTest.adapterElement("syndb.xml");
		Element para = adapterEl.getChild("dataSource").getChild("parameter");
		para.getChild("AlarmSynAtStart").setText("false");
		// With AlarmSynAtStart off, only the request tables can start a sync, and queryFreq 1 puts
		// them on the one-minute pass.
		para.getChild("queryFreq").setText("1");
		SynDBAlarmAdapter syn = new SynDBAlarmAdapter();
		syn.setEventListener(agent);
		syn.initHandle(adapterEl);
		syn.startHandle();
		try {
			// one pass of the loop: a minute, the query frequency of both kinds of request
			syn.interrupt();
			// The requests reach the same end states as in the first test, here without any start
			// sync.
			assertTrue(DBAdapterTest.waitFor(30, () -> DBAdapterTest.holds("select concat(ID, ' ', STATE) from ALMSYN_OP_EXE_LOG", "[1 4, 2 2]")));
		} finally {
			syn.stopHandle();
			syn.interrupt();
			syn.join(30000);
		}
	}

	@Test
	public void aNeSyncClearsOnlyThatNesAlarmsAndSendsNoVendorClear() throws Exception {
		List<DealAlarmObj> current = new ArrayList<DealAlarmObj>();
		for (NMAlarm alarm : new NMAlarm[] { alarm("/Ne=NE-1/Board=1", 1001, "LOS", 2, "EMS1"),
				alarm("/Ne=NE-1/Board=2", 1002, "GONE", 3, "EMS1"), alarm("/Ne=NE-2/Board=1", 1003, "AIS", 1, "EMS1"),
				alarm("/Ne=NE-1/Agent=1", 0, "NO DATA", 4, "系统自身监控") })
			current.add(new DealAlarmObj(new ProblemCause(alarm)));
		synAlarmDeal deal = new synAlarmDeal(false, current);
		deal.loadManCleanAlarm();
		// This limits the comparison to NE-1 of EMS1, so the NE-2 alarm is left out of the clears.
		deal.getAllCurKeyPc("EMS1/Ne=NE-1");
		// Board=1 is already current, so it is not sent again. Board=3 is new and is sent.
		// Board=4, offered with severity 5, is not sent.
		assertFalse(deal.isNeedSendSynAlarm(alarm("/Ne=NE-1/Board=1", 1001, "LOS", 2, "EMS1")));
		assertTrue(deal.isNeedSendSynAlarm(alarm("/Ne=NE-1/Board=3", 1004, "TEMP HIGH", 3, "EMS1")));
		assertFalse(deal.isNeedSendSynAlarm(alarm("/Ne=NE-1/Board=4", 1005, "LOF", 5, "EMS1")));
		// Of NE-1's EMS1 alarms only Board=2 was never offered, so it is the single clear, with
		// severity 5; the 系统自身监控 alarm on Agent=1 is not cleared.
		List<NMAlarm> clears = deal.getSynClearAlarms();
		assertEquals(1, clears.size());
		assertEquals("/Ne=NE-1/Board=2 GONE 5", clears.get(0).getManageredObjectInstance() + " "
				+ clears.get(0).getSpecificProblems() + " " + clears.get(0).getPerceivedSeverity());
	}
}
