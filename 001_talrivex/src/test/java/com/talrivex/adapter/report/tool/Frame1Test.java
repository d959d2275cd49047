package com.talrivex.adapter.report.tool;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Frame1 from its main: 开始 opens result.txt and log.txt and runs DynRptHandle with the settings of
 * config.xml, its six fields taking the place of the append settings and the template jar.
 */
public class Frame1Test {
	@AfterEach
	void close() throws Exception {
		closeAll();
		new File("result.txt").delete();
		new File("log.txt").delete();
	}

	@Test
	public void startReplaysTheReportFile() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		launch(() -> Frame1.main(new String[0]));
		Frame1 f = window(Frame1.class, x -> true);
		// The second field starts with the value read from config.xml.
		assertEquals("2330", f.text[1].getText());
		// In order: the six fields the run uses instead of config.xml's append settings and
		// template jar.
		String[] fields = { "022", "2330", "HZ_SW1", "SW1", "Templet.jar", "report/SW1_append.txt" };
		edt(() -> {
			for (int i = 0; i < fields.length; i++)
				f.text[i].setText(fields[i]);
		});
		click(f, "开始");
		// Polls for up to 20 seconds (200 × 100 ms) until four reports are counted.
		for (int i = 0; i < 200 && f.count < 4; i++)
			Thread.sleep(100);
		assertTrue(new File("result.txt").length() > 0 && new File("log.txt").exists());
		// the two faults, the clear and the 异常日志 block; the fault without a name is dropped
		assertEquals(4, f.count);
	}

	@Test
	public void anExceptionIsWrittenToTheLog() throws Exception {
		launch(() -> Frame1.main(new String[0]));
		Frame1 f = window(Frame1.class, x -> true);
		edt(() -> f.text[4].setText("NoSuch.jar"));
		click(f, "开始");
		// the handle cannot open the template jar; log.txt has it while the window is open
		for (int i = 0; i < 100 && new File("log.txt").length() == 0; i++)
			Thread.sleep(100);
		// read is used while the window is still open, before close deletes the file.
		assertTrue(read("log.txt").contains("NoSuch.jar"), read("log.txt"));
	}
}
