/*
 * Checks two singletons of the self-monitoring. EventManager's reports and clears are read back
 * from standard output. AlarmStatistics' per-hour counts are saved to file/sttcInfo.txt. The
 * statistics test runs this class's main in separate processes, so each run ends and saves its
 * counts, and it reads the file after each run.
 */
package com.talrivex.adapter.database.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.catt.event.core.IfEvent;
import com.talrivex.TestSupport;
import com.talrivex.adapter.database.monitor.AlarmStatistics.StatistType;
import com.talrivex.adapter.database.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class MonitorTest {
	/**
	 * The index is the ordinal and the cause is the constant's name, which is the text the clear
	 * line prints.
	 */
	enum Cause implements IfEvent {
		DB_LOST, QUERY_FAILED;

		public int getIdx() {
			return ordinal();
		}

		public String getCause() {
			return name();
		}
	}

	@Test
	public void eventManagerReportsTheClearOfAReportedCauseOnly() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured as GBK and decoded with the same charset, so the Chinese source names
		// compare correctly; the finally block restores System.out and stops the shared singleton
		// even if a step throws.
		System.setOut(new PrintStream(out, true, "GBK"));
		EventManager manager = EventManager.getInstn();
		try {
			// The short clear period and the one-second sleep give the manager time to print
			// before it is stopped.
			manager.setClearPeriod(200);
			manager.start();
			manager.reportEvent("接口", "db", new Exception("lost"), Cause.DB_LOST);
			manager.clearEvent("接口", Cause.DB_LOST);
			// QUERY_FAILED was never reported, so clearing it prints nothing and exactly one clear
			// line is expected.
			manager.clearEvent("接口", Cause.QUERY_FAILED);
			Thread.sleep(1000);
		} finally {
			manager.setStop();
			System.setOut(old);
		}
		String text = out.toString("GBK");
		assertTrue(text.contains("[WaitMonitor] event 接口/db: java.lang.Exception: lost"), text);
		// Splitting on the marker gives one more piece than there are clear lines.
		assertEquals(1, text.split("\\[WaitMonitor\\] clear").length - 1, text);
		assertTrue(text.contains("[WaitMonitor] clear 接口: DB_LOST"), text);
	}

	/** A run of the Agent's statistics: an alarm of level 2 and a clear taken in, the alarm sent. */
	public static void main(String[] args) {
		AlarmStatistics sttc = AlarmStatistics.getInstance();
		// Level n is counted in column n-1 of its row: levels 2 and 5 give "0,1,0,0,1," for
		// arrivals, and the sent level 2 gives "0,1,0,0,0,".
		sttc.add(StatistType.alarmArrived, 2);
		sttc.add(StatistType.alarmArrived, 5);
		sttc.add(StatistType.alarmSendNormal, 2);
	}

	/**
	 * Takes the text after the current hour's header and splits it on ";" plus CRLF, giving one
	 * row per statistic type in getIndex order.
	 */
	private static String[] hourRows() throws Exception {
		String text = FileUtils.readFileToString(new File("file/sttcInfo.txt"));
		int hour = AlarmStatistics.getHour(System.currentTimeMillis());
		return text.split("##Hour=" + hour + "##\r\n")[1].split(";\r\n");
	}

	@Test
	public void alarmStatisticsSavesItsCountsAtExitAndTakesThemUpAgainInTheSameHour() throws Exception {
		// Deleting the file makes the first run start from zero.
		new File("file/sttcInfo.txt").delete();
		TestSupport.run(new File("."), 3, MonitorTest.class);
		assertEquals("0,1,0,0,1,", hourRows()[StatistType.alarmArrived.getIndex()]);
		// The second run loads the saved counts, prints the load message and adds its own, so
		// every count doubles.
		String out = TestSupport.run(new File("."), 3, MonitorTest.class);
		assertTrue(out.contains("加载告警统计数据成功"), out);
		assertEquals("0,2,0,0,2,", hourRows()[StatistType.alarmArrived.getIndex()]);
		assertEquals("0,2,0,0,0,", hourRows()[StatistType.alarmSendNormal.getIndex()]);
	}
}
