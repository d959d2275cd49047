/*
 * Runs Version and Main as programs and checks their printed text: Version with no arguments and
 * with -v, and Main, whose output must end with its note.
 */
package com.talrivex.drh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import org.junit.jupiter.api.Test;

public class VersionTest {
	@Test
	public void versionPrintsItsText() throws Exception {
		String out = TestSupport.runMain(Version.class);
		assertTrue(out.contains("dyn-rpt-handle") && out.contains("V1.1.0.0-SNAPSHOT") && out.contains("王小明"), out);
		assertTrue(TestSupport.runMain(Version.class, "-v").contains("旧告警适配程序-混合工具包"));
	}

	@Test
	public void mainPrintsVersionAndNote() throws Exception {
		String out = TestSupport.run(new java.io.File("."), 30, Main.class);
		// Appending the platform line separator to the expected text makes the note the very last
		// line printed.
		assertTrue(out.contains("综合网管-接口组") && out.endsWith("此为API包." + System.lineSeparator()), out);
	}
}
