/*
 * Tests DBAdapter on the EMS_ALARM table, which is reloaded before each test. An anonymous
 * listener plays the Agent: it records each alarm and hands delete-flagged alarms back to their
 * data source, which is what removes their rows. Static helpers read a first column, run
 * parameterised updates and poll a condition. Link is a TCP relay to the database port that can be
 * cut to simulate a lost connection. The tests cover one run of the testDynHandle harness, stop
 * and restart with their syslog messages, and losing and regaining the database.
 */
package com.talrivex.adapter.database.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.handle.tool.testDynHandle;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMEnum;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jdom.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DBAdapter on alarmdb.EMS_ALARM (sql/alarmdb.sql: rows 1 and 3 are good, row 2 has a time the
 * alarm mapping rejects), started by the harness testDynHandle or, where the Agent's part is
 * needed, by the test as the Agent does it: the Agent hands each delivered row back.
 */
public class DBAdapterTest {
	/** What the Agent received: vendor alarms by MOI, process alarms by severity and delete flag. */
	private final List<String> alarms = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> processAlarms = Collections.synchronizedList(new ArrayList<String>());

	private final InmsEventListener agent = new InmsEventListener() {
		public void onAlarm(NMAlarm alarm) {
			if (alarm.getManageredObjectInstance().toString().startsWith("/Ems="))
				processAlarms.add(alarm.getPerceivedSeverity() + "/" + alarm.getDeleteFlag());
			else
				alarms.add(alarm.getManageredObjectInstance().toString());
			// Only alarms with delete flag 1 go back to the data source. Without this hand-back no
			// row would be deleted, and the tests that wait for tableHolds("[]") would time out.
			if (alarm.getDeleteFlag() == 1)
				((IDataSource) alarm.getDataSource()).addDelRawData(alarm.getRawDataValue(), NMEnum.NORMAL_ALARM);
		}

		public void onEvent(InmsEvent event) {
		}

		public void onException(Exception e) {
		}
	};

	@BeforeEach
	public void loadTables() throws Exception {
		TestSupport.runScript("sql/alarmdb.sql");
	}

	static List<String> column(String sql) throws Exception {
		List<String> list = new ArrayList<String>();
		try (Connection con = TestSupport.connect("alarmdb"); ResultSet rs = con.createStatement().executeQuery(sql)) {
			while (rs.next())
				list.add(rs.getString(1));
		}
		return list;
	}

	static void update(String sql, Object... values) throws Exception {
		try (Connection con = TestSupport.connect("alarmdb"); PreparedStatement stmt = con.prepareStatement(sql)) {
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < values.length; i++)
				stmt.setObject(i + 1, values[i]);
			stmt.executeUpdate();
		}
	}

	static boolean waitFor(int seconds, BooleanSupplier condition) throws Exception {
		// The loop polls every 100 ms, so seconds * 10 tries cover the whole span. The condition
		// is checked once more after the loop so that a success during the last sleep still
		// counts.
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		return condition.getAsBoolean();
	}

	/** Whether the query answers the rows, as a list of its first column. */
	static boolean holds(String sql, String rows) {
		// A failed query counts as not holding, so waitFor keeps polling while the database cannot
		// be reached.
		try {
			return column(sql).toString().equals(rows);
		} catch (Exception e) {
			return false;
		}
	}

	static boolean tableHolds(String ids) {
		return holds("select ALARM_ID from EMS_ALARM order by ALARM_ID", ids);
	}

	private DBAdapter startAdapter(String name, String url) throws Exception {
		// Each test starts from the dbadapter.xml settings under its own adapter name. A url, when
		// one is given, sends the adapter's connection through a Link.
		Element adapterEl = SynViewAlarmAdapterTest.adapterElement("dbadapter.xml");
		adapterEl.setAttribute("name", name);
		if (url != null)
			adapterEl.getChild("dataSource").getChild("parameter").getChild("url").setText(url);
		DBAdapter adapter = new DBAdapter();
		adapter.setEventListener(agent);
		adapter.initHandle(adapterEl);
		adapter.startHandle();
		return adapter;
	}

	@Test
	public void testDynHandleGetsTheNewRowsAndTheRejectedRowIsBackedUp() throws Exception {
		String out = TestSupport.run(new File("."), 6, testDynHandle.class, "dbadapter.xml");
		assertTrue(out.contains("<MOI>/Ne=NE-1/Board=1</MOI>") && out.contains("<MOI>/Ne=NE-2/Board=1</MOI>"), out);
		assertTrue(!out.contains("<MOI>/Ne=NE-1/Board=2</MOI>") && out.contains("bad time: unknown<id>2</id>"), out);
		// the signal log records the fields of each row it delivers
		assertTrue(out.contains("[2024-05-01 10:00:00]") && out.contains("[/Ne=NE-1/Board=1] [LOS]") && !out.contains("构造日志对象失败"), out);
		// only the clear of the process alarm that the first good query sends
		assertEquals(1, out.split("<MOI>/Ems=EMS1</MOI>").length - 1, out);
		// Rows 1 and 3 stay because nothing hands them back in this run, while the rejected row 2
		// has been moved to EMS_ALARM_ERROR with its error type.
		assertEquals("[1, 3]", column("select ALARM_ID from EMS_ALARM").toString());
		assertEquals("[2 数据错误]", column("select concat(ALARM_ID, ' ', errorType) from EMS_ALARM_ERROR").toString());
	}

	@Test
	public void handedBackRowsAreDeletedAndStopAndRestartEndAndResumeTheCollection() throws Exception {
		// The socket is bound before the adapter starts, so the adapter's four lifecycle messages
		// on local UDP port 17150 are all caught and read later in the order they were sent.
		try (DatagramSocket syslog = new DatagramSocket(17150, InetAddress.getByName("127.0.0.1"))) {
			DBAdapter adapter = startAdapter("EMS1-tail-test", null);
			assertTrue(waitFor(10, () -> tableHolds("[]")), alarms.toString());
			assertEquals("[/Ne=NE-1/Board=1, /Ne=NE-2/Board=1]", alarms.toString());
			assertEquals("[2]", column("select ALARM_ID from EMS_ALARM_ERROR").toString());
			assertEquals("running", adapter.status());
			adapter.stopHandle();
			assertEquals("interrupted", adapter.status());
			// A row inserted while the adapter is stopped must not be delivered during the
			// two-second wait, which shows that the stop really ended the collection.
			update("insert into EMS_ALARM values (?, ?, ?, ?, ?, ?, ?)", 4, "/Ne=NE-2/Board=4", 3, 1006, "LOF", "2024-05-01 10:05:00", "");
			Thread.sleep(2000);
			assertEquals(2, alarms.size());
			adapter.restartHandle();
			assertTrue(waitFor(10, () -> tableHolds("[]")));
			// After the restart the new row is the third delivery, so no alarm was sent twice
			// across the stop and restart.
			assertEquals("/Ne=NE-2/Board=4", alarms.get(2));
			adapter.stopHandle();
			List<String> messages = new ArrayList<String>();
			syslog.setSoTimeout(1000);
			byte[] buffer = new byte[512];
			for (int i = 0; i < 4; i++) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				syslog.receive(packet);
				String text = new String(packet.getData(), 0, packet.getLength(), "GBK");
				// Only the text after the first "]: " is kept, which drops the syslog header.
				messages.add(text.substring(text.indexOf("]: ") + 3));
			}
			assertEquals("[adapter initialize finished..., adapter start to collect data..., adapter stop..., "
					+ "adapter restart...]", messages.toString());
		}
	}

	/** Forwards a port of this machine to MariaDB until it is stopped, as a database link that can be lost. */
	static class Link extends Thread {
		/**
		 * Both the client and the database sockets are kept so that lose can close live
		 * connections as well as the listener.
		 */
		private final ServerSocket server;
		private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());

		Link(int port) throws Exception {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", port));
			setDaemon(true);
			start();
		}

		/**
		 * Each accepted client gets its own connection to port 3306 and two pump threads, one for
		 * each direction. accept throws once lose has closed the server, and that ends the loop.
		 */
		public void run() {
			try {
				while (true) {
					Socket client = server.accept();
					Socket db = new Socket("127.0.0.1", 3306);
					sockets.add(client);
					sockets.add(db);
					pump(client.getInputStream(), db.getOutputStream());
					pump(db.getInputStream(), client.getOutputStream());
				}
			} catch (Exception e) {
				// stopped
			}
		}

		private void pump(InputStream in, OutputStream out) {
			Thread thread = new Thread(() -> {
				try {
					in.transferTo(out);
				} catch (Exception e) {
				}
			});
			thread.setDaemon(true);
			thread.start();
		}

		void lose() throws Exception {
			server.close();
			for (Socket socket : new ArrayList<Socket>(sockets))
				socket.close();
		}
	}

	@Test
	public void aLostDatabaseGivesOneProcessAlarmAndItsClearWhenItIsBack() throws Exception {
		// [5/0] below means one process alarm with severity 5 and delete flag 0, sent after the
		// first good query through the relay.
		Link link = new Link(17151);
		DBAdapter adapter = startAdapter("EMS1-tail-lost", "jdbc:mariadb://127.0.0.1:17151/alarmdb");
		try {
			assertTrue(waitFor(10, () -> tableHolds("[]")), alarms.toString());
			assertEquals("[5/0]", processAlarms.toString());
			link.lose();
			assertTrue(waitFor(20, () -> processAlarms.size() == 2), processAlarms.toString());
			// The eight-second wait checks that a link that stays lost raises no second alarm: the
			// loss gives exactly one process alarm, of severity 1.
			Thread.sleep(8000);
			assertEquals("[5/0, 1/0]", processAlarms.toString());
			link = new Link(17151);
			assertTrue(waitFor(20, () -> processAlarms.size() == 3), processAlarms.toString());
			assertEquals("[5/0, 1/0, 5/0]", processAlarms.toString());
			update("insert into EMS_ALARM values (?, ?, ?, ?, ?, ?, ?)", 4, "/Ne=NE-2/Board=4", 3, 1006, "LOF", "2024-05-01 10:05:00", "");
			// A row added after recovery is still collected and deleted, so the adapter has
			// returned to its normal loop.
			assertTrue(waitFor(10, () -> tableHolds("[]")));
		} finally {
			adapter.stopHandle();
			// Calling lose in finally closes the relay even when an assertion fails, which frees
			// port 17151.
			link.lose();
		}
	}
}
