/*
 * Checks LineDef.getLine and ForVertical.analyse on small ReportContent objects built straight
 * from lists of lines.
 */
package com.talrivex.adapter.report.handle.select;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.StringReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

public class LineDefTest {
	@Test
	public void aKeyOutsideTheReportIsAnError() throws Exception {
		ReportContent rc = new ReportContent(new Vector<String>(Arrays.asList("+++ HZ_SW1", "ALARM 1001", "流水号 = 1001", "---    END")));
		assertEquals(1, new LineDef("流水号", "TOP", 1).getLine(rc));
		// 告警名称 is in none of the four lines, so getLine throws instead of returning a line.
		assertThrows(Exception.class, () -> new LineDef("告警名称", "TOP", 1).getLine(rc));
		assertThrows(Exception.class, () -> new LineDef("---", "BOTTOM", 1).getLine(rc));
	}

	@Test
	public void aForVerticalWithoutAColumnWidthEnds() throws Exception {
		ReportContent rc = new ReportContent(new Vector<String>(Arrays.asList("+++ HZ_SW1", "ALARM 1001", "---    END")));
		// START sits on row 0 and END on row 2, both keyed by LINESTART at column 0, and no column
		// width is given.
		Element e = new SAXBuilder().build(new StringReader("<ForVertical>"
				+ "<Position sType=\"START\"><LineDefine iRow=\"0\"/><ColDefine><ColKey sKey=\"LINESTART\"/><Col iCol=\"0\"/></ColDefine></Position>"
				+ "<Position sType=\"END\"><LineDefine iRow=\"2\"/><ColDefine><ColKey sKey=\"LINESTART\"/><Col iCol=\"0\"/></ColDefine></Position>"
				+ "</ForVertical>")).getRootElement();
		Element parent = new Element("alarm");
		// The five-second preemptive timeout runs analyse on its own thread, so a loop that never
		// ends fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new ForVertical(e).analyse(parent, rc, false));
		// With no fields defined, analyse must add no child element to parent.
		assertEquals(0, parent.getChildren().size());
	}
}
