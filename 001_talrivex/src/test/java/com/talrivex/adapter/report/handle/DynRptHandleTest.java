package com.talrivex.adapter.report.handle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.handle.tool.testDynHandle;
import com.talrivex.adapter.report.handle.tool.test_Zhongchuang;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import org.junit.jupiter.api.Test;

import stand.ReportDevice;
import stand.TeleStarFeed;

/**
 * DynRptHandle run from its harness, as the Agent would load it, on the report text of run/report
 * and the SW1 templates of Templet.jar.
 */
public class DynRptHandleTest {
	/**
	 * The working folder, where the config files, report texts and output folders named below are
	 * looked up.
	 */
	static final File RUN = new File(".");

	static String read(String file) throws Exception {
		// Every report and log file of the pipeline is read as GBK, the charset of its Chinese
		// text.
		return new String(Files.readAllBytes(Paths.get(file)), "GBK");
	}

	static void clean(File f) {
		// Deletes depth first, because File.delete fails on a folder that still has entries. A
		// missing path falls through to a delete that just returns false.
		if (f.isDirectory())
			for (File c : f.listFiles())
				clean(c);
		f.delete();
	}

	/** Starts the stand-in device on a port, serving a report file, once it listens. */
	static Process device(String port, String file) throws Exception {
		Process p = TestSupport.start(RUN, ReportDevice.class, port, file);
		// Blocks until the device prints its first line, taken as the sign that it listens;
		// without this the harness could try the port before it is open.
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		return p;
	}

	static int count(String table) throws Exception {
		// The table name goes straight into the SQL, so a schema-qualified name such as
		// msnet.alarm_list works. count(*) gives one row, which is moved to with next before
		// getInt.
		try (Connection con = TestSupport.connect("");
				ResultSet rs = con.createStatement().executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	static String today() {
		// The CTT zone is set, so the day in a file name does not depend on the zone of the
		// machine running the tests.
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		day.setTimeZone(TimeZone.getTimeZone("CTT"));
		return day.format(new Date());
	}

	/** The alarm of one report as the harness prints it, from its ReportResult line on. */
	static String alarm(String out, String sequenceId) {
		// Only the first occurrence is found, so a caller passes the output from
		// sReportName="Clear" on to reach a clear that repeats a fault's sequenceId. A missing id
		// gives an empty string, which fails the contains checks instead of throwing.
		int i = out.indexOf("<sequenceId>" + sequenceId + "</sequenceId>");
		return i == -1 ? "" : out.substring(i, out.indexOf("</ReportResult>", i));
	}

	@Test
	public void fileCollectTurnsReportsIntoAlarms() throws Exception {
		// The database script runs again and handledb and log are cleared, so no state or log
		// lines from earlier runs remain.
		TestSupport.runScript("sql/inms.sql");
		clean(new File("handledb"));
		clean(new File("log"));
		new File("alarm").mkdirs();
		// The file name carries today's date, so the report is copied in on each run, replacing a
		// copy left by an earlier run.
		Files.copy(Paths.get("report/SW1.txt"), Paths.get("alarm/2330_Alarm_" + today()),
				StandardCopyOption.REPLACE_EXISTING);

		String out = TestSupport.run(RUN, 8, testDynHandle.class);

		// Checking that 3 is printed and 4 is not pins the count at exactly three reports.
		assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告"), out);
		String fault = alarm(out, "1001");
		assertTrue(fault.contains("<eventTime>2024-05-01 10:20:30</eventTime>")
				&& fault.contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>")
				&& fault.contains("<perceivedSeverity>1</perceivedSeverity>")
				&& fault.contains("<specificProblems>中继电路故障</specificProblems>")
				&& fault.contains("<eventType>2</eventType>")
				&& fault.contains("<additionalText>模块=3  机架=1</additionalText>")
				&& fault.contains("<probableCause>0</probableCause>")
				&& fault.contains("<proposedRepairActions>请查看设备告警手册</proposedRepairActions>")
				&& fault.contains("<LMOI>NULL</LMOI>") && fault.contains("<nmsname>SW1_NMS</nmsname>"), out);
		assertTrue(alarm(out, "1002").contains("<perceivedSeverity>2</perceivedSeverity>"), out);
		// the clear names no problem: it comes back from the fault's sequence number (sequenceDB)
		String clear = alarm(out.substring(out.indexOf("sReportName=\"Clear\"")), "1001");
		assertTrue(clear.contains("<perceivedSeverity>5</perceivedSeverity>")
				&& clear.contains("<specificProblems>中继电路故障</specificProblems>"), out);
		// a fault without a name gets the template's default and the filter drops it
		assertTrue(out.contains("没有找到特定问题") && !out.contains("接收 4 个报告"), out);
		// No EVENT text reaches the harness output; the EVENT 1003 report, which has no template,
		// is written to log/dynlog.log instead.
		assertFalse(out.contains("EVENT"), out);
		String log = read("log/dynlog.log");
		assertTrue(log.contains("下面这段报告找不到模板,不进行分析:") && log.contains("EVENT  1003"), log);
	}

	@Test
	public void socketCollectReadsTheDeviceAndLogsEveryLine() throws Exception {
		clean(new File("log"));
		// 17301 is the port config_socket.xml connects to, as the refused-connection alarm in a
		// later test names it.
		Process device = device("17301", "report/SW1.txt");
		String out;
		try {
			out = TestSupport.run(RUN, 8, testDynHandle.class, "config_socket.xml");
		} finally {
			// waitFor after destroy lets the port be freed before the next test starts a device on
			// it.
			device.destroy();
			device.waitFor();
		}
		assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告"), out);
		assertTrue(alarm(out, "1001").contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>"), out);
		assertTrue(alarm(out, "1002").contains("<specificProblems>电源板输出电压低</specificProblems>"), out);
		// The day's log equals the served report with carriage returns removed, so every line is
		// logged and each ends with a bare newline.
		assertTrue(read("log/SW1_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt")
				.equals(read("report/SW1.txt").replace("\r", "")));
	}

	@Test
	public void socketCollectReconnectsWhenTheDeviceComesBack() throws Exception {
		Process device = device("17301", "report/SW1.txt");
		// A one-element array lets the anonymous thread write its result for the test thread to
		// read after join.
		final String[] out = new String[1];
		Thread harness = new Thread() {
			public void run() {
				try {
					out[0] = TestSupport.run(RUN, 12, testDynHandle.class, "config_socket.xml");
				} catch (Exception e) {
					out[0] = e.toString();
				}
			}
		};
		harness.start();
		// Four seconds into the run the device is killed and, once its process has ended, started
		// again on the same port while the harness is still running.
		Thread.sleep(4000);
		device.destroy();
		device.waitFor();
		device = device("17301", "report/SW1.txt");
		try {
			harness.join();
		} finally {
			device.destroy();
			device.waitFor();
		}
		// the device sends its reports again on the new connection
		assertTrue(out[0].split("<sequenceId>1002</sequenceId>", -1).length == 3, out[0]);
	}

	@Test
	public void socketCollectReportsARefusedConnection() throws Exception {
		// No device is started here, so nothing listens on 17301 and the refusal itself becomes an
		// alarm on the NMS link.
		String out = TestSupport.run(RUN, 6, testDynHandle.class, "config_socket.xml");
		assertTrue(out.contains("<specificProblems>socket连接异常</specificProblems>")
				&& out.contains("<additionalText>连接127.0.0.1主机的17301端口发生异常:Connection refused</additionalText>")
				&& out.contains("<perceivedSeverity>1</perceivedSeverity>")
				&& out.contains("<MOI>/Switch=HZ_SW1/Link=NMS</MOI>"), out);
	}

	@Test
	public void socketCoUtFramesAlarmsAndCopiesTheFeed() throws Exception {
		// Deleted first, so the exists check at the end proves that this run wrote today's copy of
		// the feed.
		new File("UTALARM__" + today()).delete();
		Process device = device("17302", "report/UT.txt");
		String out;
		try {
			out = TestSupport.run(RUN, 8, testDynHandle.class, "config_ut.xml");
		} finally {
			device.destroy();
			device.waitFor();
		}
		// Two framed alarms are counted, and the heartbeat text never reaches the output.
		assertTrue(out.contains("接收 2 个报告") && !out.contains("接收 3 个报告") && !out.contains("heartbeat"), out);
		assertTrue(out.contains("<MOI>/PHS=UT/NE=HZ_MG2</MOI>") && out.contains("<MOC>RPC</MOC>")
				&& out.contains("<perceivedSeverity>2</perceivedSeverity>")
				&& out.contains("<specificProblems>网关链路中断</specificProblems>")
				&& out.contains("<MOI>/PHS=UT/NE=HZ_MG3</MOI>") && out.contains("<MOC>GW</MOC>"), out);
		assertTrue(new File("UTALARM__" + today()).exists());
	}

	@Test
	public void dbcoMsNetTurnsRowsIntoAlarmsAndDeletesThem() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		// The msnet script provides the alarm_list rows that the run reads; the final count shows
		// they are deleted afterwards.
		TestSupport.runScript("sql/msnet.sql");
		clean(new File("handledb"));
		String out = TestSupport.run(RUN, 8, testDynHandle.class, "config_msnet.xml");
		assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告"), out);
		String fault = alarm(out, "1002");
		assertTrue(fault.contains("<perceivedSeverity>2</perceivedSeverity>")
				&& fault.contains("<notificationIdentitier>2</notificationIdentitier>")
				&& fault.contains("<MOI>/Switch=HZ_SW1/Module=1/Rack=2</MOI>"), out);
		String clear = alarm(out.substring(out.indexOf("sReportName=\"Clear\"")), "1001");
		assertTrue(clear.contains("<perceivedSeverity>5</perceivedSeverity>")
				&& clear.contains("<eventTime>2024-05-01 10:25:00</eventTime>")
				&& clear.contains("<specificProblems>中继电路故障</specificProblems>"), out);
		// No rows are left, so each row that was read was also deleted.
		assertTrue(count("msnet.alarm_list") == 0);
	}

	@Test
	public void teleStarSocketRegistersAndSplitsTheFrames() throws Exception {
		TestSupport.runScript("sql/telestar.sql");
		new File("org").mkdirs();
		new File("alarm").mkdirs();
		new File("alarm/TeleStar_Alarm_").delete();
		Process feed = TestSupport.start(RUN, TeleStarFeed.class, "17303", "report/TeleStar.dat");
		// Waits for the feed's first output line, as device does, before the harness connects.
		new BufferedReader(new InputStreamReader(feed.getInputStream())).readLine();
		String out;
		try {
			out = TestSupport.run(RUN, 8, testDynHandle.class, "config_telestar_socket.xml");
		} finally {
			feed.destroy();
			feed.waitFor();
		}
		// The feed answers the registration with SUCCESS, which the run prints.
		assertTrue(out.contains("接受到服务端的返回信息:SUCCESS"), out);
		assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告"), out);
		assertTrue(alarm(out, "1001").contains("<OFFICECODE>HZ_SW1</OFFICECODE>")
				&& alarm(out, "1002").contains("<specificProblems>电源板输出电压低</specificProblems>"), out);
		// the date of the copies is a blank pattern in TeleStar_Socket
		String copy = read("alarm/TeleStar_Alarm_");
		// The copy holds the HZ_SW1 report text and no XX_SW9 text.
		assertTrue(copy.contains("局名:HZ_SW1 交换机型:SW1") && !copy.contains("XX_SW9"), copy);
	}

	@Test
	public void teleStarSocketStartedBeforeItsFeedConnectsOnceTheFeedIsThere() throws Exception {
		TestSupport.runScript("sql/telestar.sql");
		new File("org").mkdirs();
		new File("alarm").mkdirs();
		Process[] feed = new Process[1];
		// The feed starts two seconds after the harness, so the first connection attempts fail
		// with ConnectException and a later one succeeds.
		Thread later = new Thread(() -> {
			try {
				Thread.sleep(2000);
				feed[0] = TestSupport.start(RUN, TeleStarFeed.class, "17303", "report/TeleStar.dat");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		later.start();
		String out;
		try {
			out = TestSupport.run(RUN, 9, testDynHandle.class, "config_telestar_socket.xml");
		} finally {
			// join before destroy ensures that feed[0] has been written by the thread and that the
			// write is visible here.
			later.join();
			feed[0].destroy();
			feed[0].waitFor();
		}
		// Both the failed attempt and the three reports of the later connection show in the same
		// output.
		assertTrue(out.contains("java.net.ConnectException") && out.contains("接收 3 个报告"), out);
	}

	@Test
	public void teleStarFileCollectTailsTheDailyAlarmFile() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/telestar.sql");
		clean(new File("handledb"));
		new File("org").mkdirs();
		new File("alarm").mkdirs();
		final String file = "alarm/TeleStar_Alarm_" + today();
		// started before today's file exists, it waits for it
		new File(file).delete();
		final String[] out = new String[1];
		Thread harness = new Thread() {
			public void run() {
				try {
					out[0] = TestSupport.run(RUN, 8, testDynHandle.class, "config_telestar_filecollect.xml");
				} catch (Exception e) {
					out[0] = e.toString();
				}
			}
		};
		// The log's content before the run is kept, so only lines added by this run are searched
		// below.
		String logBefore = new File("log/dynlog.log").exists() ? read("log/dynlog.log") : "";
		harness.start();
		// Three seconds lets the harness start and wait for the missing file before the file
		// appears.
		Thread.sleep(3000);
		// and a report that no template matches goes to log/dynlog.log, as FileCollect's do
		String login = "###########思凯文网管告警报告##################\n局名:HZ_SW1 交换机型:SW1\n"
				+ "+++    HZ_SW1        2024-05-01 10:30:00\nEVENT  1003      登录    提示    操作\n---    END\n"
				+ "############思凯文网管告警报告结束#####################\n";
		// The day's file is written in one go, in GBK: the shipped alarm text followed by the
		// login report.
		Files.write(Paths.get(file), (read("report/TeleStar_Alarm.txt") + login).getBytes("GBK"));
		harness.join();
		assertTrue(read("log/dynlog.log").substring(logBefore.length()).contains("下面这段报告找不到模板"));
		// Three reports are counted, and no 没有定义模板 message appears in the output.
		assertTrue(out[0].contains("接收 3 个报告") && !out[0].contains("没有定义模板"), out[0]);
		assertTrue(alarm(out[0], "1001").contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>"), out[0]);
		String clear = alarm(out[0].substring(out[0].indexOf("sReportName=\"Clear\"")), "1001");
		assertTrue(clear.contains("<specificProblems>中继电路故障</specificProblems>"), out[0]);
	}

	@Test
	public void dbcoTeleStarJoinsTheContentAndDeletesTheRows() throws Exception {
		TestSupport.runScript("sql/telestar.sql");
		// Deleted, so the clear-alarm line found below comes from this run.
		new File("log_direport.txt").delete();
		String out = TestSupport.run(RUN, 6, testDynHandle.class, "config_dbco_telestar.xml");
		assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告"), out);
		assertTrue(alarm(out, "1002").contains("<specificProblems>电源板输出电压低</specificProblems>"), out);
		// The clear shares sequence 1001 with its fault and comes after it, so the last occurrence
		// is taken.
		String clear = out.substring(out.lastIndexOf("<sequenceId>1001</sequenceId>"));
		assertTrue(clear.contains("<perceivedSeverity>5</perceivedSeverity>")
				&& clear.contains("<eventTime>2024-05-01 10:25:00</eventTime>"), out);
		assertTrue(read("log_direport.txt").contains("这是一个清除告警 clear_time=2024-05-01 10:25:00"));
		// No rows are left in tele_alarm, so each row read was also deleted.
		assertTrue(count("telestar.tele_alarm") == 0);
	}

	@Test
	public void appendModeReplaysOneFileAndFinishes() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		clean(new File("handledb"));
		// The Adapter element under Agent in config_append.xml, the element initHandle takes.
		Element adapter = new SAXBuilder().build(new File("config_append.xml")).getRootElement().getChild("Agent")
				.getChild("Adapter");
		// A Vector, whose methods are synchronized, because the listener may add events from the
		// handle's own threads while the test thread reads the size.
		final List<Element> events = new Vector<Element>();
		// handleFinish counts the latch down, so await returns as soon as the replay ends, or
		// false after 30 seconds.
		final CountDownLatch finished = new CountDownLatch(1);
		DynRptHandle handle = new DynRptHandle();
		handle.setEventListener(new InmsEventListener() {
			public void onEvent(InmsEvent event) {
				events.add(event.eleRecord);
			}

			public void onException(Exception e) {
			}
		});
		handle.setStateListener(new HandleListener() {
			public void handleFinish() {
				finished.countDown();
			}
		});
		String logBefore = new File("log/dynlog.log").exists() ? read("log/dynlog.log") : "";
		handle.initHandle(adapter);
		handle.startHandle();
		// the file ends with a report that no template matches and holds one that the
		// specificProblems filter drops, and an 异常日志 block that goes straight to the Agent
		assertTrue(finished.await(30, TimeUnit.SECONDS), "handleFinish not called: " + events.size());
		// Exactly four events reach the listener, and the 没有找到特定问题的 default appears in none of
		// their problems.
		assertTrue(events.size() == 4, "" + events.size());
		String all = "";
		for (Element e : events)
			all += e.getChild("alarm").getChildText("specificProblems") + ";";
		assertTrue(all.contains("socket连接异常;") && all.contains("中继电路故障;") && all.contains("电源板输出电压低;")
				&& !all.contains("没有找到特定问题的"), all);
		// the collector of the append file logs as the live ones do
		assertTrue(read("log/dynlog.log").substring(logBefore.length()).contains("下面这段报告找不到模板"));
	}

	@Test
	public void x733HandleAndGeneralHandleTakeThePipelineToo() throws Exception {
		new File("alarm").mkdirs();
		// Both configs read the same day's file, which is copied again before each run, so the
		// second run starts from the same report text.
		for (String config : new String[] { "config_x733.xml", "config_general.xml" }) {
			Files.copy(Paths.get("report/SW1.txt"), Paths.get("alarm/2330_Alarm_" + today()),
					StandardCopyOption.REPLACE_EXISTING);
			String out = TestSupport.run(RUN, 6, testDynHandle.class, config);
			// Each config counts three reports and prints the filter's missing-problem message.
			assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告") && out.contains("没有找到特定问题"), out);
			String fault = alarm(out, "1001");
			assertTrue(fault.contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>")
					&& fault.contains("<probableCause>0</probableCause>") && fault.contains("<nmsname>SW1_NMS</nmsname>"), out);
		}
	}

	@Test
	public void testZhongchuangTailsItsFile() throws Exception {
		// The folder is emptied and rebuilt, so the tailed file and test.txt hold only this run's
		// data.
		clean(new File("ZhongChuang"));
		new File("ZhongChuang").mkdirs();
		// the date pattern of FileCO_Zhongchuang is blank: the file is the prefix alone
		final String file = "ZhongChuang/SW1_Alarm_";
		// The file exists but is empty when the harness starts; the report is written three
		// seconds later, so content added after the file was opened has to be picked up.
		Files.write(Paths.get(file), new byte[0]);
		final String[] out = new String[1];
		Thread harness = new Thread() {
			public void run() {
				try {
					out[0] = TestSupport.run(RUN, 8, test_Zhongchuang.class);
				} catch (Exception e) {
					out[0] = e.toString();
				}
			}
		};
		harness.start();
		Thread.sleep(3000);
		Files.write(Paths.get(file), Files.readAllBytes(Paths.get("report/SW1.txt")));
		harness.join();
		assertTrue(alarm(out[0], "1002").contains("<specificProblems>电源板输出电压低</specificProblems>"), out[0]);
		String marks = read("ZhongChuang/test.txt");
		// test.txt marks the reports handled: the second is marked, and there is no third.
		assertTrue(marks.contains("报告2") && !marks.contains("报告3"), marks);
	}
}
