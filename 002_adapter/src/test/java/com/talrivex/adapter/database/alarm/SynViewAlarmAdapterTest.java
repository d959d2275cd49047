/*
 * Runs the SynView alarm adapter against alarm tables that are reloaded before each test, and
 * checks which alarms it hands to a listener. The listener turns each event into one line made of
 * the alarm's MOI, specific problem and eventType/subEventType, and adds it to the shared events
 * list. sortedEvents returns a sorted copy and empties the list, so each assertion sees only what
 * arrived since the last one. start sets the listener before calling initHandle and then
 * startHandle.
 */
package com.talrivex.adapter.database.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrivex.TestSupport;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Agent's part: it loads synview.xml's adapter and asks for the alarms of a time window, of
 * all NEs or of one, on the vendor's current alarms of sql/alarmdb.sql.
 */
public class SynViewAlarmAdapterTest {
	/**
	 * JUnit builds a new test instance for each test method, so this list starts empty in each
	 * test; the filter test reads it directly instead of through sortedEvents.
	 */
	private final List<String> events = new ArrayList<String>();

	private final InmsEventListener listener = new InmsEventListener() {
		public void onEvent(InmsEvent event) {
			// For example, a LOS alarm on board 1 of NE-1 with type 1 and sub-type 101 becomes
			// "/Ne=NE-1/Board=1 LOS 1/101".
			Element alarm = event.eleRecord.getChild("alarm");
			events.add(alarm.getChildText("MOI") + " " + alarm.getChildText("specificProblems") + " "
					+ alarm.getChildText("eventType") + "/" + alarm.getChildText("subEventType"));
		}

		// Exceptions the adapter reports are dropped, so a failure shows only as missing or extra
		// lines in the assertions.
		public void onException(Exception e) {
		}
	};

	/**
	 * Takes the first Adapter under the first Agent of the XML file's root; the path is relative
	 * to the working folder.
	 */
	static Element adapterElement(String file) throws Exception {
		return new SAXBuilder().build(new File(file)).getRootElement().getChild("Agent").getChild("Adapter");
	}

	/**
	 * Parses in the JVM's default time zone and returns epoch milliseconds, the form the sync
	 * methods take for the window bounds.
	 */
	static long time(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
	}

	@BeforeEach
	public void loadTables() throws Exception {
		// Reloading the script before every test keeps the row inserted by the filter test from
		// reaching the other test.
		TestSupport.runScript("sql/alarmdb.sql");
	}

	private SynViewAlarmAdapter start(Element adapterEl) {
		SynViewAlarmAdapter adapter = new SynViewAlarmAdapter();
		adapter.setEventListener(listener);
		adapter.initHandle(adapterEl);
		adapter.startHandle();
		return adapter;
	}

	private List<String> sortedEvents() {
		List<String> list = new ArrayList<String>(events);
		Collections.sort(list);
		events.clear();
		return list;
	}

	@Test
	public void synEmsAndSynNeAlarmSendTheWindowWithTheirStyleChangedTypes() throws Exception {
		SynViewAlarmAdapter adapter = start(adapterElement("synview.xml"));
		// The four-hour window over all NEs gives three alarms, each shown with its event type and
		// sub-event type.
		assertEquals("Success", adapter.synEmsAlarm(time("2024-05-01 08:00:00"), time("2024-05-01 12:00:00")));
		assertEquals(Arrays.asList("/Ne=NE-1/Board=1 LOS 1/101", "/Ne=NE-1/Board=3 TEMP HIGH 2/201",
				"/Ne=NE-2/Board=1 AIS 1/102"), sortedEvents());
		// A two-day window limited to NE-2 also brings in its FAN alarm, which lies outside the
		// first window, and none of NE-1's.
		assertEquals("Success", adapter.synNeAlarm(time("2024-05-01 00:00:00"), time("2024-05-03 00:00:00"), "NE-2"));
		assertEquals(Arrays.asList("/Ne=NE-2/Board=1 AIS 1/102", "/Ne=NE-2/Board=2 FAN 9/900"), sortedEvents());
	}

	@Test
	public void isNeedFilterDropsARepeatedAlarm() throws Exception {
		// A second TEMP HIGH alarm on the same board inside the window; without filtering it would
		// make a fourth event.
		DBAdapterTest.update("insert into EMS_CUR_ALARM values (?, ?, ?, ?, ?, ?, ?)", 15, 1, "/Ne=NE-1/Board=3", 3, 1004,
				"TEMP HIGH", "2024-05-01 11:10:00");
		Element adapterEl = adapterElement("synview.xml");
		// The flag is added to the loaded element before start, so initHandle reads it; with it,
		// the repeated alarm is dropped and three events remain.
		adapterEl.getChild("target").getChild("parameter").addContent(new Element("isNeedFilter").setText("true"));
		SynViewAlarmAdapter adapter = start(adapterEl);
		assertEquals("Success", adapter.synEmsAlarm(time("2024-05-01 08:00:00"), time("2024-05-01 12:00:00")));
		assertEquals(3, events.size(), events.toString());
	}
}
