package com.talrivex.adapter.report.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.handle.TeleStar.InsertOffice;
import com.talrivex.adapter.report.handle.TeleStar.SocketTeleStar;
import com.talrivex.adapter.report.handle.TeleStar.TeleStar_Collect;
import com.talrivex.adapter.report.handle.Zhongchuang.ConfigCollect_ZHCH;
import com.talrivex.adapter.report.handle.tool.AppendFile;
import com.talrivex.adapter.tool.FileCollect;
import com.talrivex.utility.MatchTool.ByteSplit;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stand.ReportDevice;

/**
 * The classes that rest on blank literals or fixed Windows paths, each run as far as it goes: the
 * point where each stops is what is checked.
 */
public class BlankLiteralsAndFixedPathsTest {
	static final File TELESTAR = new File("telestar");

	/** Runs cls against a stand-in device on the given port that serves report/SW1.txt. */
	static String againstDevice(String port, Class<?> cls, String... args) throws Exception {
		Process device = TestSupport.start(new File("."), ReportDevice.class, port, "report/SW1.txt");
		try {
			Thread.sleep(1000);
			return TestSupport.run(TELESTAR, 4, cls, args);
		} finally {
			device.destroy();
		}
	}

	/** TeleStar_Collect's file of the day (its date in the CTT zone), deleted. */
	static File todaysOrgFile() {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		day.setTimeZone(TimeZone.getTimeZone("CTT"));
		File org = new File(TELESTAR, "org/TeleStar_Org_" + day.format(new Date()));
		org.delete();
		return org;
	}

	@Test
	public void teleStarSocketsSendABlankRegistration() throws Exception {
		new File(TELESTAR, "org").mkdirs();
		// SocketTeleStar: the registration is blank, and so is the date of its file name
		File dateless = new File(TELESTAR, "org/TeleStar_Alarm__test");
		dateless.delete();
		String out = againstDevice("17404", SocketTeleStar.class, "127.0.0.1", "17404");
		assertTrue(out.contains("发送注册信息完毕") && out.contains("接受到服务端的返回信息:+++"), out);
		assertTrue(new String(Files.readAllBytes(dateless.toPath()), "GBK").endsWith("---    END\r\n"));
		// once the device goes away, SocketTeleStar ends
		Process device = TestSupport.start(new File("."), ReportDevice.class, "17404", "report/SW1.txt");
		Thread.sleep(1000);
		Process socket = TestSupport.start(TELESTAR, SocketTeleStar.class, "127.0.0.1", "17404");
		try {
			Thread.sleep(1000);
			device.destroy();
			assertTrue(socket.waitFor(3, TimeUnit.SECONDS));
		} finally {
			socket.destroy();
		}

		// TeleStar_Collect (its main now builds itself): blank registration, then the stream is kept
		// in org/TeleStar_Org_<day>
		File org = todaysOrgFile();
		out = againstDevice("17403", TeleStar_Collect.class, "TeleStar_Collect.xml");
		assertTrue(out.contains("发送注册信息完毕") && out.contains("接受到服务端的返回信息:+++"), out);
		assertTrue(new String(Files.readAllBytes(org.toPath()), "GBK").endsWith("---    END\r\n"));
	}

	@Test
	public void teleStarCollectConnectsAgainWhenTheFeedGoesAway() throws Exception {
		new File(TELESTAR, "org").mkdirs();
		File org = todaysOrgFile();
		Process device = TestSupport.start(new File("."), ReportDevice.class, "17403", "report/SW1.txt");
		Thread.sleep(1000);
		Process collect = TestSupport.start(TELESTAR, TeleStar_Collect.class, "TeleStar_Collect.xml");
		try {
			Thread.sleep(2000);
			device.destroy();
			device.waitFor();
			device = TestSupport.start(new File("."), ReportDevice.class, "17403", "report/SW1.txt");
			Thread.sleep(3000);
		} finally {
			collect.destroy();
			device.destroy();
		}
		// the stream of both connections (after the part read as the answer) is kept in the day's file
		String kept = new String(Files.readAllBytes(org.toPath()), "GBK");
		assertEquals(2, kept.split("2024-05-01 10:30:00", -1).length - 1, kept);
	}

	@Test
	public void blankDriversAndFixedPathsStop() throws Exception {
		String out = TestSupport.run(new File("."), 5, InsertOffice.class);
		assertTrue(out.startsWith("java.lang.ClassNotFoundException: " + System.lineSeparator()), out);
		out = TestSupport.run(new File("."), 5, ConfigCollect_ZHCH.class);
		assertTrue(out.contains("java.lang.ClassNotFoundException: " + System.lineSeparator()), out);
		out = TestSupport.run(new File("."), 5, ByteSplit.class);
		assertTrue(out.startsWith("java.io.FileNotFoundException: D:/work/integrateflat/"), out);
		assertEquals("", TestSupport.run(new File("."), 5, FileCollect.class));

		// AppendFile retries its fixed source file for ever: read its first complaint, then stop it
		Process p = TestSupport.start(new File("."), AppendFile.class);
		try {
			InputStream in = p.getInputStream();
			byte[] first = new byte[200];
			int len = 0, n;
			while (len < first.length && (n = in.read(first, len, first.length - len)) != -1)
				len += n;
			assertTrue(new String(first, 0, len, "GBK").startsWith("java.io.FileNotFoundException: d:/work/integrateflat/"));
		} finally {
			p.destroy();
		}
	}
}
