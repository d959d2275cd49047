package com.talrivex.adapter.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.handle.select.SpecProblemTable;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

/** The conversions a template's sStyle and moiChange ask for, on the style tables of sql/inms.sql. */
public class StyleChangeTest {
	@Test
	public void stylesTranslateByTheirRulesOrDefault() throws Exception {
		// The style tables are loaded afresh, because other tests share the database.
		TestSupport.runScript("sql/inms.sql");
		Logger log = Logger.getLogger("dynlog");
		assertEquals("1", StyleChange.change("告警级别转换", "紧急", log));
		// no rule: the style's default; a default of -1 keeps the value
		assertEquals("4", StyleChange.change("告警级别转换", "未知", log));
		assertEquals("其它", StyleChange.change("告警分类转事件类型", "其它", log));
		// match style 1: the value holds the old value; 2: the old value holds the value
		assertEquals("5", StyleChange.change("告警分类转事件类型", "电源模块", log));
		assertEquals("2", StyleChange.change("告警分类转事件类型", "传输", log));
		// SW1 has a rule in the tables and gets the prefix. SW9 has none and keeps its MOI.
		assertEquals("/Switch=HZ_SW1/Module=3/Rack=1", StyleChange.getMoiChange("/Switch=SW1/Module=3/Rack=1", log));
		assertEquals("/Switch=SW9/Module=3", StyleChange.getMoiChange("/Switch=SW9/Module=3", log));
		// a specific problem stored under office and sequence number is read once
		SpecProblemTable.save("2330", "77", "中继电路故障", log);
		assertEquals("中继电路故障", StyleChange.change("DBSpecificProblem", "2330,77", log));
		// A second read finds nothing stored and gives back the value as passed.
		assertEquals("2330,77", StyleChange.change("DBSpecificProblem", "2330,77", log));
	}

	@Test
	public void theStyleListNamesEveryStyle() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		// The comparison is of lists, so the order of the names counts as well.
		assertEquals(Arrays.asList("告警级别转换", "告警分类转事件类型"), Arrays.asList(StyleChange.getStyleName()));
	}
}
