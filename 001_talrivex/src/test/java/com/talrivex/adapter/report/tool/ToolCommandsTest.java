/*
 * Runs the report tool and config commands that have a main method as separate programs through
 * TestSupport.run and checks the files they leave or the text they print. jarOf gives a command
 * that rewrites or unpacks a jar its own folder with a jar built from the SW1 entries of
 * Templet.jar, so the shared Templet.jar is never changed. The tests that need the database load
 * their SQL script first, because the command reads what that script inserts.
 */
package com.talrivex.adapter.report.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.GuiSupport;
import com.talrivex.TestSupport;
import com.talrivex.adapter.report.config.changeTemp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The report/tool and config commands that carry a main, on the files their code names.
 */
public class ToolCommandsTest {
	/**
	 * The current folder, for the commands that need no copied jar of their own.
	 */
	static final File RUN = new File(".");

	/** A fresh folder holding a jar with the SW1 templates of Templet.jar renamed to each machine. */
	static File jarOf(String dir, String jar, String... machs) throws Exception {
		File d = new File(dir);
		d.mkdirs();
		try (JarFile from = new JarFile("Templet.jar");
				JarOutputStream to = new JarOutputStream(new FileOutputStream(new File(d, jar)))) {
			// The machines are the outer loop and a fresh enumeration is taken for each one,
			// because an Enumeration can be walked only once. A machine named twice would repeat
			// entry names, which JarOutputStream rejects.
			for (String m : machs)
				for (Enumeration<JarEntry> e = from.entries(); e.hasMoreElements();) {
					JarEntry entry = e.nextElement();
					if (!entry.getName().contains("SW1"))
						continue;
					// Only the SW1 in the name changes, so for CC08 the entry ST_SW1_Fault.xml is
					// written as ST_CC08_Fault.xml with the same bytes.
					to.putNextEntry(new JarEntry(entry.getName().replace("SW1", m)));
					to.write(from.getInputStream(entry).readAllBytes());
				}
		}
		return d;
	}

	@Test
	public void changeTempletCopiesTheSeverityOfEachMachine() throws Exception {
		String[] machs = {"CC08", "S1240", "DMS100", "F150", "EWSD", "HUAWEI AN", "UT AN", "UT CORE", "UT WIRELESS"};
		File dir = jarOf("changeTemplet", "Templet.jar", machs);
		TestSupport.run(dir, 20, ChangeTemplet.class);
		for (String m : machs)
			assertTrue(GuiSupport.entry(dir + "/Templet.jar", "ST_" + m + "_Fault.xml").contains("<Name>origSeverity</Name>"), m);
	}

	@Test
	public void addFileInJarUnpacksAMachine() throws Exception {
		String mach = "CC08_3版交换机类(jining128M)";
		File dir = jarOf("addFileInJar", "Templet_userC.jar", mach);
		// The folder starts empty, so every file counted below was unpacked by the command.
		new File(dir, "Templet_userC").mkdirs();
		TestSupport.run(dir, 10, addFileInJar.class);
		assertEquals(5, new File(dir, "Templet_userC").list().length);
		assertTrue(new File(dir, "Templet_userC/ST_" + mach + "_Fault.xml").exists());
	}

	@Test
	public void queryTestLogsTheAlarmsWithoutProblem() throws Exception {
		TestSupport.runScript("sql/tempconfig.sql");
		String out = TestSupport.run(RUN, 10, QueryTest.class);
		assertTrue(out.contains("/Switch=S1240/Office=HZ") && out.contains("局向=HZ 中继=7") && !out.contains("Office=NB"), out);
	}

	@Test
	public void testAnalyseParsesItsReport() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		String out = TestSupport.run(RUN, 10, test_Analyse.class);
		assertTrue(out.contains("get result") && out.contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>"), out);
	}

	@Test
	public void testToolsTakeTheTestAdapter() throws Exception {
		InitConfigForTest init = new InitConfigForTest();
		init.createConfigEle(null);
		init.initProcess();
		assertEquals("com.talrivex.adapter.report.handle.DBCO_MsNet", init.getCollectClass());
	}

	@Test
	public void changeTempWritesTheReportsOfItsProperties() throws Exception {
		// The old report is removed first so that a file left by an earlier run cannot pass the
		// check.
		new File("Report_CC08_Fault.txt").delete();
		TestSupport.run(RUN, 10, changeTemp.class);
		// The report is read as GBK, so the command has to write it in that charset for the text
		// to match.
		assertEquals("+++ HZ_SW1 2024-05-01\nALARM 1001", new String(Files.readAllBytes(new File("Report_CC08_Fault.txt").toPath()), "GBK"));
	}

	@Test
	public void testEscapesQuotes() throws Exception {
		// In the Java literal, \\' is a backslash followed by a quote, so each single quote must
		// appear escaped in the output.
		assertTrue(TestSupport.run(RUN, 10, test.class).contains("str=\\'/NA=H\\'8\\'4\\'3\\'4"));
	}
}
