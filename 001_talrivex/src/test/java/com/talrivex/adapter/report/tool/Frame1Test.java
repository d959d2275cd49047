package com.talrivex.adapter.report.tool;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Frame1 from its main: 开始 opens result.txt and log.txt and hands its six fields to DynRptHandle
 * (which wants CollectClass among them, so the handle stops in initHandle).
 */
public class Frame1Test {
	@AfterEach
	void close() throws Exception {
		closeAll();
		new File("result.txt").delete();
		new File("log.txt").delete();
	}

	@Test
	public void startOpensTheOutputFiles() throws Exception {
		new Thread(() -> Frame1.main(new String[0])).start();
		Frame1 f = window(Frame1.class, x -> true);
		assertEquals("2330", f.text[1].getText());
		click(f, "开始");
		edt(() -> { });
		assertTrue(new File("result.txt").exists() && new File("log.txt").exists());
	}
}
