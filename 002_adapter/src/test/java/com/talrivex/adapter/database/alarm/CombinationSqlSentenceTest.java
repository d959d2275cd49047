/*
 * Builds CombinationSqlSentence objects from a structure XML and a map of RawData definitions,
 * runs the SQL they produce on the reloaded EMS_ALARM table, and compares the ALARM_ID values it
 * returns. The tests cover resuming a query after the last row's string or date key, a delete
 * built from key columns, a key column that has no RawData, and the class's own main.
 */
package com.talrivex.adapter.database.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talrivex.TestSupport;
import com.talrivex.inms.common.adapter.RawData;
import com.talrivex.inms.common.adapter.RawDataValue;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The SQL that DBAdapter's data source builds from the structure element, run on alarmdb.EMS_ALARM
 * (rows 1, 2, 3 of sql/alarmdb.sql).
 */
public class CombinationSqlSentenceTest {
	@BeforeEach
	public void loadTables() throws Exception {
		TestSupport.runScript("sql/alarmdb.sql");
	}

	/** rawdata: "alias TABLE.COLUMN type" each. */
	static CombinationSqlSentence sentence(String structure, String... rawdata) throws Exception {
		Map map = new LinkedHashMap();
		for (String text : rawdata) {
			// Each entry must split into exactly three parts: alias, TABLE.COLUMN and type. For
			// example, "id EMS_ALARM.ALARM_ID 2" maps the alias id to ALARM_ID with type 2. The
			// alias becomes both the map key and the RawData name.
			String[] parts = text.split(" ");
			map.put(parts[0], new RawData(new Element("rawdata").setAttribute("name", parts[0])
					.setAttribute("location", parts[1]).setAttribute("type", parts[2])));
		}
		Element ele = new SAXBuilder().build(new StringReader(structure)).getRootElement();
		return new CombinationSqlSentence(map, ele, DatabaseType.MYSQL);
	}

	@Test
	public void theQueryResumesAfterAStringOrDateKeyOfTheLastRow() throws Exception {
		// Row 2's OBJ_NAME gets a $, spaces and single quotes, so resuming after that value tests
		// how such characters are put into the query.
		DBAdapterTest.update("update EMS_ALARM set OBJ_NAME = ? where ALARM_ID = ?", "/Ne=NE-1/Board=2 $1 'A'", 2);
		CombinationSqlSentence cs = sentence("<structure><EMS_ALARM><OBJ_NAME pk=\"true\" order=\"\"/></EMS_ALARM></structure>",
				"id EMS_ALARM.ALARM_ID 2", "moi EMS_ALARM.OBJ_NAME 1");
		assertEquals("[1, 2, 3]", DBAdapterTest.column(cs.createQuerySql(new HashMap(), false)).toString());
		RawDataValue row = new RawDataValue("alarm");
		// The last row's name is given with &apos; entities where the table holds quotes; resuming
		// after it must return only row 3.
		row.put("moi", "/Ne=NE-1/Board=2 $1 &apos;A&apos;");
		assertEquals("[3]", DBAdapterTest.column(cs.createQuerySql(cs.createKeyValueMap(row, DatabaseType.MYSQL), true)).toString());

		cs = sentence("<structure><EMS_ALARM><EVENT_TIME pk=\"true\" order=\"\"/></EMS_ALARM></structure>",
				"id EMS_ALARM.ALARM_ID 2", "time EMS_ALARM.EVENT_TIME 10");
		row = new RawDataValue("alarm");
		row.put("time", Timestamp.valueOf("2024-05-01 10:00:00"));
		// For the date key the result is [3, 2]: both rows follow the given time, and they come in
		// EVENT_TIME order rather than ALARM_ID order.
		assertEquals("[3, 2]", DBAdapterTest.column(cs.createQuerySql(cs.createKeyValueMap(row, DatabaseType.MYSQL), true)).toString());
	}

	@Test
	public void aDeleteTableNeedsEachKeyInTheRawDataWhereverItStands() throws Exception {
		// The two keys come after a column that is not a key, so the delete has to find them
		// wherever they stand among the columns.
		CombinationSqlSentence cs = sentence("<structure><EMS_ALARM delete=\"true\"><OBJ_NAME/><ALARM_ID pk=\"true\"/>"
				+ "<SEVERITY pk=\"true\"/></EMS_ALARM></structure>", "id EMS_ALARM.ALARM_ID 2", "severity EMS_ALARM.SEVERITY 2");
		RawDataValue row = new RawDataValue("alarm");
		row.put("id", 2);
		row.put("severity", 3);
		DBAdapterTest.update(cs.getDeleteSql(row).get(0));
		// Only row 2 is gone, the one row that matches both id 2 and severity 3.
		assertEquals("[1, 3]", DBAdapterTest.column("select ALARM_ID from EMS_ALARM").toString());

		// SEVERITY is a key here but has no RawData, so building the sentence fails.
		assertThrows(InvalidStructureException.class, () -> sentence("<structure><EMS_ALARM delete=\"true\">"
				+ "<ALARM_ID pk=\"true\"/><SEVERITY pk=\"true\"/></EMS_ALARM></structure>", "id EMS_ALARM.ALARM_ID 2"));
	}

	@Test
	public void mainPrintsItsCheck() throws Exception {
		assertEquals("right.", TestSupport.runMain(CombinationSqlSentence.class).trim());
	}
}
