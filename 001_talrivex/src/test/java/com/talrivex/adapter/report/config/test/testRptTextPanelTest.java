/*
 * Runs testRptTextPanel's main, finds the frame it opens and checks that its text2 pane holds the
 * fixed text; every window is closed after the test.
 */
package com.talrivex.adapter.report.config.test;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class testRptTextPanelTest {
	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	@Test
	public void framesShowsItsTextPane() throws Exception {
		testRptTextPanel.main(new String[0]);
		testRptTextPanel f = window(testRptTextPanel.class, x -> true);
		assertEquals("abcdefghijklmn", f.text2.getText());
	}
}
