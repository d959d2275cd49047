/*
 * Runs the database adapter's three version classes through runMain and checks fragments of what
 * they print.
 */
package com.talrivex.adapter.database.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import org.junit.jupiter.api.Test;

public class VersionTest {
	@Test
	public void versionAndMainPrintTheirText() throws Exception {
		// Version prints its version text; Main prints the module name and a note that it is
		// sealed and no longer maintained.
		assertTrue(TestSupport.runMain(Version.class).contains("V5.2.0.0 (Maven-Final-Version)"));
		String out = TestSupport.runMain(Main.class);
		assertTrue(out.contains("db-adapter") && out.contains("已封版, 不再维护."), out);
	}

	@Test
	public void versionBakPrintsBoxOnlyForV() throws Exception {
		// Version_bak prints its box only for -V; with no argument it prints nothing.
		assertTrue(TestSupport.runMain(Version_bak.class, "-V").contains("*  版本号     ：5.1.0.3"));
		assertEquals("", TestSupport.runMain(Version_bak.class));
	}

	@Test
	public void configVersionPrintsBoxForV() throws Exception {
		// The config module's Version also prints a box for -V, naming its jar.
		String out = TestSupport.runMain(com.talrivex.adapter.database.config.version.Version.class, "-V");
		assertTrue(out.contains("数据库配置适配器(DBAdapterConfig.jar)") && out.contains("李四"), out);
	}
}
