/*
 * Runs the handling tools and self-test mains as separate processes from the working directory or
 * from telestar, and checks what each one prints. File tools get copies of report/SW1.txt under
 * the dated names they look for. The reports they print are counted with count, and the order of
 * their markers is checked. ByteSplit is driven directly with a frame whose end key is split
 * across two reads.
 */
package com.talrivex.adapter.report.handle.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.SimpleDBBroker;
import com.talrivex.adapter.common.StyleChange;
import com.talrivex.adapter.common.StyleChange_usePrepareStatement;
import com.talrivex.adapter.general.common.DevTypeData;
import com.talrivex.adapter.general.common.ValueData;
import com.talrivex.adapter.report.common.AccessSysMgt;
import com.talrivex.adapter.report.handle.TeleStar.TeleStar_Channel;
import com.talrivex.adapter.report.handle.TeleStarNew.TeleStar_Buffer;
import com.talrivex.adapter.report.handle.select.CC08PortChange;
import com.talrivex.adapter.report.handle.select.ColDef;
import com.talrivex.adapter.report.handle.select.HuaweiAnNameChange;
import com.talrivex.adapter.report.handle.select.Position;
import com.talrivex.utility.MatchTool.ByteBuffer;
import com.talrivex.utility.MatchTool.ByteContainer;
import com.talrivex.utility.MatchTool.ByteMatch;
import com.talrivex.utility.MatchTool.ByteSplit;
import com.talrivex.utility.MatchTool.KMP;
import com.talrivex.utility.MatchTool.StringMatch;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The handling tools and self-test mains, each run from run/ (or run/telestar) as the program is
 * started, on the SW1 report text of run/report and the rows of inms.sql and general.sql.
 */
public class HandlingToolsTest {
	/**
	 * The working directory is the root the tools are started from, so their relative paths such
	 * as alarm/ and report/ resolve there.
	 */
	static final File RUN = new File(".");

	/**
	 * The search resumes one character after each match, so overlapping matches count, e.g.
	 * count("aaa", "aa") is 2.
	 */
	static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	@Test
	public void fileToolsCutAndAnalyseReports() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		// testFileCollect: FileCollect alone (test.xml) tails today's alarm/2330_Alarm_ file
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// The date is taken in the CTT zone, so the file name does not shift with the machine's
		// default zone.
		day.setTimeZone(TimeZone.getTimeZone("CTT"));
		new File("alarm").mkdirs();
		// REPLACE_EXISTING lets a second run on the same day overwrite the copy instead of
		// failing.
		Files.copy(Paths.get("report/SW1.txt"), Paths.get("alarm/2330_Alarm_" + day.format(new Date())),
				StandardCopyOption.REPLACE_EXISTING);
		String out = TestSupport.run(RUN, 6, testFileCollect.class);
		// Four reports must be printed, and EVENT must appear nowhere in the output.
		assertEquals(4, count(out, "get a report:"), out);
		assertTrue(out.contains("<MOI>/Switch=HZ_SW1/Module=1/Rack=2</MOI>") && out.contains("sReportName=\"Clear\"")
				&& !out.contains("EVENT"), out);

		// testFileReader: NeFileReader reads today's 2330_yyyy_MM_dd into the pool, one report a second
		Files.copy(Paths.get("report/SW1.txt"), Paths.get("2330_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date())),
				StandardCopyOption.REPLACE_EXISTING);
		out = TestSupport.run(RUN, 10, testFileReader.class);
		assertEquals(5, count(out, "NeFileReader put a orignReport"), out);
		// The 2个报告 marker must exist, and both the recovery line and the 3个报告 marker must come
		// after it.
		int third = out.indexOf("2个报告");
		assertTrue(third != -1 && out.indexOf("ALARM  1001      恢复") > third && out.indexOf("3个报告") > third, out);

		// testReportTextBuffer: each report runs from its start line "+++" to its end line "++     END"
		out = TestSupport.run(RUN, 5, testReportTextBuffer.class);
		assertEquals(4, count(out, "个报告:"), out);
		// The text between the first and second markers is report one alone; it must hold its end
		// line and not 10:22:10.
		String first = out.substring(out.indexOf("第1个报告:"), out.indexOf("第2个报告:"));
		assertTrue(first.contains("流水号    =  1001") && first.contains("++     END") && !first.contains("10:22:10"), out);
		assertTrue(out.substring(out.indexOf("第4个报告:")).contains("操作员    =  admin"), out);
	}

	@Test
	public void lookupAndStyleMainsPrintTheirResult() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/general.sql");
		assertTrue(TestSupport.run(RUN, 5, TestStyleChanage.class).contains("/AnSystem=HUAWEI AN/BAM=杨村1/NE=5/SH=3-5"));
		assertTrue(TestSupport.run(RUN, 5, CC08PortChange.class).contains("/Switch=CC08/Office=HZLS7/Module=34/Shelf=5/Slot=2/Port=7"));
		assertTrue(TestSupport.run(RUN, 5, HuaweiAnNameChange.class)
				.contains("/AnSystem=HUAWEI AN/BAM=江苏1/NE=江苏1-ONU26/SH=1/FRM=2/SLOT=3/BOARD=4/PORT=5"));
		assertTrue(TestSupport.run(RUN, 5, DebugLogWriter.class).contains("测试"));
		assertTrue(TestSupport.run(RUN, 5, Position.class).contains("result=1,18"));
		assertTrue(TestSupport.run(RUN, 5, ByteContainer.class).contains("byte=1,2,3,4,5,"));
		assertTrue(TestSupport.run(RUN, 5, ByteMatch.class).contains("byte:94,-107,-60,-29,-70,-61,94,-103,"));
		// runMain captures what the main prints, which here is one line ended by the platform
		// separator.
		assertEquals("HZ_MG2" + System.lineSeparator(), TestSupport.runMain(StyleChange.class));
		assertEquals("HZ_MG2" + System.lineSeparator(), TestSupport.runMain(StyleChange_usePrepareStatement.class));
	}

	@Test
	public void teleStarFramesSplitAcrossReadsStayApart() throws Exception {
		// the frame keys of TeleStar_Buffer; the first end key is cut between two reads
		ByteSplit split = new ByteSplit(new byte[][] { { '^', (byte) 0x90 }, { '^', (byte) 0x91 }, { '^', (byte) 0x92 } },
				new byte[] { '^', (byte) 0x99 }, 100, false);
		byte[] first = { '^', (byte) 0x90, 'A', 'A', '^' };
		// first ends with '^' and second starts with 0x99, so the end key of the first frame only
		// exists once both reads are joined.
		byte[] second = { (byte) 0x99, '^', (byte) 0x90, 'B', 'B', '^', (byte) 0x99 };
		split.addData(first, 0, first.length);
		split.addData(second, 0, second.length);
		// ISO-8859-1 maps each byte to one char, so the frame bodies compare as plain ASCII.
		assertEquals("AA", new String(split.fetchData(), "ISO-8859-1"));
		assertEquals("BB", new String(split.fetchData(), "ISO-8859-1"));
	}

	@Test
	public void quietSelfTestsRun() throws Exception {
		// Each of these mains must print nothing at all; the class name in the message tells which
		// one failed.
		for (Class<?> cls : new Class<?>[] { SimpleDBBroker.class, DevTypeData.class, ValueData.class, ColDef.class,
				TinyTools.class, ByteBuffer.class, StringMatch.class })
			assertEquals("", TestSupport.runMain(cls), cls.getName());
		assertEquals("", TestSupport.runMain(KMP.class, "abcab", "ab"));
		assertEquals("", TestSupport.runMain(AccessSysMgt.class, "tool/AdaptSysConfig.xml"));
		// the TeleStar buffers open their files in the working directory
		File telestar = new File("telestar");
		assertEquals("", TestSupport.run(telestar, 5, TeleStar_Buffer.class));
		assertEquals("", TestSupport.run(telestar, 5, TeleStar_Channel.class));
		assertTrue(new File(telestar, "没有处理的报告").exists() && new File(telestar, "channel中分析出来的报告").exists());
	}
}
