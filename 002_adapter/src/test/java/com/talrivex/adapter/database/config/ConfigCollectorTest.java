/*
 * Runs each vendor's configuration collector through TestSupport, mostly by calling its main in
 * this JVM with runMain and a profile name, and then reads the INMS tables back with rows. rows
 * turns each result row into one '|'-joined string, so a whole result can be compared as one list
 * text. load runs inmsdb.sql and then the vendor's source scripts, so each test starts from the
 * rows those scripts set up. Several tests run a collector twice to show that a rerun leaves one
 * copy of each row. Some edit a shipped file or source table to show how bad input is handled,
 * restoring edited files in finally.
 */
package com.talrivex.adapter.database.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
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
	public static List<String> rows(String sql) throws Exception {
		// The default database is inmsdb, which holds the INMS tables the assertions read.
		return rows("inmsdb", sql);
	}

	/** The rows of a query on a database, each as its columns joined by '|'. */
	public static List<String> rows(String db, String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection con = TestSupport.connect(db); Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				// String.valueOf turns SQL NULL into null, which is why a station without a parent
				// shows as |null below; columns are joined in query order.
				StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
				for (int i = 2; i <= n; i++)
					row.append('|').append(rs.getObject(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	public static void load(String... scripts) throws Exception {
		// inmsdb.sql runs first, then each named script from the sql folder.
		TestSupport.runScript("sql/inmsdb.sql");
		for (String script : scripts)
			TestSupport.runScript("sql/" + script);
	}

	@Test
	public void cattExchangeGroupsOfficesBySwitchTypeAndReplacesTheLastRun() throws Exception {
		load("v_catt_exchange.sql");
		// Two runs: a result with one copy of each row shows that the second run replaces the
		// first.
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
	@Test
	public void cattMonitorWritesHostsProcessesAndLinksBetweenHosts() throws Exception {
		load();
		TestSupport.runMain(com.talrivex.adapter.database.config.catt.monitor.AdapterTest.class, "monitorcfg.xml");
		// A single group, 3201, is written for the monitored network.
		assertEquals("[3201|自身网络监控]", rows("select nGoiId,cGoiName from tGroupingInstant").toString());
		assertEquals("[NetMonitor/Host=127.0.0.1|采集机|3201, NetMonitor/Host=127.0.0.2|数据库服务器|3201]",
				rows("select cMoiName,o.Disp_Name,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// Processes (MOC 2003) hang under their host through nFMoiId.
		assertEquals("[NetMonitor/Host=127.0.0.1/Process=agent|NetMonitor/Host=127.0.0.1, "
				+ "NetMonitor/Host=127.0.0.1/Process=collector|NetMonitor/Host=127.0.0.1, "
				+ "NetMonitor/Host=127.0.0.2/Process=mariadb|NetMonitor/Host=127.0.0.2]",
				rows("select p.cMoiName,h.cMoiName from tObjectInstant p, tObjectInstant h "
						+ "where p.nMocId=2003 and p.nFMoiId=h.nMoiId order by 1").toString());
		// The link row points at its two hosts through nAMoiId and nZMoiId.
		assertEquals("[NetMonitor/Link=127.0.0.1-127.0.0.2|NetMonitor/Host=127.0.0.1|NetMonitor/Host=127.0.0.2]",
				rows("select o.cMoiName,a.cMoiName,z.cMoiName from tMoiLink l, tObjectInstant o, tObjectInstant a, "
						+ "tObjectInstant z where l.nMoiId=o.nMoiId and l.nAMoiId=a.nMoiId and l.nZMoiId=z.nMoiId").toString());

		// a rerun whose profile lacks a part fails and keeps the last data
		String profile = new String(Files.readAllBytes(Paths.get("xmlfile/config/monitorcfg.xml")), "ISO-8859-1");
		// Replacing topolink> renames both the opening and the closing tag, so the profile stays
		// well formed but has no topolink part.
		Files.write(Paths.get("xmlfile/config/monitor_nolink.xml"), profile.replace("topolink>", "links>").getBytes("ISO-8859-1"));
		List<String> kept = rows("select cMoiName from tObjectInstant order by 1");
		// runMain calls main by reflection, so the collector's failure arrives wrapped in
		// InvocationTargetException.
		assertThrows(InvocationTargetException.class, () -> TestSupport.runMain(
				com.talrivex.adapter.database.config.catt.monitor.AdapterTest.class, "monitor_nolink.xml"));
		// The object names before and after the failed run are equal.
		assertEquals(kept, rows("select cMoiName from tObjectInstant order by 1"));
	}

	@Test
	public void dcnPutsNodesOfTheFileIntoTheirGroups() throws Exception {
		load();
		TestSupport.runMain(com.talrivex.adapter.database.config.dcn.AdapterTest.class);
		// The groups form a tree: 3601 under 17, and 3602 and 3603 under 3601.
		assertEquals("[17|DCN专业|1, 3601|DCN网络|17, 3602|核心层|3601, 3603|接入层|3601]",
				rows("select nGoiId,cGoiName,nFGoiId from tGroupingInstant order by 1").toString());
		// a node of a group that the config does not list goes to group 0
		assertEquals("[DCN/Router=10.0.0.1|核心路由器|NE40|3602, DCN/Router=10.0.1.1|接入交换机|S3700|3603, "
				+ "DCN/Router=10.0.2.1|汇聚交换机|S5700|0]",
				rows("select cMoiName,o.Disp_Name,Type,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
	}

	@Test
	public void dcnOfCollectType2WritesSqlFilesInstead() throws Exception {
		load();
		Path cfg = Paths.get("xmlfile/config/dcncfg.xml");
		byte[] text = Files.readAllBytes(cfg);
		try {
			// The file is GB2312 text, so it is decoded and encoded with that charset to change
			// only the type.
			Files.write(cfg, new String(text, "GB2312").replace("<type>1</type>", "<type>2</type>").getBytes("GB2312"));
			TestSupport.runMain(com.talrivex.adapter.database.config.dcn.AdapterTest.class);
		} finally {
			// The original bytes are written back even when the run fails, so later tests see
			// collect type 1.
			Files.write(cfg, text);
		}
		// With type 2 no object rows are inserted; the statements go to insert.sql and delete.sql
		// under data/dcn.
		assertEquals(0, rows("select * from tObjectInstant").size());
		String insert = new String(Files.readAllBytes(Paths.get("data/dcn/insert.sql")), "GBK");
		assertTrue(insert.contains("values(3602,'核心层',2201,3601,0,0,0)") && insert.contains("'DCN/Router=10.0.2.1'")
				&& insert.contains("insert into tMoi2Goi(nMoiId,nGoiId) "), insert);
		assertTrue(new String(Files.readAllBytes(Paths.get("data/dcn/delete.sql")), "GBK")
				.contains("delete from tGroupingInstant where nGoiId=17"));
	}

	@Test
	public void eciWritesItsFixedNodesShelvesSlotsAndPortsUnderEachOther() throws Exception {
		load();
		TestSupport.runMain(com.talrivex.adapter.database.config.eci.AdapterTest.class);
		// 3+3+42+54 = 102 objects in all, of which the next assert finds three put into group 822.
		assertEquals("[602|3, 603|3, 604|42, 605|54]",
				rows("select nMocId,count(*) from tObjectInstant group by nMocId").toString());
		assertEquals("[3|822]", rows("select count(*),nGoiId from tMoi2Goi group by nGoiId").toString());
		// every shelf, slot and port hangs under a row that was written
		assertEquals("[0]", rows("select count(*) from tObjectInstant c where nMocId<>602 and not exists "
				+ "(select 1 from tObjectInstant p where p.nMoiId=c.nFMoiId)").toString());
	}

	@Test
	public void emersonPowerWritesStationsAndTheirEquipmentOnceOverReruns() throws Exception {
		load("v_emerson_power.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.emerson.power.AdapterTest.class);
		// equipment of station 9, which does not exist, is left out
		assertEquals("[Power=Emerson/Station=城东机房|城东机房|null, Power=Emerson/Station=城东机房/Equipment=蓄电池组|蓄电池组|Power=Emerson/Station=城东机房, "
				+ "Power=Emerson/Station=城东机房/Equipment=高频开关电源|高频开关电源|Power=Emerson/Station=城东机房, "
				+ "Power=Emerson/Station=城西机房|城西机房|null, Power=Emerson/Station=城西机房/Equipment=空调|空调|Power=Emerson/Station=城西机房]",
				rows("select c.cMoiName,c.Disp_Name,p.cMoiName from tObjectInstant c left join tObjectInstant p on p.nMoiId=c.nFMoiId order by 1").toString());
		// Only the two stations are put into group 1603; their equipment hangs under them without
		// a group row.
		assertEquals("[2|1603]", rows("select count(*),nGoiId from tMoi2Goi group by nGoiId").toString());
	}

	@Test
	public void emersonPowerwgPutsStationsIntoAreaAndStationGroups() throws Exception {
		load("v_emerson_powerwg.sql");
		TestSupport.runMain(com.talrivex.adapter.database.config.emerson.powerwg.AdapterTest.class, "emersonwgcfg.xml");
		// Area groups 1701 and 1702 sit under 16, with one sub-area group under each.
		assertEquals("[1701|东区|16, 1702|西区|16, 1703|东区一片|1701, 1704|西区一片|1702]",
				rows("select nGoiId,cGoiName,nFGoiId from tGroupingInstant order by 1").toString());
		// Station names carry their area in front, as in 东区-城东机房. 东郊机房 is put in area group 1701
		// directly, and the other two go into sub-area groups 1703 and 1704.
		assertEquals("[Power=EmersonWG/Station=东区-东郊机房|1701, Power=EmersonWG/Station=东区-城东机房|1703, "
				+ "Power=EmersonWG/Station=西区-城西机房|1704]",
				rows("select cMoiName,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		assertEquals("[Power=EmersonWG/Station=东区-东郊机房/Equipment=蓄电池组, Power=EmersonWG/Station=东区-城东机房/Equipment=高频开关电源, "
				+ "Power=EmersonWG/Station=西区-城西机房/Equipment=空调]",
				rows("select c.cMoiName from tObjectInstant c, tObjectInstant p where p.nMoiId=c.nFMoiId order by 1").toString());
	}

	@Test
	public void emersonPowerwgLeavesOutAStationUnderNoAreaOverReruns() throws Exception {
		load("v_emerson_powerwg.sql");
		try (Connection con = TestSupport.connect("v_emerson_powerwg"); Statement stmt = con.createStatement()) {
			// Adds a fourth station; after two runs there are still three stations of MOC 1001, so
			// it is left out and nothing is doubled.
			stmt.executeUpdate("insert into CfgStation values(103, '南郊机房', 9, 0, 3)");
		}
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.emerson.powerwg.AdapterTest.class, "emersonwgcfg.xml");
		assertEquals("[3]", rows("select count(*) from tObjectInstant where nMocId=1001").toString());
	}

	@Test
	public void hpBitsWritesDevicesIntoGroup2002OnceOverReruns() throws Exception {
		load("v_hp_bits.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.hp.bits.AdapterTest.class);
		// Both devices land in group 2002 once, with their type and display name.
		assertEquals("[Sync=HP BITS/BitsNe=1001|PRS|中心局/BITS主钟|2002, Sync=HP BITS/BitsNe=1002|LPR|城东局/BITS从钟|2002]",
				rows("select cMoiName,Type,o.Disp_Name,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
	}

	@Test
	public void hwRmsWritesTheNetworkTreeGroupsAndLinksBetweenItsNodes() throws Exception {
		load("v_hw_rms.sql");
		// MOI names write a '/' of a display name as '-': the node shown as 城东/A1 has the MOI name
		// SDHNE=城东-A1.
		TestSupport.runMain(com.talrivex.adapter.database.config.hw.rms.AdapterTest.class);
		// a node whose parent names no subnetmap key goes to group -1
		assertEquals("[TransSystem=HUAWEISDH/SDHNE=南郊C1|-1|2, TransSystem=HUAWEISDH/SDHNE=城东-A1|2100|4, "
				+ "TransSystem=HUAWEISDH/SDHNE=城西B1|2101|2]",
				rows("select cMoiName,nGoiId,nRateId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// The subnet groups 2100 and 2101 are the only groups written.
		assertEquals("[2100|东区, 2101|西区]", rows("select nGoiId,cGoiName from tGroupingInstant order by 1").toString());
		// ports by board: a board of class 0 has path_num ports
		assertEquals("[PQ1|3|1, SL16|1|4, SL4|2|3]", rows("select s.Disp_Name,count(*),max(p.nRateId) from tObjectInstant p, "
				+ "tObjectInstant s where p.nMocId=605 and p.nFMoiId=s.nMoiId group by s.Disp_Name order by 1").toString());
		// the ends of the links between nodes (ids above 100000) are the node rows, '/' in a name included;
		// a link to an unknown NE is left out
		assertEquals("[城东/A1|城西B1, 城西B1|南郊C1]", rows("select a.Disp_Name,z.Disp_Name from tMoiLink l, tObjectInstant a, "
				+ "tObjectInstant z where l.nAMoiId=a.nMoiId and l.nZMoiId=z.nMoiId order by 1").toString());
	}

	@Test
	public void hwT2000OnlyPrintsAndStopsAtItsThreePartTableName() throws Exception {
		load("v_hw_t2000.sql");
		String out = TestSupport.runMain(com.talrivex.adapter.database.config.hw.t2000.AdapterTest.class, "hwt2000cfg.xml");
		// The query text with the three-part name inmsdb..tbl_Submap is printed, and the run
		// writes neither objects nor groups.
		assertTrue(out.contains("select SubmapID,LabelName from inmsdb..tbl_Submap"), out);
		assertEquals("[0|0]", rows("select (select count(*) from tObjectInstant),(select count(*) from tGroupingInstant)").toString());
	}

	@Test
	public void lucentSdhWritesTheVersionGroupTreeAndPortsWithTheirRatesOnceOverReruns() throws Exception {
		load("v_lucent_sdh.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.lucent.sdh.AdapterTest.class, "lucentcfg.xml");
		// Version group 2301 sits under 8, with 2304 below it and 2305 below that.
		assertEquals("[2301|朗讯七期|8, 2304|华东|2301, 2305|杭州|2304]",
				rows("select nGoiId,cGoiName,nFGoiId from tGroupingInstant order by 1").toString());
		// ISM-杭州/1 keeps its '/' in the display name, while the port MOI names below write it as
		// ISM-杭州-1.
		assertEquals("[ADM16-上海|2304, ADM4-杭州|2305, AM1-杭州|2305, ISM-杭州/1|2305]",
				rows("select o.Disp_Name,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// slot names and port names come from the mapping; the ISM slot out of use is left out
		assertEquals("[TransSystem=LUCENT SDH/SdhNe=ADM16-上海/SdhShelf=1/SdhSlot=5/SdhPort=1|STM16-1|4, "
				+ "TransSystem=LUCENT SDH/SdhNe=ADM4-杭州/SdhShelf=1/SdhSlot=61/SdhPort=1|2M-1|0, "
				+ "TransSystem=LUCENT SDH/SdhNe=ADM4-杭州/SdhShelf=1/SdhSlot=61/SdhPort=2|2M-2|0, "
				+ "TransSystem=LUCENT SDH/SdhNe=AM1-杭州/SdhShelf=1/SdhSlot=7/SdhPort=1|S1.1-1|2, "
				+ "TransSystem=LUCENT SDH/SdhNe=ISM-杭州-1/SdhShelf=1/SdhSlot=12/SdhPort=1|STM1-1|2, "
				+ "TransSystem=LUCENT SDH/SdhNe=ISM-杭州-1/SdhShelf=1/SdhSlot=12/SdhPort=2|STM1-2|1]",
				rows("select cMoiName,Disp_Name,nRateId from tObjectInstant where nMocId=605 order by 1").toString());
		// Slots (MOC 604) point at their node through nNeId.
		assertEquals("[ADM16-上海|LPU-2.5G, ADM4-杭州|TPU-2/16, AM1-杭州|LPU-155, ISM-杭州/1|OI-155]",
				rows("select n.Disp_Name,s.Disp_Name from tObjectInstant s, tObjectInstant n where s.nMocId=604 "
						+ "and n.nMoiId=s.nNeId order by 1").toString());
	}

	@Test
	public void siemensEnmsBuildsTheNetworkFromItsFiles() throws Exception {
		load();
		TestSupport.runMain(com.talrivex.adapter.database.config.siements.enms.AdapterTest.class);
		assertEquals("[2400|华东, 2401|华南]", rows("select nGoiId,cGoiName from tGroupingInstant order by 1").toString());
		// a line with a fourth field is read like the others
		assertEquals("[SMA1-广州|SMA1|2401, SMA16/杭州|SMA16|2400, SMA4-宁波|SMA4|2400]",
				rows("select o.Disp_Name,Type,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// ports by card type, with their numbers as names; the slot of an unknown element is left out
		assertEquals("[TransSystem=SIEMENS SDH/SdhNe=SMA16-杭州/SdhShelf=1/SdhSlot=3|1|1|4, "
				+ "TransSystem=SIEMENS SDH/SdhNe=SMA16-杭州/SdhShelf=1/SdhSlot=5|4|1,2,3,4|1, "
				+ "TransSystem=SIEMENS SDH/SdhNe=SMA4-宁波/SdhShelf=1/SdhSlot=2|2|1,2|3]",
				rows("select s.cMoiName,count(*),group_concat(p.Disp_Name order by p.Disp_Name),max(p.nRateId) from tObjectInstant p, "
						+ "tObjectInstant s where p.nMocId=605 and p.nFMoiId=s.nMoiId group by s.cMoiName order by 1").toString());
		// The three slots are the ones listed with ports above.
		assertEquals(3, rows("select * from tObjectInstant where nMocId=604").size());
		// each shelf takes its element's type
		assertEquals("[SMA1, SMA16, SMA4]", rows("select Type from tObjectInstant where nMocId=603 order by 1").toString());
		// Links run from SMA16 to SMA4 and from SMA4 to SMA1; ordering by the second column
		// descending fixes their order.
		assertEquals("[SMA16/杭州|SMA4-宁波, SMA4-宁波|SMA1-广州]", rows("select a.Disp_Name,z.Disp_Name from tMoiLink l, "
				+ "tObjectInstant a, tObjectInstant z where l.nAMoiId=a.nMoiId and l.nZMoiId=z.nMoiId order by 2 desc").toString());

		// a card type whose port count is no number has no ports; the card types after it keep theirs
		load();
		// cardtype.txt is rewritten with an OHA line whose port count is '-', placed before the
		// shipped lines.
		Path types = Paths.get("data/siemens/cardtype.txt");
		byte[] text = Files.readAllBytes(types);
		try {
			Files.write(types, "OHA|-|-|155M\n".getBytes());
			Files.write(types, text, StandardOpenOption.APPEND);
			TestSupport.runMain(com.talrivex.adapter.database.config.siements.enms.AdapterTest.class);
		} finally {
			// The shipped bytes are written back even when the run fails.
			Files.write(types, text);
		}
		// 7 ports, the 1 + 4 + 2 of the first run, so the card types after the bad line still gave
		// all their ports.
		assertEquals("[7]", rows("select count(*) from tObjectInstant where nMocId=605").toString());
	}

	@Test
	public void siemensTnmsWritesOnlyTheGroupsOfItsFile() throws Exception {
		load();
		TestSupport.runMain(com.talrivex.adapter.database.config.siements.tnms.AdapterTest.class);
		// Both groups hang under 8, and no object row is written.
		assertEquals("[2500|华东|8, 2501|华南|8]", rows("select nGoiId,cGoiName,nFGoiId from tGroupingInstant order by 1").toString());
		assertEquals("[0]", rows("select count(*) from tObjectInstant").toString());
	}

	@Test
	public void sinoBitsWritesDevicesCardsAndInputPortsOnceOverReruns() throws Exception {
		load("v_sino_bits.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.sino.bits.AdapterTest.class);
		// device 0 is left out; an input card (type 50) is named without its input and gets it as a port
		assertEquals("[Sync=SINO BITS/BitsNe=中心局-BITS|BITS-A, Sync=SINO BITS/BitsNe=中心局-BITS/BitsCard=CLK-1|时钟卡, "
				+ "Sync=SINO BITS/BitsNe=中心局-BITS/BitsCard=IN-2|输入卡, Sync=SINO BITS/BitsNe=中心局-BITS/BitsCard=IN-2/BitsPort=1|2M输入, "
				+ "Sync=SINO BITS/BitsNe=城东局BITS|BITS-B, Sync=SINO BITS/BitsNe=城东局BITS/BitsCard=CLK-1|时钟卡]",
				rows("select cMoiName,Type from tObjectInstant order by 1").toString());
		// The two devices are the only grouped objects, both in 2001.
		assertEquals("[2|2001]", rows("select count(*),nGoiId from tMoi2Goi group by nGoiId").toString());
	}

	@Test
	public void sinoBitsWritesAnInputCardOnceWithEachOfItsInputs() throws Exception {
		load("v_sino_bits.sql");
		try (Connection con = TestSupport.connect("v_sino_bits"); Statement stmt = con.createStatement()) {
			// A second input card on device 1, whose name IN-2-2 ends in its input number.
			stmt.executeUpdate("insert into DeviceCardCfg values(1, 'IN-2-2', 50)");
		}
		TestSupport.runMain(com.talrivex.adapter.database.config.sino.bits.AdapterTest.class);
		// Card IN-2 is written once, with ports 1 and 2 taken from the trailing numbers of the two
		// card names.
		assertEquals("[Sync=SINO BITS/BitsNe=中心局-BITS/BitsCard=IN-2, Sync=SINO BITS/BitsNe=中心局-BITS/BitsCard=IN-2/BitsPort=1, "
				+ "Sync=SINO BITS/BitsNe=中心局-BITS/BitsCard=IN-2/BitsPort=2]",
				rows("select cMoiName from tObjectInstant where cMoiName like '%IN-2%' order by 1").toString());
	}

	@Test
	public void utNetman2000ReplacesItsMapsAndNodesAndKeepsOtherObjectsOfItsDevType() throws Exception {
		load("v_ut_netman2000.sql");
		try (Connection con = TestSupport.connect("inmsdb"); Statement stmt = con.createStatement()) {
			// An object the collector did not write, of UT device type 2401, with MOC 1403 and the
			// MOI id 'X'.
			stmt.executeUpdate("insert into tObjectInstant(nMoiId,nMocId,cMoiName,DevType) values('X',1403,'板卡',2401)");
		}
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.ut.netman2000.AdapterTest.class);
		assertEquals("[2600|城区, 2601|郊区]", rows("select nGoiId,cGoiName from tGroupingInstant order by 1").toString());
		// A '/' in a name is kept in Disp_Name and shows as '-' in the MOI name.
		assertEquals("[Access=UT NETMAN2000/AccessNe=城区-端局1|城区/端局1|2600, Access=UT NETMAN2000/AccessNe=城区端局2|城区端局2|2600, "
				+ "Access=UT NETMAN2000/AccessNe=郊区端局1|郊区端局1|2601]",
				rows("select cMoiName,o.Disp_Name,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// an object of the device type outside the group range is not a link, so it stays
		assertEquals("[板卡]", rows("select cMoiName from tObjectInstant where nMocId=1403").toString());
	}

	@Test
	public void utNetman4000WritesTwoLevelsOfMapsTheirNodesAndLinksOnceOverReruns() throws Exception {
		load("v_ut_netman4000.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.ut.netman4000.AdapterTest.class, "utnetman4000cfg.xml");
		// Map group 2701 sits under 24, with 2702 and 2703 under it.
		assertEquals("[2701|东区|24, 2702|东区一片|2701, 2703|东区二片|2701]",
				rows("select nGoiId,cGoiName,nFGoiId from tGroupingInstant order by 1").toString());
		// a map symbol without a managed object is left out
		assertEquals("[东区端局1|2702, 东区端局2|2703]",
				rows("select o.Disp_Name,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// The link's display name joins its two end names with '-'.
		assertEquals("[东区端局1-东区端局2|东区端局1|东区端局2]", rows("select o.Disp_Name,a.Disp_Name,z.Disp_Name from tMoiLink l, "
				+ "tObjectInstant o, tObjectInstant a, tObjectInstant z where o.nMoiId=l.nMoiId and l.nAMoiId=a.nMoiId and l.nZMoiId=z.nMoiId").toString());
	}

	@Test
	public void utPhsWritesGatewaysAndControllersInVendorAndBureauGroupsAndTheirStations() throws Exception {
		load();
		// The same profile, utphscfg.xml, is also given to the UT IPAS run below.
		TestSupport.runMain(com.talrivex.adapter.database.config.ut.phs.AdapterTest.class, "utphscfg.xml");
		// vendor and bureau NULL become 未知
		assertEquals("[2403|UT小灵通核心侧|24, 2800|UT小灵通无线侧|24, 2802|UT斯达康|2800, 2803|未知|2800, 2804|城东分局|2802, "
				+ "2805|城西分局|2802, 2806|未知|2803]", rows("select nGoiId,cGoiName,nFGoiId from tGroupingInstant order by 1").toString());
		// Gateways go to core-side group 2403, and controllers to the bureau groups under the
		// wireless side.
		assertEquals("[PHS=UT/Csc=CSC-城东|2804, PHS=UT/Csc=CSC-城西|2805, PHS=UT/Csc=CSC-郊区|2806, PHS=UT/Gw=GW-杭州1|2403, PHS=UT/Gw=GW-杭州2|2403]",
				rows("select cMoiName,nGoiId from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId order by 1").toString());
		// a station whose controller is not in the CSC file is left out
		assertEquals("[PHS=UT/Csc=CSC-城东/Cs=101|PHS=UT/Csc=CSC-城东, PHS=UT/Csc=CSC-城东/Cs=102|PHS=UT/Csc=CSC-城东, "
				+ "PHS=UT/Csc=CSC-郊区/Cs=301|PHS=UT/Csc=CSC-郊区]",
				rows("select c.cMoiName,p.cMoiName from tObjectInstant c, tObjectInstant p where c.nMocId=1407 and p.nMoiId=c.nFMoiId order by 1").toString());
		// Three stations, 101, 102 and 301, the ones under known controllers.
		assertEquals(3, rows("select * from tObjectInstant where nMocId=1407").size());
	}

	@Test
	public void utIpasOnlyConnectsAndWritesNothing() throws Exception {
		load();
		String out = TestSupport.runMain(com.talrivex.adapter.database.config.ut.ipas.AdapterTest.class, "utphscfg.xml");
		// The profile name is echoed, and no object or group row is written.
		assertTrue(out.contains("XmlConfigName: utphscfg.xml"), out);
		assertEquals("[0|0]", rows("select (select count(*) from tObjectInstant),(select count(*) from tGroupingInstant)").toString());
	}

	@Test
	public void zxE300WritesTheNodeBayShelfSlotPortTreeWithTypeNamesFromItsFiles() throws Exception {
		load("v_zx_e300.sql");
		// Here the entry class is Agent, not the AdapterTest the other vendors use.
		TestSupport.runMain(com.talrivex.adapter.database.config.zx.e300.Agent.class);
		// an element of Type 60 or below is left out; a port listed twice for a board type counts once
		assertEquals("[702|2|ZXWM-M900, 703|2|标准机架, 704|2|主子架, 705|3|OMU,OTU, 706|5|客户侧光口,线路侧光口]",
				rows("select nMocId,count(*),group_concat(distinct Type order by Type) from tObjectInstant group by nMocId").toString());
		// every level below the element hangs under a row that was written
		assertEquals("[0]", rows("select count(*) from tObjectInstant c where nMocId<>702 and not exists "
				+ "(select 1 from tObjectInstant p where p.nMoiId=c.nFMoiId)").toString());
		// The port of slot 5 is named from the port types, with uppercase level names and a
		// leading '/'.
		assertEquals("[/TRANSSYSTEM=ZTEDWDM/DWDMNE=杭州-M900/DWDMBAY=1/DWDMSHELF=1/DWDMSLOT=5/DWDMPORT=1|线路侧光口]",
				rows("select cMoiName,Disp_Name from tObjectInstant where cMoiName like '%SLOT=5/%'").toString());

		// a run whose source lacks a table fails and writes nothing
		load("v_zx_e300.sql");
		// load ran again, so inmsdb is back to its start rows and the source is complete before
		// one of its tables is dropped.
		try (Connection con = TestSupport.connect("v_zx_e300"); Statement stmt = con.createStatement()) {
			stmt.executeUpdate("drop table wv3_BoardInstall");
		}
		assertThrows(InvocationTargetException.class,
				() -> TestSupport.runMain(com.talrivex.adapter.database.config.zx.e300.Agent.class));
		// No object rows after the reload shows that the failing run wrote nothing at all.
		assertEquals("[0]", rows("select count(*) from tObjectInstant").toString());
	}

	/** A text of umse100's INMS rows, which hold GB2312 bytes as ISO-8859-1 text. */
	static String gb(String latin1) throws Exception {
		// Each char is taken back as its ISO-8859-1 byte and the bytes are decoded as GB2312. The
		// digits and '|' that rows joins in are ASCII and come through unchanged, so a whole row
		// can be decoded at once.
		return latin1 == null ? null : new String(latin1.getBytes("ISO-8859-1"), "GB2312");
	}

	@Test
	public void zxUmse100BuildsGroupsNodesShelvesAndSdhLinksFromItsTelnetPeer() throws Exception {
		load();
		File dir = new File(".");
		Process peer = TestSupport.start(dir, stand.ZteAnServer.class, "17201", "data/umse100/umse100.txt");
		try {
			Thread.sleep(1000);
			// Runs in its own process with a limit of 60, unlike the runMain calls of the other
			// collectors.
			TestSupport.run(dir, 60, com.talrivex.adapter.database.config.zx.umse100.Agent.class);
		} finally {
			peer.destroy();
		}
		// Each row is decoded from its stored bytes before the comparison.
		List<String> groups = new ArrayList<String>();
		for (String row : rows("select nGoiId,nFGoiId,cGoiName from tGroupingInstant order by 1"))
			groups.add(gb(row));
		// group ids come from pGetSeq, one block of 20 a call; a name is one group under each parent
		assertEquals("[240400|2404|浙江, 240420|240400|杭州服务器, 240440|240420|城东, 240460|240440|OLTB网元处理模块, "
				+ "240480|240440|SDH网元处理模块, 240500|240420|城西, 240520|240500|SDH网元处理模块, 240540|240500|环境动力监控设备]",
				groups.toString());
		List<String> objects = new ArrayList<String>();
		// MOC 1403 rows are left out here and counted below.
		for (String row : rows("select cMoiName,Disp_Name from tObjectInstant where nMocId<>1403 order by 1"))
			objects.add(gb(row));
		// shelves and slots of the elements the peer knows, shelves renamed after their element's name on
		// the server; the link between the two SDH elements
		assertEquals("[/AnSystem=ZTE AN/AnLink=S1-S2|S1-S2, "
				+ "/AnSystem=ZTE AN/AnNe=浙江-杭州服务器-城东-OLTB网元处理模块-局A/AnShelf=1-1|局A-1, "
				+ "/AnSystem=ZTE AN/AnNe=浙江-杭州服务器-城东-OLTB网元处理模块-局A/AnShelf=1-1/AnSlot=2|OLTB主控板, "
				+ "/AnSystem=ZTE AN/AnNe=浙江-杭州服务器-城东-OLTB网元处理模块-局A/AnShelf=1-2|局A-2, "
				+ "/AnSystem=ZTE AN/AnNe=浙江-杭州服务器-城东-OLTB网元处理模块-局A/AnShelf=1-2/AnSlot=5|ADSL用户板, "
				+ "/AnSystem=ZTE AN/AnNe=浙江-杭州服务器-城东-SDH网元处理模块-S1/AnShelf=1|1, "
				+ "/AnSystem=ZTE AN/AnNe=浙江-杭州服务器-城东-SDH网元处理模块-S1/AnShelf=1/AnSlot=7|STM-1光板]", objects.toString());
		// Four objects of MOC 1403 are linked to groups.
		assertEquals(4, rows("select * from tObjectInstant o, tMoi2Goi g where o.nMoiId=g.nMoiId and nMocId=1403").size());
		// The one link joins S1 and S2.
		assertEquals("[S1|S2]", rows("select a.Disp_Name,z.Disp_Name from tMoiLink l, tObjectInstant a, tObjectInstant z "
				+ "where l.nAMoiId=a.nMoiId and l.nZMoiId=z.nMoiId").toString());
		// The log, read as GBK, holds the not-found answer returned for an element.
		assertTrue(new String(Files.readAllBytes(Paths.get("ztecfg.log")), "GBK").contains("return=未找到中兴网元的网元号"));
	}

	@Test
	public void alcatelBnWritesTheRouteOfEachCircuitOnceOverReruns() throws Exception {
		load("v_alcatel_bn.sql");
		for (int run = 0; run < 2; run++)
			TestSupport.runMain(com.talrivex.adapter.database.config.alcatel.bn.AdapterTest.class, "alcatelbncfg.xml");
		// circuit ids are circuitstartid + call_id; the test call is left out; the ends of a circuit are the
		// cross-connect ports its cables reach; a hop's address gives shelf, slot and port, named by the
		// node type, the mapping, the card type and the device type; call 102 takes sub-call 103's hop
		assertEquals("[10100|0|DDN=ALCATEL BN/DdnNe=3-DXC-上海/DdnShelf=1/DdnSlot=9/DdnPort=1, "
				+ "10100|1|DDN=ALCATEL BN/DdnNe=1-BN-杭州/DdnShelf=A/DdnSlot=4/DdnPort=1, "
				+ "10100|2|DDN=ALCATEL BN/DdnNe=2-BN-宁波/DdnShelf=B/DdnSlot=LT5/DdnPort=4, "
				+ "10100|3|DDN=ALCATEL BN/DdnNe=3-DXC-上海/DdnShelf=1/DdnSlot=9/DdnPort=2, "
				+ "10102|0|DDN=ALCATEL BN/DdnNe=1-BN-杭州/DdnShelf=A/DdnSlot=4/DdnPort=1, "
				+ "10102|1|DDN=ALCATEL BN/DdnNe=2-BN-宁波/DdnShelf=B/DdnSlot=LT5/DdnPort=4]",
				rows("select Circuit_Id,nSeries,RelMoiName from tCircuitRoute order by 1,2").toString());
		// Each circuit maps to four objects in tMoi2Circuit.
		assertEquals("[10100|4, 10102|4]", rows("select Circuit_Id,count(*) from tMoi2Circuit group by Circuit_Id").toString());
		// The channel objects S2 and S5 sit under the ports the routes pass through.
		assertEquals("[DDN=ALCATEL BN/DdnNe=1-BN-杭州/DdnShelf=A/DdnSlot=4/DdnPort=1/DdnChannel=S2|S2, "
				+ "DDN=ALCATEL BN/DdnNe=1-BN-杭州/DdnShelf=A/DdnSlot=4/DdnPort=1/DdnChannel=S5|S5, "
				+ "DDN=ALCATEL BN/DdnNe=2-BN-宁波/DdnShelf=B/DdnSlot=LT5/DdnPort=4/DdnChannel=S2|S2, "
				+ "DDN=ALCATEL BN/DdnNe=2-BN-宁波/DdnShelf=B/DdnSlot=LT5/DdnPort=4/DdnChannel=S5|S5]",
				rows("select cMoiName,Disp_Name from tObjectInstant order by 1").toString());
	}
}
