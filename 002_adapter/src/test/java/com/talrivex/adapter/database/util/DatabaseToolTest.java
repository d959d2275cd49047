/*
 * Uses ConfigCollectorTest's load, which is given the SQL scripts a test needs, and rows, which
 * runs a query, optionally on a named database; its result is compared as text, with the columns
 * of a row joined by "|". Each test loads its scripts again before starting the tool's main
 * through runMain. The output of runMain, or the files and rows the tool writes, is then checked.
 * importLmoiToCircuit depends on order: it runs ImportCircuitData first because it maps the
 * circuits that tool inserts.
 */
package com.talrivex.adapter.database.util;

import static com.talrivex.adapter.database.config.ConfigCollectorTest.load;
import static com.talrivex.adapter.database.config.ConfigCollectorTest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Each database tool started from its own main on the rows and files shipped under run/, then the
 * rows (or files) it writes read back.
 */
public class DatabaseToolTest {
	@Test
	public void importConfigTypeDataLoadsTheAlcatelTypeNamesAsGb2312Bytes() throws Exception {
		load("v_alcatel_bn.sql");
		// The query converts the stored bytes as gb2312, so the names only read back correctly if
		// the tool stored GB2312 bytes.
		TestSupport.runMain(com.talrivex.adapter.database.config.alcatel.bn.ImportConfigTypeData.class);
		// a line without a name is left out
		assertEquals("[1|5|BN 3600, 1|13|BN 3600+, 5|240|2M数据板]", rows("v_alcatel_bn",
				"select main_type,sub_type,convert(cast(sub_type_name as binary) using gb2312) from tconfigtype_inms order by 1,2").toString());
	}

	@Test
	public void importFaultTypeToDbListsTheLucentNodeNames() throws Exception {
		load("inmsdb_tools.sql");
		String out = TestSupport.runMain(com.talrivex.adapter.database.config.lucent.sdh.ImportFaultTypeToDb.class);
		// Only checks that two node names appear in the printed list.
		assertTrue(out.contains("ISM-杭州") && out.contains("ADM16-上海"), out);
	}

	@Test
	public void outputDataFromTableDumpsEachListedTableToAFileOfItsOwn() throws Exception {
		load("inmsdb_tools.sql");
		TestSupport.runMain(OutputDataFromTable.class);
		// Each listed table goes to config/<table>.txt, with one GBK line per row and
		// tab-separated columns; empty columns still leave their tabs.
		assertEquals("1\t省公安厅\n2\t市电力局\n", new String(Files.readAllBytes(Paths.get("config/tUser.txt")), "GBK"));
		assertTrue(new String(Files.readAllBytes(Paths.get("config/tCircuit.txt")), "GBK")
				.startsWith("1\t杭宁2M0001\t杭州-宁波 2M\t\t\t"));
	}

	@Test
	public void deleteDataFromInmsDeletesTheObjectsOfTheLucentVersionAndThoseNamedUnderThem() throws Exception {
		load("inmsdb_tools.sql");
		TestSupport.runMain(DeleteDataFromInms.class);
		// Of the loaded object instances, only H1 remains.
		assertEquals("[H1]", rows("select nMoiId from tObjectInstant").toString());
	}

	@Test
	public void importDataListsTheAlarmElements() throws Exception {
		load("inmsdb_tools.sql");
		String out = TestSupport.runMain(ImportData.class);
		assertTrue(out.contains("ISM-杭州") && out.contains("SBS 2500"), out);
	}

	@Test
	public void importCircuitDataInsertsEachLineAsACircuitFrom500() throws Exception {
		load("inmsdb_tools.sql");
		// Ids start at 500 and rise by one per line; a line with no B-end device leaves DT_B
		// empty.
		TestSupport.runMain(ImportCircuitData.class);
		assertEquals("[500|杭绍2M0001|三级|PDH|局用电路|杭州局|绍兴局|SBS1/3/7|交换机A, 501|杭绍2M0002|三级|PDH|局用电路|杭州局|绍兴局|SBS2/5/1|]",
				rows("select Circuit_Id,State_Name,Circuit_Level,Service_Type,Circuit_Type,Station_A,Station_B,DT_A,DT_B "
						+ "from tCircuit where Circuit_Id>=500 order by 1").toString());
	}

	@Test
	public void importLmoiToCircuitMapsTheEndsOfTheImportedCircuits() throws Exception {
		load("inmsdb_tools.sql");
		TestSupport.runMain(ImportCircuitData.class);
		// Maps circuits 500 and 501, which ImportCircuitData inserted just before; the A end's MOI
		// is built from the node and the logical port.
		TestSupport.runMain(ImportLmoiToCircuit.class);
		// an empty B end gives no row
		assertEquals("[500|SBS1|3-PQ1-PPI-7|/TransSystem=HUAWEISDH/SDHNE=SBS1/LOGICPORT=3-PQ1-PPI-7, 500||交换机A|/associate=交换机A, "
				+ "501|SBS2|5-PQ1-PPI-1|/TransSystem=HUAWEISDH/SDHNE=SBS2/LOGICPORT=5-PQ1-PPI-1]",
				rows("select * from tlmoi2circuit order by 1,2 desc").toString());
	}

	@Test
	public void insertFaultTypeToDbLoadsTheLinesOfSixFieldsWithoutQuotes() throws Exception {
		load("inmsdb_tools.sql");
		TestSupport.runMain(InsertFaultTypeToDb.class);
		// Rows are sorted by id; the stored fields carry no quote characters.
		assertEquals("[1001|LOS|紧急|通信|信号丢失|检查光纤, 1002|AIS|主要|通信|告警指示信号|检查上游]",
				rows("select * from fault_info_inms order by 1").toString());
	}

	@Test
	public void moiMappingCircuitMapsThePortsOfKnownCircuits() throws Exception {
		load("inmsdb_tools.sql");
		// Only the ports of circuits 1 and 2 get a row, each with a MOI built from its node name
		// and port.
		TestSupport.runMain(MoiMappingCircuit.class);
		assertEquals("[1|ISM-杭州|3-1|/sdh=lucent/node=ISM-杭州/logicport=3-1, 2|ISM-宁波|5-2|/sdh=lucent/node=ISM-宁波/logicport=5-2]",
				rows("select * from tlmoi2circuit order by 1").toString());
	}

	@Test
	public void hangzhouCollectHaweiResourceDataCopiesTheNamesOfHuaweiNodesKnownOnBothSides() throws Exception {
		load("inmsdb_tools.sql", "v_util_hunan.sql");
		TestSupport.runMain(com.talrivex.adapter.database.util.hangzhou.CollectHaweiResourceData.class);
		// HW002 has no Huawei object and HW003 no resource row, so only HW001 is copied
		assertEquals("[HZ-OSN3500-1|HW001|803|OSN3500-1]", rows("v_util_hunan", "select * from tNeNameTranslate").toString());
	}

	@Test
	public void huizhouImportCircuitDataPrintsTheRelatedObjectNames() throws Exception {
		load("inmsdb_tools.sql");
		// Only checks that one circuit name appears at the start of a printed line.
		String out = TestSupport.runMain(com.talrivex.adapter.database.util.huizhou.ImportCircuitData.class);
		assertTrue(out.contains("\n惠州-博罗 2M"), out);
	}

	@Test
	public void hunanResourceReplacesTheObjectsOfEachCircuitByTheirNmsNames() throws Exception {
		load("inmsdb_tools.sql", "v_util_hunan.sql");
		TestSupport.runMain(com.talrivex.adapter.database.util.hunan.Resource.class);
		// a circuit missing from tCircuit gets id 0; a port of another NMS gives no row
		assertEquals("[0|/TransSystem=HUAWEI SDH/SdhNe=株洲OSN/SdhShelf=1/SdhSlot=5/SdhPort=PPI-2, "
				+ "301|/TransSystem=ECI SDH/Ne=长沙ECI/Shelf=1/Slot=3/Port=2M-1, "
				+ "301|/TransSystem=HUAWEI SDH/SdhNe=株洲OSN/SdhShelf=1/SdhSlot=5/SdhPort=PPI-1]",
				rows("v_util_hunan", "select Circuit_Id,cMoiName from tMoi2Circuit order by 1,2").toString());
		// nMoiId is the MD5 of the full MOI name, checked here for the ECI port.
		assertEquals("[" + com.talrivex.utility.Md5.getMD5("/TransSystem=ECI SDH/Ne=长沙ECI/Shelf=1/Slot=3/Port=2M-1") + "]",
				rows("v_util_hunan", "select nMoiId from tMoi2Circuit where cMoiName like '%ECI%'").toString());
	}

	@Test
	public void testPrintsTheTimeWithoutItsFraction() throws Exception {
		// trim drops the trailing line break of the printed time.
		assertEquals("2006-01-23 17:34:55", TestSupport.runMain(test.class).trim());
	}

	@Test
	public void getSequenceIdTakesABlockOfIdsFromPGetSeqAtEachCall() throws Exception {
		load();
		// main prints nothing.
		assertEquals("", TestSupport.runMain(com.talrivex.adapter.database.config.common.GetSequenceId.class));
		try (java.sql.Connection con = TestSupport.connect("inmsdb")) {
			// Each call takes a block of 20 ids: the first call returns 240400, the next 240420.
			assertEquals(240400, com.talrivex.adapter.database.config.common.GetSequenceId.getSequenceId("tSeqGroupingInstant", con));
			assertEquals(240420, com.talrivex.adapter.database.config.common.GetSequenceId.getSequenceId("tSeqGroupingInstant", con));
		}
	}
}
