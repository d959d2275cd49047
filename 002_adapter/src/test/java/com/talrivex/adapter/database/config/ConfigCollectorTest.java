package com.talrivex.adapter.database.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Each vendor collector started from its own main on the rows and files shipped under run/, then
 * the INMS rows read back.
 */
public class ConfigCollectorTest {
	/** The rows of a query on inmsdb, each as its columns joined by '|'. */
	static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection con = TestSupport.connect("inmsdb"); Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
				for (int i = 2; i <= n; i++)
					row.append('|').append(rs.getObject(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	static void load(String... scripts) throws Exception {
		TestSupport.runScript("sql/inmsdb.sql");
		for (String script : scripts)
			TestSupport.runScript("sql/" + script);
	}

	@Test
	public void cattExchangeGroupsOfficesBySwitchTypeAndReplacesTheLastRun() throws Exception {
		load("v_catt_exchange.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.catt.exchange.AdapterTest.class, "exchangecfg.xml");
		assertEquals("[1101|S1240, 1102|CC08, 1103|EWSD, 1104|F150, 1105|DMS100]",
				rows("select nGoiId,cGoiName from tGroupingInstant order by nGoiId").toString());
		// office 000 is left out; mach_id 21 is both CC08 and EWSD
		assertEquals("[Exchange=CC08/Office=B02|B02-城西局|3|1102, Exchange=CC08/Office=C03|C03-南郊局|3|1102, "
				+ "Exchange=DMS100/Office=D04|D04-北郊局|8|1105, Exchange=EWSD/Office=C03|C03-南郊局|4|1103, "
				+ "Exchange=S1240/Office=A01|A01-城东局|1|1101]",
				rows("select cMoiName,o.Disp_Name,DevType,nGoiId from tObjectInstant o, tMoi2Goi g "
						+ "where o.nMoiId=g.nMoiId order by cMoiName").toString());
	}
}
