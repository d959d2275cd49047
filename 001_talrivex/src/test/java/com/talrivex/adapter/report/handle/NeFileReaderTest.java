/*
 * Checks how NeFileReader reads a day's report file into an OrignReportPool, and that a pool built
 * with a Templet element keeps nothing. The restart test reads the file once and appends the rest.
 * It then starts a second reader from the first reader's position and checks which report that
 * reader pools first.
 */
package com.talrivex.adapter.report.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.adapter.report.handle.select.ReportContent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

/** Reading the day's report file into the pool of original reports. */
public class NeFileReaderTest {
	@Test
	public void aRestartResumesAfterTheLastReportRead() throws Exception {
		// the first report of SW1.txt (Chinese text, one-byte line ends) is read, then the rest arrives
		byte[] all = Files.readAllBytes(Paths.get("report/SW1.txt"));
		// ISO-8859-1 maps each byte to one char, so the index found in the string is also the byte
		// offset of the second report's +++. The search starts at 1 to skip the first report.
		int second = new String(all, "ISO-8859-1").indexOf("+++", 1);
		// The name is the 2331 prefix given to the reader, an underscore and today's date; the
		// file goes in the working folder.
		File today = new File("2331_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()));
		Files.write(today.toPath(), Arrays.copyOf(all, second));
		// The first reader starts from position "0" with no file name; only its position after
		// reading is used afterwards.
		NeFileReader reader = new NeFileReader(new OrignReportPool(), new ReportTextBuffer("+++", "---    END", null, 0, 0), "", "2331", null, "0");
		reader.readFile();
		try (FileOutputStream out = new FileOutputStream(today, true)) {
			out.write(all, second, all.length - second);
		}
		OrignReportPool pool = new OrignReportPool();
		// The second reader gets the file name and the first reader's position as text, as a
		// restarted reader would.
		reader = new NeFileReader(pool, new ReportTextBuffer("+++", "---    END", null, 0, 0), "", "2331", today.getName(),
				String.valueOf(reader.getCurrentPos()));
		reader.readFile();
		assertFalse(pool.empty);
		// The first pooled line is the head of the second report (10:22:10), so the first report
		// was not read again.
		assertEquals("+++    HZ_SW1        2024-05-01 10:22:10", pool.fetchOrignReport().readLine(0));
	}

	@Test
	public void aPoolWithATemplateElementKeepsNoReportAndStaysEmpty() {
		// A pool built with an element keeps empty at true after a report is put into it.
		OrignReportPool pool = new OrignReportPool(new Element("Templet"));
		pool.putOrignReport(new ReportContent(new Vector()));
		assertTrue(pool.empty);
	}
}
