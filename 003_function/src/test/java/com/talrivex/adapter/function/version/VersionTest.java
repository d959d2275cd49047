/*
 * Runs the function module's version classes through runMain and checks parts of what they print.
 */
package com.talrivex.adapter.function.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import org.junit.jupiter.api.Test;

public class VersionTest {
	@Test
	public void versionAndMainPrintTheirText() throws Exception {
		// Version prints its version text; Main names the package and notes that it is an API
		// package.
		assertTrue(TestSupport.runMain(Version.class).contains("v2.5.6.2-final"));
		String out = TestSupport.runMain(Main.class);
		assertTrue(out.contains("ALM_Adapter_Functions") && out.contains("此为API包."), out);
	}

	@Test
	public void versionBakPrintsBorderedBox() throws Exception {
		// With -V, Version_bak prints a box opening with a row of asterisks; another argument,
		// such as -x, prints nothing.
		String out = TestSupport.runMain(Version_bak.class, "-V");
		assertTrue(out.startsWith("**************************************************"), out);
		assertTrue(out.contains("*  最后修改人 ：张三                             *"), out);
		assertEquals("", TestSupport.runMain(Version_bak.class, "-x"));
	}
}
