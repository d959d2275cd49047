package com.talrivex.adapter.report.handle.select;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class LineDefTest {
	@Test
	public void aKeyOutsideTheReportIsAnError() throws Exception {
		ReportContent rc = new ReportContent(new Vector<String>(Arrays.asList("+++ HZ_SW1", "ALARM 1001", "流水号 = 1001", "---    END")));
		assertEquals(1, new LineDef("流水号", "TOP", 1).getLine(rc));
		assertThrows(Exception.class, () -> new LineDef("告警名称", "TOP", 1).getLine(rc));
		assertThrows(Exception.class, () -> new LineDef("---", "BOTTOM", 1).getLine(rc));
	}
}
