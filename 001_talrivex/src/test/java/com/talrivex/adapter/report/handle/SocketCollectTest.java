/*
 * Starts a ReportDevice process on port 17402, runs Socket_Collect with collect/Socket_Collect.xml
 * against it, then compares the day's alarm file with report/SW1.txt.
 */
package com.talrivex.adapter.report.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrivex.TestSupport;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import stand.ReportDevice;

/**
 * Socket_Collect with collect/Socket_Collect.xml: what the stand-in device sends (report/SW1.txt)
 * lands in the daily file alarm/2330_Alarm_yyyyMMdd that FileCollect tails.
 */
public class SocketCollectTest {
	@Test
	public void deviceTextGoesToTheDailyFile() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		day.setTimeZone(TimeZone.getTimeZone("CTT"));
		File daily = new File("alarm/2330_Alarm_" + day.format(new Date()));
		daily.getParentFile().mkdirs();
		// Deleting first leaves only what this run writes, so text from an earlier run on the same
		// day cannot spoil the comparison.
		daily.delete();
		Process device = TestSupport.start(new File("."), ReportDevice.class, "17402", "report/SW1.txt");
		try {
			Thread.sleep(1000);
			TestSupport.run(new File("."), 4, Socket_Collect.class, "collect/Socket_Collect.xml");
		} finally {
			// Destroyed in finally, so the device process ends even when the collector run throws.
			device.destroy();
		}
		// readAllLines drops line ends; joining with \r\n and adding a last \r\n rebuilds CRLF
		// text, e.g. lines a and b give a\r\nb\r\n.
		String sent = String.join("\r\n", Files.readAllLines(Paths.get("report/SW1.txt"), Charset.forName("GBK"))) + "\r\n";
		assertEquals(sent, new String(Files.readAllBytes(daily.toPath()), "GBK"));
	}
}
