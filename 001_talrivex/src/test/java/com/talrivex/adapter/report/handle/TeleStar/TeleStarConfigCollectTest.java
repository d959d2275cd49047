/*
 * Loads inms.sql and zxconfig.sql, removes one TSwitch2User row, then runs TeleStar_ConfigCollect
 * in telestar with menu choices 1 to 9 and then 0 fed on standard input. The test checks its
 * console text, the rows it leaves in the inms database, its error file and dbload.sql. The
 * helpers read GBK files under telestar and fetch single values by prepared query.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.utility.Md5;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * TeleStar_ConfigCollect from run/telestar, through its menu on standard input (every task, then
 * exit), on the ZX and 中创信测 stand-in databases of zxconfig.sql.
 */
public class TeleStarConfigCollectTest {
	/**
	 * Files are decoded as GBK, so the Chinese text in them compares as written.
	 */
	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get("telestar", file)), "GBK");
	}

	/** The first column of the first row, null when there is none. */
	static String value(Connection con, String sql, String... params) throws Exception {
		// Closing the statement also closes the result set it produced, so nothing is left open
		// when a value or null is returned.
		try (PreparedStatement stm = con.prepareStatement(sql)) {
			// JDBC parameter indices start at 1, so params[0] binds to the first ?.
			for (int i = 0; i < params.length; i++)
				stm.setString(i + 1, params[i]);
			ResultSet rst = stm.executeQuery();
			return rst.next() ? rst.getString(1) : null;
		}
	}

	@Test
	public void menuCopiesTheConfigurationIntoInms() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/zxconfig.sql");
		// The row keyed by this V5 interface's MD5 is deleted first, so the later NUserId check
		// can only see a row that the run itself inserts.
		String v5 = Md5.getMD5("/Switch=CC08/Office=HZC1/Module=3/V5Interface=1");
		try (Connection con = TestSupport.connect("inms");
				PreparedStatement stm = con.prepareStatement("delete from TSwitch2User where NSwiMoiId=?")) {
			stm.setString(1, v5);
			stm.executeUpdate();
		}
		Process p = TestSupport.start(new File("telestar"), TeleStar_ConfigCollect.class);
		try (OutputStream in = p.getOutputStream()) {
			// One choice per line; closing the stream after the last one ends the input, so the
			// menu never waits on a choice that will not come.
			in.write("1\n2\n3\n4\n5\n6\n7\n8\n9\n0\n".getBytes());
		}
		// All output is read before waitFor, so the child cannot block on a full output pipe;
		// readAllBytes returns only once the process closes its output.
		byte[] out = p.getInputStream().readAllBytes();
		// Bounds the wait to 60 seconds; if the process is still running, waitFor returns false
		// and the test fails.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		String text = new String(out, "GBK");
		assertTrue(text.contains("查询这种机型的交换局共1个") && text.contains("一共补充了1个模块记录"), text);

		try (Connection con = TestSupport.connect("inms")) {
			String shelf = "/Switch=S1240/Office=HZS1/Rack=R1/Shelf=S2";
			// The slot's parent id nFMoiId must be the MD5 of the shelf name, which ties the slot
			// row to its shelf.
			assertEquals(Md5.getMD5(shelf), value(con,
					"select nFMoiId from tObjectInstant where cMoiName=? and nMocId=205 and NCITYID=1", shelf + "/Slot=1"));
			assertEquals("惠州CC08局", value(con, "select Disp_Name from tObjectInstant where cMoiName=?", "/Switch=CC08/Office=HZC1"));
			// the module that only a V5 interface names is added by task 7
			assertEquals("209", value(con, "select nMocId from tObjectInstant where cMoiName=?", "/Switch=CC08/Office=HZC1/Module=4"));
			// value returns null when no row matches, so this asserts that the run adds no
			// instance with that display name.
			assertEquals(null, value(con, "select nMoiId from tObjectInstant where Disp_Name=?", "博罗CC08局"));
			assertEquals("U001", value(con, "select Cust_User_Id from TSwitch2User where NSwiMoiId=?",
					Md5.getMD5("/Switch=S1240/Office=HZS1/ModuleOffice=江北模块局")));
			// the user row (module 003, V5 01) is stripped of zeros as the V5 interface is
			assertEquals("2", value(con, "select NUserId from TSwitch2User where NSwiMoiId=?", v5));
			assertEquals("13", value(con, "select nGoiId from tMoi2Goi where nMoiId=?", Md5.getMD5("/Switch=CC08/Office=HZC1")));
			assertEquals(Md5.getMD5("/AnSystem=HUAWEI AN/BAM=HZOLT1/Module=3/V5Interface=2"), value(con,
					"select NBMoiId from TRelateMoi where NAMoiId=?", Md5.getMD5("/Switch=CC08/Office=HZC1/Module=3/V5Interface=2")));
			assertEquals("/AnSystem=HUAWEI AN/BAM=HZOLT1/NE=26/SH=1-0/FRM=1/SLOT=3/BOARD=ASL/PORT=5",
					value(con, "select CZENDPORTNAME from TTransCirEnd where Circuit_ID=2001"));
			assertEquals("/Switch=AXE10/Office=HZA1/DIP=DIP2", value(con, "select CZENDPORTNAME from TTransCirEnd where Circuit_ID=1001"));
			// the far office of circuit 1003 is unknown: its end stays NULL and the error file names it
			assertEquals("NULL", value(con, "select CZENDPORTNAME from TTransCirEnd where Circuit_ID=1003"));
			assertTrue(read("关联信息采集错误.txt").contains("找不到局龙门局"));
			String link = "/No7System=ZCXC NO7/SingLink=惠州汇接局_惠州S1240局_1";
			assertEquals(Md5.getMD5("/No7System=ZCXC NO7/SigPoint=惠州S1240局"),
					value(con, "select NZMoiId from TMOILink where NMoiId=?", Md5.getMD5(link)));
			// The signalling link is itself stored as an object instance, with its own class
			// number.
			assertEquals("1604", value(con, "select nMocId from tObjectInstant where cMoiName=?", link));
			assertEquals("41", value(con, "select nGoiId from tMoi2Goi where nMoiId=?", Md5.getMD5("/No7System=ZCXC NO7/SigPoint=惠州汇接局")));
		}
		// dbload.sql must carry the slot name quoted as an SQL string literal.
		assertTrue(read("dbload.sql").contains("'/Switch=S1240/Office=HZS1/Rack=R1/Shelf=S2/Slot=1'"));
	}
}
