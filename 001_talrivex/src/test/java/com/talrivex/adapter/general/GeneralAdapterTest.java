/*
 * Tests the general adapter end to end and in parts. Both collector runs load the database rows,
 * start the harness main in a child JVM from a run folder and check its captured output with
 * assertTwoAlarms; the socket run first starts a ReportDevice process in that folder. The other
 * tests build a TextDataBuffer or ReportData directly and check how report lines are grouped, how
 * key conditions combine and where values are copied.
 */
package com.talrivex.adapter.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.general.common.DevTypeData;
import com.talrivex.adapter.general.common.MOChangeInterface;
import com.talrivex.adapter.general.common.ReportData;
import com.talrivex.adapter.general.common.textdata.XMLTextData;
import com.talrivex.adapter.general.handle.GeneralAdapter;
import com.talrivex.adapter.general.handle.GeneralHandle;
import com.talrivex.adapter.general.handle.TextDataBuffer;
import com.talrivex.adapter.general.tool.testGeneralAdapter;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import stand.ReportDevice;

/**
 * The general adapter run from its harness on the XML report lines of run/general/SW1.txt, mapped
 * by device_1.xml, through both collectors; and the rules it rests on.
 */
public class GeneralAdapterTest {
	/** The first report of the harness output for the given alarm id, "" when there is none. */
	static String alarm(String out, String id) {
		// Cuts from the alarm's opening tag to the first closing ReportResult after it, so the
		// checks see only that report's fields.
		int i = out.indexOf("<alarm id=\"" + id + "\">");
		return i == -1 ? "" : out.substring(i, out.indexOf("</ReportResult>", i));
	}

	static void assertTwoAlarms(String out) {
		// Every assertion passes the whole output as its message, so a failure shows what the
		// harness printed.
		String first = alarm(out, "1001");
		assertTrue(first.contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>")
				&& first.contains("<sequenceId>1001</sequenceId>")
				&& first.contains("<eventTime>2024-05-01 10:20:30</eventTime>")
				&& first.contains("<perceivedSeverity>1</perceivedSeverity>")
				&& first.contains("<eventType>2</eventType>") && first.contains("<MOC>SwitchRack</MOC>")
				&& first.contains("<NMocId>1403</NMocId>") && first.contains("<neType>SW1</neType>")
				&& first.contains("<nmsname>SW1_NMS</nmsname>"), out);
		String second = alarm(out, "1002");
		assertTrue(second.contains("<MOI>/Switch=HZ_SW1/Module=1/Rack=2</MOI>")
				&& second.contains("<perceivedSeverity>2</perceivedSeverity>")
				&& second.contains("<eventType>5</eventType>"), out);
		// the operator event has type 2, which the report key does not take
		assertEquals("", alarm(out, "1003"), out);
		assertTrue(out.indexOf("<ReportResult sType=\"alarm\" isSend=\"true\">") != -1, out);
	}

	/** The style and object rows the mapping reads (inms is shared: loaded right before each run). */
	static void loadRows() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/general.sql");
	}

	@Test
	public void fileAndSocketCollectorsGiveAlarms() throws Exception {
		loadRows();
		// The file run gets at most 6 seconds; run stops the JVM after that and returns whatever
		// it printed.
		assertTwoAlarms(TestSupport.run(new File("general/file"), 6, testGeneralAdapter.class));

		File socket = new File("general/socket");
		Process device = TestSupport.start(socket, ReportDevice.class, "17401", "../SW1.txt");
		try {
			// Gives the device process a second to start before the adapter is run against it.
			Thread.sleep(1000);
			loadRows();
			assertTwoAlarms(TestSupport.run(socket, 6, testGeneralAdapter.class));
		} finally {
			// In finally, so the device process is stopped even when an assertion fails.
			device.destroy();
		}
		// the self-test mains: GeneralAdapter's only builds the adapter, GeneralHandle's is empty
		assertTrue(TestSupport.run(socket, 5, GeneralAdapter.class).contains("in GeneralAdapter new"));
		assertEquals("", TestSupport.run(socket, 5, GeneralHandle.class));
	}

	@Test
	public void reportsAreCutByTheStartAndEndFlags() throws Exception {
		// the flags of device_1.xml (the device table is not used: queryDB only looks for its reports)
		TextDataBuffer buffer = new TextDataBuffer(
				new DevTypeData("SW1_NMS", 1, "<alarm", "</alarm>", 1401, "Switch", true, true, true));
		// Lines outside a start and end flag pair, such as the first and fifth, are not part of
		// any report; a line holding both flags is a report by itself.
		for (String line : new String[] { "心跳", "<alarm id=\"1\">", "<type>1</type>", "</alarm>", "杂行",
				"<alarm id=\"2\"><type>1</type></alarm>", "<alarm id=\"3\">" })
			buffer.addLine(line);
		// two reports wait in the queue; the third is still being built
		assertEquals(2, buffer.getLeftCount());
		assertEquals(Arrays.asList("<alarm id=\"1\">", "<type>1</type>", "</alarm>"), buffer.fetchReport());
		assertEquals(Arrays.asList("<alarm id=\"2\"><type>1</type></alarm>"), buffer.fetchReport());
		assertEquals(0, buffer.getLeftCount());
	}

	@Test
	public void withoutAnEndFlagEachStartLineOpensTheNextReport() throws Exception {
		TextDataBuffer buffer = new TextDataBuffer(
				new DevTypeData("SW1_NMS", 1, "<alarm", null, 1401, "Switch", true, true, true));
		for (String line : new String[] { "<alarm id=\"1\">", "<type>1</type>", "</alarm>", "<alarm id=\"2\">" })
			buffer.addLine(line);
		// With no end flag, report 1 closes only when the next start line arrives, so the closing
		// tag stays inside it and the last start line leaves one report waiting.
		assertEquals(1, buffer.getLeftCount());
		assertEquals(Arrays.asList("<alarm id=\"1\">", "<type>1</type>", "</alarm>"), buffer.fetchReport());
	}

	static Element xml(String text) throws Exception {
		return new SAXBuilder().build(new StringReader(text)).getRootElement();
	}

	@Test
	public void valuesMoveByIndexAndAttributeAndKeysFollowTheirRelation() throws Exception {
		// Two key conditions on the type elements, then one value move from the second pos
		// element's slot attribute to the second slot under place.
		String keys = "<key><valueChange><srcLocation><alarm/><type/></srcLocation><compareValue>1</compareValue></valueChange>"
				+ "<valueChange><srcLocation><alarm/><type index=\"1\"/></srcLocation><compareValue>9</compareValue></valueChange></key>"
				+ "<valueChange><srcLocation><alarm/><pos index=\"1\" attributeName=\"slot\"/></srcLocation>"
				+ "<destLocation><alarm/><place/><slot index=\"1\"/></destLocation></valueChange>";
		XMLTextData data = new XMLTextData();
		data.setStringData("<alarm><type>2</type><type>9</type><pos slot=\"1\"/><pos slot=\"5\"/></alarm>");

		ReportData and = new ReportData(xml("<Report><keyRelation>and</keyRelation><reportName>R</reportName>" + keys + "</Report>"), 1);
		// The first key reads the first type, 2, against 1 and fails; the second reads index 1, 9,
		// against 9 and passes: so and gives false, or gives true.
		assertFalse(and.isReport(data, null));
		ReportData or = new ReportData(xml("<Report><keyRelation>or</keyRelation><reportName>R</reportName>" + keys + "</Report>"), 1);
		assertTrue(or.isReport(data, null));

		// Both methods do nothing, so no MO change alters the data before analysis.
		or.setMoChangeClass(new MOChangeInterface() {
			public void setChangePara(Element changePara) {
			}

			public void changeMoData(XMLTextData textData, Logger logger) {
			}
		});
		Element result = or.analyseTextData(data, null);
		// Writing index 1 of slot makes an empty slot at index 0 ahead of the value 5.
		assertEquals("<place><slot /><slot>5</slot></place>", new XMLOutputter().outputString(result.getChild("place")));
	}
}
