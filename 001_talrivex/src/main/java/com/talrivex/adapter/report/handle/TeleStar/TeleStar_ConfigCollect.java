/*
 * Copies configuration objects for switches, access-network BAMs and a signalling system from a
 * source database into a destination database, mainly as TOBJECTINSTANT rows plus group, link,
 * circuit-end and user relations. The constructor reads zxDBCollect.xml, opens dbload.sql and
 * dbError.txt and connects both databases; main runs allCollect once for the argument "all", and
 * with no arguments starts the thread whose run method executes tasks chosen by number on standard
 * input. Object ids are the MD5 of the object's slash-separated path, so a parent id is found by
 * hashing the parent path again, and relation rows reach objects the same way. Writes go through
 * writeSql or writeUser, which run a delete before the insert on one shared statement and copy the
 * insert into the current writer. Fields such as writer, mach, devtype, prefixTable and test are
 * shared by the tasks, so the order of calls changes their results.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.StyleChange;
import com.talrivex.utility.Md5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TeleStar_ConfigCollect extends Thread {
	String zx_Driver = "oracle.jdbc.driver.OracleDriver";

	String zx_Url = "jdbc:oracle:thin:@203.0.113.10:1521:RES";

	String zx_User = "db_user";

	String zx_Pass = "db_password";

	/**
	 * Schema prefix put in front of each source table name. Menu choice -1 changes it from
	 * "zxt10na." to "zxt10na_", so "zxt10na.MON_RLTN_CC08_INFO" becomes
	 * "zxt10na_MON_RLTN_CC08_INFO" for the rest of the session.
	 */
	String prefixTable = "zxt10na.";

	/**
	 * Set by menu choice -1. While true, getCity_id and getUserId answer "1" and
	 * getCircuitID(String) returns the name it was given, so those destination lookups are
	 * skipped.
	 */
	boolean test = false;

	/**
	 * zxCon reads the source tables named with prefixTable; inmsCon is the destination that
	 * isExist, getCity_id, getUserId and getCircuitID query and that all writes go to. Both are
	 * reassigned whenever createZXConnect or createInmsConnect runs again.
	 */
	Connection zxCon, inmsCon;

	/**
	 * The one statement used by writeSql and writeUser for every delete and insert;
	 * createInmsConnect makes a new one along with each new destination connection.
	 */
	Statement inmsStatement;

	/**
	 * Signalling source connection, opened by createZCXCConnect at the start of ZCXCGroup and
	 * ZCXCLink and closed at the end of each.
	 */
	Connection zcxzCon;

	/**
	 * Receives each insert that was executed, followed by ";" and a newline, flushed at once. The
	 * constructor points it at dbload.sql, and most menu choices point it at a task-specific file
	 * before running.
	 */
	public BufferedWriter writer;

	/**
	 * Target of writeError and of the failure messages from writeSql; when it is null, writeError
	 * prints to DebugLogWriter instead.
	 */
	public BufferedWriter errorWriter;

	public BufferedWriter userWriter;

	public BufferedWriter delWriter;

	public BufferedWriter delUserWriter;

	Vector contentVec;

	/**
	 * Switch type last given to switchCollect, stored before "C&C08" is renamed to "CC08".
	 * S1240Collect and CC08Collect pass this field on to collect, so the TYPE column of their rows
	 * carries this stored spelling.
	 */
	String mach;

	/**
	 * Type id last given to switchCollect. ANCollect and complementModule write this field into
	 * DEVTYPE, so their rows take the id of whichever switch type was collected before them; in
	 * allCollect that is "3".
	 */
	String devtype;

	/**
	 * Root of zxDBCollect.xml; connection settings are read from its Database/ZXDB,
	 * Database/DestDB and Database/ZCXCDB children.
	 */
	Element root;

	/**
	 * Opens the default output files, parses the configuration, and connects the destination
	 * before the source. Any failure is only printed, so later calls can meet null fields;
	 * writeSql, for one, reconnects the destination when inmsCon is still null.
	 */
	public TeleStar_ConfigCollect() {
		try {
			writer = new BufferedWriter(new FileWriter(new File("dbload.sql")));
			errorWriter = new BufferedWriter(new FileWriter(new File(
					"dbError.txt")));
			SAXBuilder sb = new SAXBuilder();
			root = sb.build(new File("zxDBCollect.xml")).getRootElement();
			createInmsConnect();
			createZXConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a JDBC connection from the db_url, db_driver, username and password child elements.
	 * The driver class is loaded by name first, and a blank or whitespace-only username selects
	 * the URL-only form of DriverManager.getConnection, leaving the password unused.
	 */
	private Connection getConnection(Element ele) throws Exception {
		String url, driver, user, pass;
		Connection con;
		url = ele.getChild("db_url").getText();
		driver = ele.getChild("db_driver").getText();
		user = ele.getChild("username").getText();
		pass = ele.getChild("password").getText();
		Class.forName(driver);
		if ((user == null) || (user.trim().length() == 0)) {
			con = DriverManager.getConnection(url);
		} else {
			con = DriverManager.getConnection(url, user, pass);
		}
		return con;
	}

	/**
	 * Prints the task numbers that run accepts. Choice -1, which switches to test mode, is
	 * accepted by run but not listed here.
	 */
	public void printMenu() {
		DebugLogWriter.write("请输入你要执行的任务号:");
		DebugLogWriter.write("0:退出");
		DebugLogWriter.write("1:S1240的配置数据采集（包括用户关联数据）");
		DebugLogWriter.write("2:AXE10的配置数据采集（包括用户关联数据）");
		DebugLogWriter.write("3:CC08的配置数据采集（包括用户关联数据）");
		DebugLogWriter.write("4:交换的关联数据（包括电路关联、交换与接入网关联数据）");
		DebugLogWriter.write("5:交换组对象数据");
		DebugLogWriter.write("6:中创信测组对象数据");
		DebugLogWriter.write("7:补充CC08的模块数据（必须先把CC08的配置数据入库之后）");
		DebugLogWriter.write("8:中创信测链路采集（需要先删除TObjectInstant表中NMOCID=1604的数据）");
		DebugLogWriter.write("9:接入网BAM/V5/DT的采集采集");
	}

	/**
	 * Rebuilds the membership of one switch group: the group id comes from a LIKE match on the
	 * type name together with the type id, only the first match is used, all current members are
	 * deleted, and one member row is added per office of that type. Member ids hash the same
	 * office path that switchCollect builds, so the links point at its office rows.
	 */
	public void collectSwitchGroup(String mach, String devtypeid) {
		try {
			String nGoiId="";
			// For "S1240" with id "1" this matches any group whose name contains "S1240" and whose
			// nOriginalId is 1.
			String selectGoi="select nGoiId from tGroupingInstant where cGoiName like '%"+mach+"%' and nOriginalId="+devtypeid;
			String data[][]=this.executeQuery(selectGoi,inmsCon);
			// With no matching group the method returns before deleting anything.
			if(data.length==0){
				DebugLogWriter.write("tGroupingInstant表中没有定义"+mach);
				return;
			}else{
				nGoiId=data[0][0];
				String sDeleteMoi2Goi="delete from tMoi2Goi where nGoiId="+nGoiId;
				// Passing null as the insert makes writeSql run only the delete, and nothing is
				// written to writer.
				this.writeSql(null,sDeleteMoi2Goi);
			}
			//查询这种机型交换局
			String [][]officeArray=getOffice(mach);
			Md5 md5=new Md5();
			// 对象名中C&C08机型写作CC08，与switchCollect一致
			String switchName = mach.equals("C&C08") ? "CC08" : mach;
			DebugLogWriter.write("查询这种机型的交换局共" + officeArray.length + "个");
			// Column 1 of each office row is the alias, the same value switchCollect uses in the
			// office path, for example "/Switch=CC08/Office=" plus the alias for "C&C08".
			for (int i = 0; i < officeArray.length; i++) {
				String officemoiname = "/Switch="+switchName+"/Office="
				+ officeArray[i][1];
				String officemoiid = Md5.getMD5(officemoiname);
				String insert="insert into tMoi2Goi(nMoiId,nGoiId)values('" + officemoiid +
				"',"+nGoiId+")";
				this.writeSql(insert, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行所有配置采集的任务
	 */
	public void allCollect() {
		// Runs every task on the current connections and writer, in the order the menu needs: each
		// switch type's objects before its group, relations after the switches, complementModule
		// after the CC08 objects, and ZCXCLink after ZCXCGroup. Some tasks catch their own errors;
		// one that rethrows stops the tasks after it.
		try {
			switchCollect("S1240", "1");
			collectSwitchGroup("S1240", "1");
			switchCollect("AXE10", "7");
			collectSwitchGroup("AXE10", "7");
			switchCollect("C&C08", "3");
			collectSwitchGroup("C&C08", "3");
			Switch_Switch_Circuit();
			Switch_AN();
			Switch_AN_Circuit();
			ZCXCGroup();
			complementModule();
			ZCXCLink();
			ANCollect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads task numbers from standard input until the process exits. A null line ends the inner
	 * loop and a line that is not an integer throws out of it; in both cases the outer loop
	 * reprints the menu and wraps System.in in a new reader. Numbers without a case, such as 10,
	 * only reprint the menu.
	 */
	public void run() {
		while (true) {
			printMenu();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						System.in));
				String str = reader.readLine();
				while (str != null) {
					// Surrounding spaces are not trimmed, so " 1" fails to parse and is handled by
					// the outer catch.
					int num = Integer.parseInt(str);
					switch (num) {
					case 0:
						// System.exit ends the JVM, so this case needs no break.
						System.exit(0);
					case -1:
						// Test mode stays on for later choices; nothing in the menu turns it off.
						prefixTable = "zxt10na_";
						test = true;
						break;
					case 1:
						// Choices 1 to 3 keep whichever writer and connections the last task left.
						switchCollect("S1240", "1");
						break;
					case 2:
						switchCollect("AXE10", "7");
						break;
					case 3:
						switchCollect("C&C08", "3");
						break;
					case 4:
						// This case catches its own failure, so a reconnect or file error skips
						// the three relation tasks but keeps the same reader; failures that reach
						// run from the other cases go to the outer catch instead.
						try {
							createZXConnect();
							createInmsConnect();
							writer = new BufferedWriter(new FileWriter(new File(
									"关联信息采集.txt")));
							errorWriter = new BufferedWriter(new FileWriter(
									new File("关联信息采集错误.txt")));
							delWriter = new BufferedWriter(new FileWriter(
									new File("关联信息删除.txt")));
							Switch_Switch_Circuit();
							Switch_AN();
							Switch_AN_Circuit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 5:
						writer = new BufferedWriter(new FileWriter(new File("交换组信息.txt")));
						errorWriter = new BufferedWriter(new FileWriter(
								new File("交换组信息错误.txt")));
						delWriter = new BufferedWriter(new FileWriter(
								new File("交换组信息删除.txt")));
						collectSwitchGroup("S1240", "1");
						collectSwitchGroup("AXE10", "7");
						collectSwitchGroup("C&C08", "3");
						break;
					case 6:
						writer = new BufferedWriter(new FileWriter(new File("中创信测组采集.txt")));
						errorWriter = new BufferedWriter(new FileWriter(
								new File("中创信测组采集错误.txt")));
						delWriter = new BufferedWriter(new FileWriter(
								new File("中创信测组信息删除.txt")));
						ZCXCGroup();
						break;
					case 7:
						writer = new BufferedWriter(new FileWriter(new File("交换CC08的模块补充.txt")));
						errorWriter = new BufferedWriter(new FileWriter(
								new File("交换CC08的模块补充错误.txt")));
						delWriter = new BufferedWriter(new FileWriter(
								new File("交换CC08的模块补充删除.txt")));
						// This case and choice 4 reconnect both databases before running; choices
						// 5, 6 and 8 keep the existing connections, and ANCollect under choice 9
						// reconnects by itself.
						createZXConnect();
						createInmsConnect();
						complementModule();
						break;
					case 8:
						writer = new BufferedWriter(new FileWriter(new File("中创信测链路信息.txt")));
						errorWriter = new BufferedWriter(new FileWriter(
								new File("中创信测链路信息错误.txt")));
						delWriter = new BufferedWriter(new FileWriter(
								new File("中创信测链路信息删除.txt")));
						ZCXCLink();
						break;
					case 9:
						writer = new BufferedWriter(new FileWriter(new File("接入网配置信息.txt")));
						errorWriter = new BufferedWriter(new FileWriter(
								new File("接入网配置信息错误.txt")));
						delWriter = new BufferedWriter(new FileWriter(
								new File("接入网配置信息删除.txt")));
						ANCollect();
						break;
					}
					printMenu();
					str = reader.readLine();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces zxCon with a new connection built from Database/ZXDB and passes any failure to the
	 * caller.
	 */
	public void createZXConnect() throws Exception {
		try {
			Element ele = root.getChild("Database").getChild("ZXDB");
			zxCon = getConnection(ele);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Replaces inmsCon and makes a new inmsStatement from it, so the shared statement belongs to
	 * the latest destination connection.
	 */
	public void createInmsConnect() throws Exception {
		try {
			Element ele = root.getChild("Database").getChild("DestDB");
			inmsCon = getConnection(ele);
			inmsStatement = inmsCon.createStatement();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 中创信测库的连接：zxDBCollect.xml 中有 Database/ZCXCDB 时按它连接，否则用写定的地址
	 */
	private Connection createZCXCConnect(String driver, String url, String user, String pass) throws Exception {
		// The values passed in are used only when the configuration has no ZCXCDB element;
		// otherwise getConnection applies its own blank-username rule to the configured values.
		Element ele = root.getChild("Database").getChild("ZCXCDB");
		if (ele != null)
			return getConnection(ele);
		Class.forName(driver);
		return DriverManager.getConnection(url, user, pass);
	}

	/**
	 * Rewrites group 41 and the signalling links in two bulk passes: it deletes every member of
	 * group 41 and adds one per signalling point from ls_info, then deletes every TMOILink row of
	 * link class 1604 and adds one per link from the join of lsl_info and zc_link.
	 */
	public void ZCXCGroup() {
		try {
			String zh_Driver = "com.sybase.jdbc.SybDriver";
			String zh_Url = "jdbc:sybase:Tds:203.0.113.20:4100/zcst";
			String zh_User = "db_user";
			String zh_Pass = "db_password";
			zcxzCon = createZCXCConnect(zh_Driver, zh_Url, zh_User, zh_Pass);
			String delete = "delete from tMoi2Goi where nGoiId=41";
			writeSql(null, delete);
			String sql = "select offiname from ls_info ";
			String[][] zhOffi = executeQuery(sql, zcxzCon);
			Md5 md5 = new Md5();
			for (int i = 0; i < zhOffi.length; i++) {
				// Point ids hash this path, the same form used for the link ends below and in
				// ZCXCLink.
				String cMoiName = "/No7System=ZCXC NO7/SigPoint="
						+ zhOffi[i][0];
				String nMoiId = Md5.getMD5(cMoiName);
				String insert = "insert into TMoi2Goi(NmoiId,NGoiId)values('"
						+ nMoiId + "',41)";
				writeSql(insert, null);
			}
			String NLinkMocId = "1604";
			delete = "delete from TMOILink where NLinkMocId=" + NLinkMocId;
			writeSql(null, delete);
			sql = "select lsl.offiname,lsl.B_offiname,zc.slc  from lsl_info lsl,zc_link zc  where lsl.linkset=zc.linkset ";
			String[][] link = executeQuery(sql, zcxzCon);
			for (int i = 0; i < link.length; i++) {
				// A link is named from its A point, B point and slc joined by "_": for A "P1", B
				// "P2" and slc "3" the path is "/No7System=ZCXC NO7/SingLink=P1_P2_3", and its
				// ends hash ".../SigPoint=P1" and ".../SigPoint=P2".
				String cmoiname = "/No7System=ZCXC NO7/" + "SingLink="
						+ link[i][0] + "_" + link[i][1] + "_" + link[i][2];
				String nmoiid = Md5.getMD5(cmoiname);
				String amoiname = "/No7System=ZCXC NO7/SigPoint=" + link[i][0];
				String bmoiname = "/No7System=ZCXC NO7/SigPoint=" + link[i][1];
				String amoiid = Md5.getMD5(amoiname);
				String bmoiid = Md5.getMD5(bmoiname);
				String insert = "insert into TMOILink(NMoiId,NLinkMocId,NAMoiId,NZMoiId)values('"
						+ nmoiid
						+ "',"
						+ NLinkMocId
						+ ",'"
						+ amoiid
						+ "','"
						+ bmoiid + "')";
				writeSql(insert, null);
			}
			zcxzCon.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the signalling links row by row instead of in bulk: for each link it replaces the
	 * TMOILink row and the TOBJECTINSTANT row with the same id, using the hash of "/No7System=ZCXC
	 * NO7" as parent and the A point name as display name. Names and end ids are built exactly as
	 * in ZCXCGroup, so both methods address the same rows.
	 */
	public void ZCXCLink() {
		try {
			String zh_Driver = "com.sybase.jdbc.SybDriver";
			String zh_Url = "jdbc:sybase:Tds:203.0.113.20:4100/zcst";
			String zh_User = "db_user";
			String zh_Pass = "db_password";
			zcxzCon = createZCXCConnect(zh_Driver, zh_Url, zh_User, zh_Pass);
			String sql = "select lsl.offiname,lsl.B_offiname,zc.slc  from lsl_info lsl,zc_link zc  where lsl.linkset=zc.linkset ";
			String[][] link = executeQuery(sql, zcxzCon);
			Md5 md5 = new Md5();
			String No7SystemMoiName = "/No7System=ZCXC NO7";
			String No7SystemMoiId = Md5.getMD5(No7SystemMoiName);
			for (int i = 0; i < link.length; i++) {
				String cmoiname = "/No7System=ZCXC NO7/" + "SingLink="
						+ link[i][0] + "_" + link[i][1] + "_" + link[i][2];
				String nmoiid = Md5.getMD5(cmoiname);
				String NLinkMocId = "1604";
				String amoiname = "/No7System=ZCXC NO7/SigPoint=" + link[i][0];
				String bmoiname = "/No7System=ZCXC NO7/SigPoint=" + link[i][1];
				String amoiid = Md5.getMD5(amoiname);
				String bmoiid = Md5.getMD5(bmoiname);
				String insert = "insert into TMOILink(NMoiId,NLinkMocId,NAMoiId,NZMoiId)values('"
						+ nmoiid
						+ "',"
						+ NLinkMocId
						+ ",'"
						+ amoiid
						+ "','"
						+ bmoiid + "')";
				String delete = "delete from TMOILink where NMoiId='" + nmoiid
						+ "' and NLinkMocId=" + NLinkMocId + " and NAMoiId='"
						+ amoiid + "' and NZMoiId='" + bmoiid + "'";
				// The delete matches all four columns, so only an identical row is removed before
				// the insert.
				writeSql(insert, delete);
				// The object row takes class 1604 and DEVTYPE 2801; DMODIFYTIME is the current
				// time in epoch milliseconds, as in the other TOBJECTINSTANT inserts.
				insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME) values('"
						+ nmoiid
						+ "',"
						+ NLinkMocId
						+ ",'"
						+ literal(cmoiname)
						+ "','"
						+ No7SystemMoiId
						+ "',1,"
						+ new Date().getTime()
						+ ",2801,'" + literal(link[i][0]) + "')";
				delete = "delete from TOBJECTINSTANT where NMOIID='" + nmoiid
						+ "'";
				writeSql(insert, delete);
			}
			zcxzCon.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the first argument "all" the tasks run once on the main thread; any other argument does
	 * nothing, and no argument starts the interactive thread. The constructor has already
	 * connected in every case.
	 */
	public static void main(String[] args) {
		TeleStar_ConfigCollect tele_config = new TeleStar_ConfigCollect();
		if (args.length != 0) {
			if (args[0].equals("all")) {
				tele_config.allCollect();
			}
		} else {
			tele_config.start();
		}
	}

	/**
	 * Builds the object tree of one switch type: the root switch row, then for each office its
	 * office row and the module, V5, trunk and signalling-link rows below it, plus DIP rows for
	 * AXE10, NA and rack/shelf/slot rows for S1240, and module/shelf/slot/port rows for CC08. User
	 * links are added where the source has customer card numbers. An error is printed and ends the
	 * remaining offices.
	 */
	public void switchCollect(String mach, String devtypeid) {
		try {
			DebugLogWriter.write("将要采集" + mach + "的配置数据");
			// These fields are set before the rename below, so this.mach keeps "C&C08" while the
			// local mach used in paths becomes "CC08".
			this.mach = mach;
			this.devtype = devtypeid;
			String nmocid = "201";
			if (mach.equals("C&C08"))
				mach = "CC08";
			// The root is its own parent: NFMOIID receives the same hash as NMOIID, for example
			// the hash of "/Switch=S1240".
			String cmoiname = "/Switch=" + mach;
			Md5 md5 = new Md5();
			String nmoiid = Md5.getMD5(cmoiname);
			String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,TYPE) values('"
					+ nmoiid
					+ "',"
					+ nmocid
					+ ",'"
					+ cmoiname
					+ "','"
					+ nmoiid
					+ "',1,"
					+ new Date().getTime()
					+ ","
					+ devtypeid
					+ ",'"
					+ mach + "','" + mach + "')";

			String delete = "delete from TOBJECTINSTANT where nmoiid='"
					+ nmoiid + "'";
			// Deleting by id before inserting lets a rerun replace the row instead of adding a
			// second one; the same pair is used for the objects below.
			writeSql(insert, delete);
			// /Switch=S1240/Office=office_name
			// 查询这种机型的交换局
			String[][] officeArray = new String[0][];
			// getOffice turns "CC08" back into "C&C08" for the query, and each office row is
			// [station name, alias, city].
			officeArray = getOffice(mach); // Array[][0]=交换局名
			// Array[][1]=局别名,array[][2]=城市中文名
			DebugLogWriter.write("查询这种机型的交换局共" + officeArray.length + "个");
			for (int i = 0; i < officeArray.length; i++) {
				String officemoiname = cmoiname + "/Office="
						+ officeArray[i][1];
				md5 = new Md5();
				String officemoiid = Md5.getMD5(officemoiname);
				String displayName = officeArray[i][0];
				String city_id = officeArray[i][2];
				// The district spelling is shortened before the TCITY lookup.
				if ("惠城区".equals(city_id))
					city_id = "惠城";
				// A city missing from TCITY gives null here, and string concatenation then writes
				// the word null, so NCITYID is stored as SQL NULL.
				city_id = getCity_id(city_id);
				// Office rows hang under the switch root and are named by alias while displaying
				// the station name, e.g. "/Switch=AXE10/Office=" plus the alias.
				insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,NCITYID,Type) values('"
						+ officemoiid
						+ "',202,'"
						+ literal(officemoiname)
						+ "','"
						+ nmoiid
						+ "',1,"
						+ new Date().getTime()
						+ ","
						+ devtypeid
						+ ",'"
						+ literal(displayName)
						+ "',"
						+ city_id + ",'" + mach + "')";
				delete = "delete from TOBJECTINSTANT where nmoiid='"
						+ officemoiid + "'";
				writeSql(insert, delete);
				// 采集Module
				String[][] dataArray = new String[0][];
				DebugLogWriter.write("完成:" + displayName);
				String mocname = "ModuleOffice";
				String mocid = "220";

				DebugLogWriter.write("获取:" + displayName + "的模块局");
				// Module rows come from one column, so mocCollect takes their display name from
				// that column too.
				String sql = "select distinct EXC_MODULE_NAME from "
						+ prefixTable + "MON_RLTN_EXCS_BIGCUST where EXC_MODULE_NO='"
						+ literal(displayName) + "' and EXC_MODULE_NAME is not null";
				dataArray = executeQuery(sql, zxCon);
				// User rows here have three columns, so mocCollect adds Cust_User_Id to each
				// TSwitch2User row it writes for them.
				String userSql = "select distinct EXC_MODULE_NAME,BIGCUST_CARD_NO,CUST_USER_ID from "
						+ prefixTable
						+ "MON_RLTN_EXCS_BIGCUST where EXC_MODULE_NO='"
						+ literal(displayName)
						+ "' and EXC_MODULE_NAME is not null and BIGCUST_CARD_NO is not null";
				String[][] userArray = executeQuery(userSql, zxCon);
				mocCollect(officemoiid, officemoiname, devtypeid, mocid,
						mocname, dataArray, userArray, false, city_id, mach); // 采集完成
				DebugLogWriter.write(displayName + "的模块局完成，共" + dataArray.length
						+ "个模块局，" + userArray.length + "个客户");
				// 采集V5
				DebugLogWriter.write("获取:" + displayName + "的v5");
				mocname = "V5Interface";
				mocid = "1409";
				sql = "select distinct AN_V5_Module,AN_V5_NO from " + prefixTable
						+ "MON_RLTN_ANV5_BIGCUST where EXC_STATION_NAME='"
						+ literal(displayName)
						+ "' and AN_V5_Module is not null and AN_V5_NO is not null";
				String[][] v5Array1 = executeQuery(sql, zxCon);
				// Both V5 columns are normalised so the same interface from the two sources
				// compares equal: a two-character number loses a leading zero ("05" becomes "5"),
				// and the module loses up to two leading zeros ("007" becomes "7", "0012" becomes
				// "12").
				for (int t = 0; t < v5Array1.length; t++) {
					if (v5Array1[t][1].length() == 2
							&& v5Array1[t][1].charAt(0) == '0')
						v5Array1[t][1] = v5Array1[t][1].substring(1, 2);
					// 去掉模块前面的0
					if (v5Array1[t][0].charAt(0) == '0') {
						v5Array1[t][0] = v5Array1[t][0].substring(1,
								v5Array1[t][0].length());
						if (v5Array1[t][0].charAt(0) == '0')
							v5Array1[t][0] = v5Array1[t][0].substring(1,
									v5Array1[t][0].length());
					}
				}
				sql = "select distinct V5_NAME_EXC,V5_NAME_AN from "
						+ prefixTable
						+ "MON_RLTN_EXC_AN_V5 where EXC_STATION_NO='"
						+ literal(displayName)
						+ "' and V5_Name_Exc is not null and V5_Name_AN is not null";
				String[][] v5Array2 = executeQuery(sql, zxCon);
				Vector v52 = new Vector();
				// V5_NAME_AN must split on "-" into exactly two parts; the second part is paired
				// with V5_NAME_EXC as the module. For V5_NAME_EXC "7" and V5_NAME_AN "3-12" the
				// row is {"7", "12"}; other shapes are dropped.
				for (int t = 0; t < v5Array2.length; t++) {
					StringTokenizer st = new StringTokenizer(v5Array2[t][1],
							"-");
					if (st.countTokens() == 2) {
						st.nextToken();
						v52.addElement(new String[] { v5Array2[t][0],
								st.nextToken() });
					}
				}
				// Both sources are merged into one sorted list without duplicate [module, number]
				// pairs, so each interface is written once per office.
				Vector v5Vec = new Vector();
				distinctArray(v5Array1, v5Vec);
				distinctArray(v52, v5Vec);
				dataArray = new String[v5Vec.size()][0];
				for (int t = 0; t < dataArray.length; t++) {
					dataArray[t] = (String[]) v5Vec.elementAt(t);
				}
				userSql = "select distinct AN_V5_Module,AN_V5_NO,BIGCUST_CARD_NO from "
						+ prefixTable
						+ "MON_RLTN_ANV5_BIGCUST where EXC_STATION_NAME='"
						+ literal(displayName)
						+ "' and AN_V5_Module is not null and AN_V5_NO is not null and BIGCUST_CARD_NO is not null";
				userArray = executeQuery(userSql, zxCon);
				// In user rows the columns are (module, V5 number, card), the same order as
				// v5Array1, so the zero stripping is applied the same way.
				for (int t = 0; t < userArray.length; t++) {
					if (userArray[t][1].length() == 2
							&& userArray[t][1].charAt(0) == '0')
						userArray[t][1] = userArray[t][1].substring(1, 2);
					// 去掉前面的0
					if (userArray[t][0].charAt(0) == '0') {
						userArray[t][0] = userArray[t][0].substring(1,
								userArray[t][0].length());
						if (userArray[t][0].charAt(0) == '0')
							userArray[t][0] = userArray[t][0].substring(1,
									userArray[t][0].length());
					}
				}
				// V5Collct matches user rows on module and number, which works because the user
				// rows were normalised the same way as v5Array1.
				V5Collct(officemoiid, officemoiname, devtypeid, dataArray,
						userArray, city_id, mach);
				DebugLogWriter.write("获取:" + displayName + "的v5完成，共"
						+ dataArray.length + "个，" + userArray.length + "个客户");
				// 采集中继群
				DebugLogWriter.write("获取:" + displayName + "的中继群");
				mocname = "Trunk";
				mocid = "211";
				// Trunk rows and their customers come from the relay table, matched by Group_name.
				sql = "select distinct Group_name from "
						+ prefixTable
						+ "MON_RLTN_EXCS_RELAY_BIGCUST where EXC_STATION_NAME='"
						+ literal(displayName) + "' and Group_name is not null";
				dataArray = executeQuery(sql, zxCon);
				userSql = "select distinct Group_name,BIGCUST_CARD_NO from "
						+ prefixTable
						+ "MON_RLTN_EXCS_RELAY_BIGCUST where EXC_STATION_NAME='"
						+ literal(displayName)
						+ "' and Group_name is not null and BIGCUST_CARD_NO is not null";
				userArray = executeQuery(userSql, zxCon);
				mocCollect(officemoiid, officemoiname, devtypeid, mocid,
						mocname, dataArray, userArray, false, city_id, mach);
				DebugLogWriter.write("获取:" + displayName + "的中继群完成，共"
						+ dataArray.length + "个，" + userArray.length + "个客户");
				// 采集链路
				DebugLogWriter.write("获取:" + displayName + "的链路");
				mocname = "No7Link";
				mocid = "218";
				// Signalling-link rows are named by the timeslot column TS_NO.
				sql = "select distinct TS_NO from " + prefixTable
						+ "MON_RLTN_EXCS_SIGNAL_BIGCUST where EXC_STATION_NAME='"
						+ literal(displayName) + "' and TS_NO is not null";
				dataArray = executeQuery(sql, zxCon);
				userSql = "select distinct TS_NO,BIGCUST_CARD_NO from "
						+ prefixTable
						+ "MON_RLTN_EXCS_SIGNAL_BIGCUST where EXC_STATION_NAME='"
						+ literal(displayName)
						+ "' and TS_NO is not null and BIGCUST_CARD_NO is not null";
				userArray = executeQuery(userSql, zxCon);
				mocCollect(officemoiid, officemoiname, devtypeid, mocid,
						mocname, dataArray, userArray, false, city_id, mach);
				DebugLogWriter.write("获取:" + displayName + "的链路完成，共"
						+ dataArray.length + "个，" + userArray.length + "个客户");
				// The local mach is compared, so "C&C08" has already become "CC08" here. AXE10 DIP
				// names are gathered from the AXE10 table and from the DT numbers of circuits
				// ending at this office, merged without duplicates; no user rows apply.
				if (mach.equals("AXE10")) {
					// 采集AXE10的dip
					DebugLogWriter.write("获取AXE10:" + displayName + "的DIP");
					mocname = "DIP";
					mocid = "230";
					sql = "select distinct DIP from " + prefixTable
							+ "MON_RLTN_AXE10_INFO where EXC_STATION_NAME='"
							+ literal(displayName) + "' and DIP is not null ";
					String[][] dipArray1 = executeQuery(sql, zxCon);
					sql = " select distinct DT_NO_A from " + prefixTable
							+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_A='"
							+ literal(displayName) + "' and DT_NO_A is not null";
					String[][] dipArray2 = executeQuery(sql, zxCon);
					sql = " select distinct DT_NO_Z from " + prefixTable
							+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_Z='"
							+ literal(displayName) + "' and DT_NO_Z is not null";
					String[][] dipArray3 = executeQuery(sql, zxCon);
					sql = " select distinct DT_NO_A from " + prefixTable
							+ "MON_RLTN_EXC_AN_CIRCUIT where Exc_Station_No='"
							+ literal(displayName) + "' and DT_NO_A is not null";
					String[][] dipArray4 = executeQuery(sql, zxCon);
					Vector dipV = new Vector();
					distinctArray(dipArray1, dipV);
					distinctArray(dipArray2, dipV);
					distinctArray(dipArray3, dipV);
					distinctArray(dipArray4, dipV);
					// Each merged row has one column, which mocCollect uses as both name and
					// display name.
					dataArray = new String[dipV.size()][];
					for (int t = 0; t < dataArray.length; t++) {
						dataArray[t] = (String[]) dipV.elementAt(t);
					}
					mocCollect(officemoiid, officemoiname, devtypeid, mocid,
							mocname, dataArray, null, false, city_id, mach);
				}
				if (mach.equals("S1240")) {
					// 采集S1240的NA
					DebugLogWriter.write("获取S1240:" + displayName + "的NA");
					mocname = "NA";
					mocid = "229";
					// NA names are gathered the same way as AXE10 DIPs, from the S1240 alias table
					// and the DT numbers of circuits ending at this office, so the "/NA=" paths
					// getDTMOIName builds for S1240 have rows to point at.
					sql = "select distinct ALIAS from " + prefixTable
							+ "MON_RLTN_S1240_NA where EXC_STATION_NAME='"
							+ literal(displayName) + "' and ALIAS is not null";
					String[][] NaArray1 = executeQuery(sql, zxCon);
					sql = " select distinct DT_NO_A from " + prefixTable
							+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_A='"
							+ literal(displayName) + "' and DT_NO_A is not null";
					String[][] NaArray2 = executeQuery(sql, zxCon);
					sql = " select distinct DT_NO_Z from " + prefixTable
							+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_Z='"
							+ literal(displayName) + "' and DT_NO_Z is not null";
					String[][] NaArray3 = executeQuery(sql, zxCon);
					sql = "select distinct DT_NO_A from " + prefixTable
							+ "MON_RLTN_EXC_AN_CIRCUIT where Exc_Station_No='"
							+ literal(displayName) + "' and DT_NO_A is not null";
					String[][] NaArray4 = executeQuery(sql, zxCon);
					Vector naV = new Vector();
					distinctArray(NaArray1, naV);
					distinctArray(NaArray2, naV);
					distinctArray(NaArray3, naV);
					distinctArray(NaArray4, naV);
					dataArray = new String[naV.size()][];
					for (int t = 0; t < dataArray.length; t++) {
						dataArray[t] = (String[]) naV.elementAt(t);
					}
					mocCollect(officemoiid, officemoiname, devtypeid, mocid,
							mocname, dataArray, null, false, city_id, mach);
					// 采集S1240的机架、层框槽
					DebugLogWriter.write("获取S1240:" + displayName + "的结构");
					// S1240Collect reads this.mach rather than a parameter, so it depends on the
					// field set at the top of this method.
					S1240Collect(displayName, officemoiid, officemoiname,
							devtypeid, city_id);
					// dataArray still holds the NA rows here, so the logged count is the number of
					// NA rows.
					DebugLogWriter.write("获取S1240:" + displayName + "的结构完成,共"
							+ dataArray.length + "个");
				}
				if (mach.equals("CC08") || mach.equals("C&C08")) {
					DebugLogWriter.write("获取CC08:" + displayName + "的结构");
					// CC08Collect builds the module/shelf/slot/port tree for this office from the
					// CC08 table and circuit DT numbers.
					CC08Collect(displayName, officemoiid, officemoiname,
							devtypeid, city_id);
					DebugLogWriter.write("获取CC08:" + displayName + "的结构完成");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接入网配置信息采集
	 */
	public void ANCollect() throws Exception {
		// Builds the access-network tree on fresh connections: a root row added only when its path
		// is missing, BAM rows from the circuit and V5 tables, V5 interfaces from V5_NAME_AN, and
		// port structure rows resolved through BAMStruct files. Unlike switchCollect, the BAM, V5
		// and structure rows are checked with isExist first, so existing rows are left as they
		// are.
		try {
			createInmsConnect();
			createZXConnect();
			// 首先在数据库中创建AN对象
			String devtypeid = "2401";
			String anmoiname = "/AnSystem=HUAWEI AN";
			Md5 md5 = new Md5();
			String mach = "HUAWEI AN";
			String anmoiid = Md5.getMD5(anmoiname);
			if (!isExist(anmoiname)) {
				String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME) values('"
						+ anmoiid
						+ "',1401,'"
						+ anmoiname
						+ "','"
						+ anmoiid
						+ "',1,"
						+ new Date().getTime() + "," + devtypeid + ",'" + mach
						+ "')";
				String delete = "delete from TOBJECTINSTANT where nmoiid='"
						+ anmoiid + "'";
				writeSql(insert, delete);
			}
			// 采集BAM
			String[] sqlArray = new String[2];
			sqlArray[0] = "select distinct AN_NODE_NAME from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_CIRCUIT where AN_NODE_NAME is not null order by AN_NODE_NAME";
			sqlArray[1] = "select distinct AN_NODE_NAME from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_V5 where AN_NODE_NAME is not null order by AN_NODE_NAME";
			Vector vBAM = new Vector();
			for (int i = 0; i < sqlArray.length; i++) {
				String[][] data = executeQuery(sqlArray[i], zxCon);
				// The merged BAM list is sorted and free of duplicates, whatever the order of the
				// two queries.
				distinctArray(data, vBAM);
			}
			DebugLogWriter.write("一共有" + vBAM.size() + "个BAM");
			String[][] dataArray = new String[vBAM.size()][];
			for (int i = 0; i < vBAM.size(); i++) {
				dataArray[i] = (String[]) vBAM.elementAt(i);
			}
			// exist=true makes mocCollect skip BAMs already stored; city_id null is written as SQL
			// NULL.
			mocCollect(anmoiid, anmoiname, devtypeid, "1402", "BAM", dataArray,
					null, true, null, mach);
			// 采集V5
			String sql = "select distinct AN_NODE_NAME,V5_NAME_AN from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_V5"
					+ " where EXC_STATION_NO is not null  and V5_NAME_EXC is not null and AN_NODE_NAME is not null and V5_NAME_AN is not null order by AN_NODE_NAME,V5_NAME_AN";

			dataArray = executeQuery(sql, zxCon);
			for (int i = 0; i < dataArray.length; i++) {
				StringTokenizer st = new StringTokenizer(dataArray[i][1], "-");
				// V5_NAME_AN must have two "-" parts, and deleteZero strips all leading zeros from
				// both: "03-005" under node "N1" gives "/AnSystem=HUAWEI
				// AN/BAM=N1/Module=3/V5Interface=5".
				if (st.countTokens() == 2) {
					// 去除0前缀
					String moiname = getANV5MoiName(dataArray[i][0],
							deleteZero(st.nextToken()),
							deleteZero(st.nextToken()));
					if (!isExist(moiname)) {
						// The parent is the path without its last level, here
						// ".../BAM=N1/Module=3", hashed the same way as the row's own id.
						String parentmoiname = getParentMoiName(moiname);
						String parentmoiid = Md5.getMD5(parentmoiname);
						String moiid = Md5.getMD5(moiname);
						String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,TYPE) values('"
								+ moiid
								+ "',1409,'"
								+ literal(moiname)
								+ "','"
								+ parentmoiid
								+ "',1,"
								+ new Date().getTime()
								+ ","
								+ this.devtype
								+ ",'"
								+ literal(getDisplayMoiName(moiname))
								+ "','"
								+ mach
								+ "')";
						String delete = "delete from TOBJECTINSTANT where nmoiid='"
								+ moiid + "'";
						writeSql(insert, delete);
					}
				}
			}
			// 层框槽
			sql = "select distinct AN_NODE_NAME,DT_NO_Z from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_CIRCUIT "
					+ " where AN_NODE_NAME is not null and DT_NO_Z is not null order by AN_NODE_NAME,DT_NO_Z";
			dataArray = executeQuery(sql, zxCon);
			for (int i = 0; i < dataArray.length; i++) {
				// getBAMStruct returns null when the DT number lacks three parts or no BAMStruct
				// line matches, and such rows are skipped.
				String moiname = getBAMStruct(dataArray[i][0], dataArray[i][1]);
				if (moiname != null) {
					if (!isExist(moiname)) {
						String parentmoiname = getParentMoiName(moiname);
						String parentmoiid = Md5.getMD5(parentmoiname);
						String moiid = Md5.getMD5(moiname);
						String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,TYPE) values('"
								+ moiid
								+ "',1407,'"
								+ literal(moiname)
								+ "','"
								+ parentmoiid
								+ "',1,"
								+ new Date().getTime()
								+ ","
								+ this.devtype
								+ ",'"
								+ literal(getDisplayMoiName(moiname))
								+ "','"
								+ mach
								+ "')";
						String delete = "delete from TOBJECTINSTANT where nmoiid='"
								+ moiid + "'";
						writeSql(insert, delete);
					}
				}

			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 补充CC08的模块信息
	 */
	public void complementModule() throws Exception {
		// Adds CC08 module rows named from V5 relations for modules not yet in TOBJECTINSTANT
		// under "/Switch=CC08/Office=alias/Module=". Office ids are recomputed by hashing the
		// office path, so the rows attach to the offices switchCollect created under the same
		// alias.
		try {
			String sql = "select distinct exc.arm_alias,v5.AN_V5_Module,exc.city  from  "
					+ prefixTable
					+ "MON_RLTN_ANV5_BIGCUST v5 ,"
					+ prefixTable
					+ "MON_RLTN_EXC_STATION_NAME exc "
					+ " where v5.EXC_STATION_NAME=exc.Exc_station_name "
					+ " and exc.machine_type='C&C08' "
					+ " and exc.arm_alias is not null and v5.AN_V5_Module is not null order by exc.arm_alias,v5.AN_V5_Module";
			String[][] v5Array1 = executeQuery(sql, zxCon);
			// 去掉模块前面的0
			for (int t = 0; t < v5Array1.length; t++) {
				if (v5Array1[t][1].charAt(0) == '0') {
					v5Array1[t][1] = v5Array1[t][1].substring(1,
							v5Array1[t][1].length());
					if (v5Array1[t][1].charAt(0) == '0')
						v5Array1[t][1] = v5Array1[t][1].substring(1,
								v5Array1[t][1].length());
				}
			}
			// The second query's module comes from V5_NAME_EXC as it is, without stripping.
			sql = "select distinct exc.arm_alias,v5.V5_NAME_EXC,exc.city from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_V5 v5,"
					+ prefixTable
					+ "MON_RLTN_EXC_STATION_NAME exc "
					+ " where v5.EXC_STATION_NO=exc.Exc_station_name  "
					+ " and exc.machine_type='C&C08' "
					+ " and v5.V5_NAME_EXC is not null and exc.arm_alias is not null";
			String[][] v5Array2 = executeQuery(sql, zxCon);
			Vector v5Vec = new Vector();
			// Rows have three columns, so the same module with two city spellings stays as two
			// entries; the isExist check then skips the second one once the first is stored.
			distinctArray(v5Array1, v5Vec);
			distinctArray(v5Array2, v5Vec);
			int complent = 0;
			for (int i = 0; i < v5Vec.size(); i++) {
				String[] array = (String[]) v5Vec.elementAt(i);
				// For alias "HZ1" and module "7" the path is "/Switch=CC08/Office=HZ1/Module=7".
				String moiname = "/Switch=CC08/Office=" + array[0] + "/Module="
						+ array[1];
				String city_id = array[2];
				if ("惠城区".equals(city_id))
					city_id = "惠城";
				city_id = getCity_id(city_id);
				if (!isExist(moiname)) {
					Md5 md5 = new Md5();
					String moiid = Md5.getMD5(moiname);
					String officemoiid = Md5.getMD5("/Switch=CC08/Office="
							+ array[0]);
					String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,NCITYID,TYPE) values('"
							+ moiid
							+ "',209,'"
							+ literal(moiname)
							+ "','"
							+ officemoiid
							+ "',1,"
							+ new Date().getTime()
							+ ","
							+ this.devtype
							+ ",'"
							+ literal(array[1]) + "'," + city_id + ",'CC08')";
					String delete = "delete from TOBJECTINSTANT where nmoiid='"
							+ moiid + "'";
					writeSql(insert, delete);
					complent++;
				}
			}
			DebugLogWriter.write("一共补充了" + complent + "个模块记录");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Stores both ends of each switch-to-switch circuit in TTransCirEnd. The circuit name is
	 * turned into an id through tCircuit and rows without one are skipped; the A end is a switch
	 * DT port and the Z end is either a PHS gateway port or another switch DT port. Writing
	 * deletes by Circuit_ID first, so when several rows share a circuit the last one stays.
	 */
	private void Switch_Switch_Circuit() throws Exception {
		try {
			String sql = "select distinct CIRCUIT_NO,EXC_STATION_NAME_A,DT_NO_A,EXC_STATION_NAME_Z,DT_NO_Z from "
					+ prefixTable
					+ "MON_RLTN_CIRCUIT_EXC_RES "
					+ " where CIRCUIT_NO is not null";
			String[][] dataArray = executeQuery(sql, zxCon);
			DebugLogWriter.write("电路表共" + dataArray.length + "条");
			int validCount = 0;
			for (int i = 0; i < dataArray.length; i++) {
				// 首先获取电路号
				String circuit_id = getCircuitID(dataArray[i][0]);
				if (circuit_id.length() == 0)
					continue;
				String moiname_a = null, moiname_z = null;
				if (dataArray[i][1] != null) {
					moiname_a = getDTMOIName(dataArray[i][1], dataArray[i][2]);
				}
				if (dataArray[i][3] != null) {
					// A circuit whose name is longer than three characters and ends in "PHS", such
					// as "X12PHS", has a PHS gateway at its Z end.
					if (dataArray[i][0].length() > 3
							&& dataArray[i][0].substring(
									dataArray[i][0].length() - 3,
									dataArray[i][0].length()).equals("PHS"))
						moiname_z = getPHSMOIName(dataArray[i][3],
								dataArray[i][4]);
					else
						moiname_z = getDTMOIName(dataArray[i][3],
								dataArray[i][4]);
				}
				Md5 md5 = new Md5();
				// 加入数据库
				String insert = "insert into TTransCirEnd(Circuit_ID,NAEndPortID,CAENDPORTNAME,NZEndPortID,CZENDPORTNAME) values("
						+ circuit_id + ",";
				// Port ids are the hash of the resolved path, the same hash the object rows use
				// for that path.
				if (moiname_a != null) {
					insert = insert + "'" + Md5.getMD5(moiname_a) + "','"
							+ literal(moiname_a) + "'";
				} else {
					// An unresolved end is stored as the quoted text 'NULL' in both columns, not
					// as SQL NULL.
					insert = insert + "'NULL','NULL'";
				}
				if (moiname_z != null) {
					insert = insert + ",'" + Md5.getMD5(moiname_z) + "','"
							+ literal(moiname_z) + "')";
				} else {
					insert = insert + ",'NULL','NULL')";
				}
				String delete = "delete from TTransCirEnd where Circuit_ID="
						+ circuit_id;
				writeSql(insert, delete);
				validCount++;
			}
			DebugLogWriter.write("有效电路共" + validCount + "条");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same as Switch_Switch_Circuit for circuits from a switch office to an access-network node;
	 * the Z end is resolved through getBAMStruct, which can also return null and leave 'NULL' in
	 * both Z columns.
	 */
	private void Switch_AN_Circuit() throws Exception {
		try {

			String sql = "select distinct CIRCUIT_NO,EXC_STATION_NAME,DT_NO_A,AN_NODE_NAME,DT_NO_Z from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_CIRCUIT "
					+ " where circuit_no is not null ";
			String[][] dataArray = executeQuery(sql, zxCon);
			DebugLogWriter.write("交换到接入网的电路共" + dataArray.length + "条");
			int validCount = 0;
			for (int i = 0; i < dataArray.length; i++) {
				String circuit_id = getCircuitID(dataArray[i][0]);
				if (circuit_id.length() == 0)
					continue;
				String moiname_a = null, moiname_z = null;
				if (dataArray[i][1] != null) {
					moiname_a = getDTMOIName(dataArray[i][1], dataArray[i][2]);
				}
				if (dataArray[i][3] != null) {
					moiname_z = getBAMStruct(dataArray[i][3], dataArray[i][4]);
				}

				Md5 md5 = new Md5();
				// 加入数据库
				String insert = "insert into TTransCirEnd(Circuit_ID,NAEndPortID,CAENDPORTNAME,NZEndPortID,CZENDPORTNAME) values("
						+ circuit_id + ",";
				if (moiname_a != null) {
					insert = insert + "'" + Md5.getMD5(moiname_a) + "','"
							+ literal(moiname_a) + "'";
				} else {
					insert = insert + "'NULL','NULL'";
				}
				if (moiname_z != null) {
					insert = insert + ",'" + Md5.getMD5(moiname_z) + "','"
							+ literal(moiname_z) + "')";
				} else {
					insert = insert + ",'NULL','NULL')";
				}
				String delete = "delete from TTransCirEnd where Circuit_ID="
						+ circuit_id;
				writeSql(insert, delete);

				validCount++;
			}
			DebugLogWriter.write("交换到接入网的有效电路共" + validCount + "条");

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Relates each switch-side V5 interface to its access-network counterpart in TRelateMoi.
	 * V5_NAME_AN is split into module and number: the switch side keeps V5_NAME_EXC as module and
	 * the raw number, while the access-network side strips leading zeros from both. For
	 * V5_NAME_EXC "7", node "N1" and V5_NAME_AN "03-05", the pair is ".../Module=7/V5Interface=05"
	 * with "/AnSystem=HUAWEI AN/BAM=N1/Module=3/V5Interface=5".
	 */
	private void Switch_AN() throws Exception {
		try {
			String sql = "select distinct EXC_STATION_NO,V5_NAME_EXC,AN_NODE_NAME,V5_NAME_AN from "
					+ prefixTable
					+ "MON_RLTN_EXC_AN_V5"
					+ " where EXC_STATION_NO is not null  and V5_NAME_EXC is not null and AN_NODE_NAME is not null and V5_NAME_AN is not null";
			String[][] dataArray = executeQuery(sql, zxCon);
			DebugLogWriter.write("交换到接入网" + dataArray.length + "条");
			int validCount = 0;
			for (int i = 0; i < dataArray.length; i++) {
				StringTokenizer st = new StringTokenizer(dataArray[i][3], "-");
				if (st.countTokens() == 2) {
					String module = st.nextToken();
					String id = st.nextToken();
					String moiname_a = getSwitchV5MoiName(dataArray[i][0],
							dataArray[i][1], id);
					String moiname_z = getANV5MoiName(dataArray[i][2],
							deleteZero(module), deleteZero(id));
					// The switch side is null when the office has no type and alias in the source,
					// and such pairs are skipped.
					if (moiname_a != null && moiname_z != null) {
						Md5 md5 = new Md5();
						String moiid_a = Md5.getMD5(moiname_a);
						String moiid_z = Md5.getMD5(moiname_z);
						String insert = "insert into TRelateMoi(NAMoiId,NBMoiId) values('"
								+ moiid_a + "','" + moiid_z + "')";
						String delete = "delete from TRelateMoi where NAMoiId='"
								+ moiid_a + "' and NBMoiId='" + moiid_z + "'";
						writeSql(insert, delete);
						validCount++;
					}
				}

			}
			DebugLogWriter.write("交换到接入网的有效数据共" + validCount + "条");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds a switch V5 interface path from the office's type and alias, using the first matching
	 * row. Unlike getDTMOIName it does not branch on type: "C&C08" is renamed to "CC08" and any
	 * other type is used as it is. An office with no match is written to the error output and
	 * yields null.
	 */
	private String getSwitchV5MoiName(String office, String module, String id)
			throws Exception {
		try {
			String sql = "select distinct machine_type,Arm_alias from "
					+ prefixTable
					+ "mon_rltn_exc_station_name where exc_station_name='"
					+ literal(office)
					+ "' and machine_type is not null and arm_alias is not null";
			String[][] officeArray = executeQuery(sql, zxCon);
			if (officeArray.length == 0) {
				writeError("V5MOI中找不到局:" + office);
				return null;
			}
			if (officeArray[0][0].equals("C&C08"))
				officeArray[0][0] = "CC08";
			return ("/Switch=" + officeArray[0][0] + "/Office="
					+ officeArray[0][1] + "/Module=" + module + "/V5Interface=" + id);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Exact-match check of a path against CMOINAME in the destination; any number of matches
	 * counts as present.
	 */
	private boolean isExist(String moiname) throws Exception {
		try {
			String sql = "select cmoiname from TOBJECTINSTANT where cmoiname='"
					+ literal(moiname) + "'";
			String[][] dataArray = executeQuery(sql, inmsCon);
			if (dataArray.length <= 0)
				return false;
			return true;
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Returns the text after the last "=", so ".../Module=3/V5Interface=5" gives "5"; a path
	 * without "=" gives an empty string.
	 */
	private String getDisplayMoiName(String moiname) {
		int index = moiname.lastIndexOf("=");
		if (index != -1)
			return moiname.substring(index + 1, moiname.length());
		return "";
	}

	private String getMOCName(String moiname) {
		StringTokenizer st = new StringTokenizer(moiname, "/");
		String[] array = new String[st.countTokens()];
		for (int i = 0; i < array.length; i++) {
			array[i] = st.nextToken();
		}
		if (array.length < 0) {
			return "";
		}
		int secondid = array.length - 1;
		for (int i = secondid; i >= 0; i--) {
			if (array[i].indexOf("=") != -1) {
				secondid = i;
				break;
			}
		}
		String moc = "";
		for (int i = secondid + 1; i < array.length - 1; i++) {
			moc = moc + array[i] + "/";
		}
		// 去掉末尾"="及其后面的值
		int id = array[array.length - 1].indexOf("=");
		if (id == -1)
			id = array[array.length - 1].length();
		moc = moc + array[array.length - 1].substring(0, id);
		return moc;
	}

	/**
	 * Returns the path of the nearest ancestor that has a "=" part: the last part is dropped, and
	 * parts without "=" just above it are dropped too. "/A=1/B=2/C=3" gives "/A=1/B=2", and
	 * "/A=1/x/C=3" gives "/A=1". A path with one part or none comes back unchanged; when no
	 * earlier part has "=", all parts but the last are kept.
	 */
	private String getParentMoiName(String moiname) {
		StringTokenizer st = new StringTokenizer(moiname, "/");
		String[] array = new String[st.countTokens()];
		for (int i = 0; i < array.length; i++) {
			array[i] = st.nextToken();
		}
		if (array.length <= 1)
			return moiname;
		int secondid = array.length - 2;
		for (int i = secondid; i >= 0; i--) {
			if (array[i].indexOf("=") != -1) {
				secondid = i;
				break;
			}
		}
		String parentmoiname = "";
		for (int i = 0; i <= secondid; i++) {
			parentmoiname = parentmoiname + "/" + array[i];
		}
		return parentmoiname;
	}

	/**
	 * Test mode answers "1" without a query. Otherwise the first CITY_ID for the exact name is
	 * returned, or null when there is none.
	 */
	private String getCity_id(String city) throws Exception {
		if (test)
			return "1";
		try {
			String sql = "select CITY_ID from TCITY where CITY_NAME='" + literal(city)
					+ "'";
			DebugLogWriter.write("sql for CITY_ID=" + sql);
			String[][] dataArray = executeQuery(sql, inmsCon);
			if (dataArray.length <= 0)
				return null;
			return dataArray[0][0];
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same path form that ANCollect writes and Switch_AN relates to, so callers must pass module
	 * and number already stripped of zeros.
	 */
	private String getANV5MoiName(String anNode, String module, String id) {
		String moiname = "/AnSystem=HUAWEI AN/BAM=" + anNode + "/Module="
				+ module + "/V5Interface=" + id;
		return moiname;
	}

	/**
	 * Zeros are stripped at both ends of the node name: "00120" becomes "120" and then "12",
	 * giving "/PhsSystem=UT IPAS/GW=HZGW12/Port=" plus the DT number.
	 */
	private String getPHSMOIName(String neName, String dt) {
		// 去掉前导0
		neName = deleteZero(neName);
		// 去掉末尾的0
		neName = deleteLastZero(neName);
		return ("/PhsSystem=UT IPAS/GW=HZGW" + neName + "/Port=" + dt);
	}

	/**
	 * Turns an office name and DT number into the path of the switch port object for that office's
	 * type, or null when a value is missing, the office is unknown, or the type or DT shape is not
	 * handled. S1240 gives an NA path with the DT unchanged; AXE10 gives a DIP path after removing
	 * a leading "模块" from DTs longer than two characters; CC08 and C&C08 split the DT on "-".
	 */
	private String getDTMOIName(String officeName, String dt) throws Exception {
		try {
			if (officeName == null || dt == null)
				return null;
			String sql = "select distinct machine_type,Arm_alias from "
					+ prefixTable
					+ "mon_rltn_exc_station_name where exc_station_name='"
					+ literal(officeName)
					+ "' and arm_alias is not null and machine_type is not null";
			String[][] officeArray = executeQuery(sql, zxCon);
			if (officeArray.length == 0) {
				writeError("找不到局" + officeName);
				return null;
			}
			if (officeArray[0][0].equals("S1240")) {
				return ("/Switch=S1240/Office=" + officeArray[0][1] + "/NA=" + dt);
			} else if (officeArray[0][0].equals("AXE10")) {
				if (dt.length() > 2 && dt.substring(0, 2).equals("模块"))
					dt = dt.substring(2, dt.length());
				return ("/Switch=AXE10/Office=" + officeArray[0][1] + "/DIP=" + dt);

			} else if (officeArray[0][0].equals("CC08")
					|| officeArray[0][0].equals("C&C08")) {
				// Four or five parts are accepted, and with five the first is dropped. Each
				// two-character part loses a leading zero: "1-07-03-12-05" gives
				// "/Switch=CC08/Office=" plus the alias and "/Module=7/Shelf=3/Slot=12/Port=5".
				StringTokenizer st = new StringTokenizer(dt, "-");
				String[] array;
				if (st.countTokens() == 5 || (st.countTokens() == 4)) {
					if (st.countTokens() == 5)
						st.nextToken();
					array = new String[4];
					for (int i = 0; i < array.length; i++) {
						array[i] = st.nextToken();
						if (array[i].length() == 2 && array[i].charAt(0) == '0')
							array[i] = array[i].substring(1, 2);
					}
					return ("/Switch=CC08/Office=" + officeArray[0][1]
							+ "/Module=" + array[0] + "/Shelf=" + array[1]
							+ "/Slot=" + array[2] + "/Port=" + array[3]);
				}
			}
			writeError("找不到机型：" + officeArray[0][0]);
			return null;
		} catch (Exception e) {
			// The failing pair is logged before the exception is passed on.
			DebugLogWriter.write("getDTMOIName Error:" + officeName + "," + dt);
			throw e;
		}
	}

	/**
	 * Lists the offices of one switch type as rows of [station name, alias, city], leaving out
	 * offices without an alias. "CC08" is turned back into "C&C08", the spelling used in
	 * machine_type.
	 */
	private String[][] getOffice(String mach) throws Exception {
		String[][] officeArray = new String[0][];
		try {
			if (mach.equals("CC08"))
				mach = "C&C08";
			String sql = "select distinct exc_station_name,Arm_alias,city from "
					+ prefixTable
					+ "mon_rltn_exc_station_name where machine_type='"
					+ mach + "' and arm_alias is not null";
			DebugLogWriter.write("sql=" + sql);
			officeArray = executeQuery(sql, zxCon);
			return officeArray;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Writes one V5 interface row per [module, number] pair under the office's module path, then
	 * links customers. A customer row [module, number, card] is used when both first columns match
	 * the pair; its card is turned into a user id through TUser and skipped when none is found.
	 */
	private void V5Collct(String officemoiid, String officemoiname,
			String devtype, String[][] dataArray, String[][] userInfor,
			String city_id, String mach) throws Exception {
		try {
			for (int i = 0; i < dataArray.length; i++) {
				String moiname = officemoiname + "/Module=" + dataArray[i][0]
						+ "/V5Interface=" + dataArray[i][1];
				Md5 md5 = new Md5();
				String moiid = Md5.getMD5(moiname);
				String displayName = dataArray[i][1];
				String fmoiname = officemoiname + "/Module=" + dataArray[i][0];
				String fmoiid = Md5.getMD5(fmoiname);
				// Class 1409 is the same class ANCollect gives access-network V5 rows.
				String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,NCITYID,TYPE) values('"
						+ moiid
						+ "',"
						+ 1409
						+ ",'"
						+ literal(moiname)
						+ "','"
						+ fmoiid
						+ "',1,"
						+ new Date().getTime()
						+ ","
						+ devtype
						+ ",'"
						+ literal(displayName) + "'," + city_id + ",'" + mach + "')";
				String delete = "delete from TOBJECTINSTANT where nmoiid='"
						+ moiid + "'";
				writeSql(insert, delete);
				if (userInfor != null && userInfor.length > 0) {
					for (int j = 0; j < userInfor.length; j++) {
						if (userInfor[j][0].equals(dataArray[i][0])
								&& userInfor[j][1].equals(dataArray[i][1])) {
							String user_id = getUserId(userInfor[j][2]);
							if (user_id.length() != 0) {
								// 插入数据库
								insert = "insert into TSwitch2User(NSwiMoiId,NUserId) values('"
										+ moiid + "'," + user_id + ")";
								delete = "delete from TSwitch2User where NSwiMoiId='"
										+ moiid
										+ "' and NUserId='"
										+ user_id
										+ "'";
								writeUser(insert, delete);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Writes one child row per data row under the given parent, named parent path plus "/" +
	 * mocname + "=" + first column. The display name is the second column when it exists and is
	 * not blank, otherwise the first. With exist false the row is replaced by delete and insert;
	 * with exist true it is inserted only when its path is missing, without a delete.
	 */
	private void mocCollect(String parentmoiid, String parentmoiname,
			String devtype, String mocid, String mocname, String[][] dataArray,
			String[][] userInfor, boolean exist, String city_id, String mach)
			throws Exception {
		try {
			for (int i = 0; i < dataArray.length; i++) {
				String moiname = parentmoiname + "/" + mocname + "="
						+ dataArray[i][0];
				Md5 md5 = new Md5();
				String moiid = Md5.getMD5(moiname);
				String displayName;
				if (dataArray[i].length >= 2 && dataArray[i][1] != null
						&& dataArray[i][1].trim().length() != 0) {
					displayName = dataArray[i][1];
				} else {
					displayName = dataArray[i][0];
				}
				if (!exist || (exist && !isExist(moiname))) {
					String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,NCITYID,TYPE) values('"
							+ moiid
							+ "',"
							+ mocid
							+ ",'"
							+ literal(moiname)
							+ "','"
							+ parentmoiid
							+ "',1,"
							+ new Date().getTime()
							+ ","
							+ devtype
							+ ",'"
							+ literal(displayName)
							+ "'," + city_id + ",'" + mach + "')";
					String delete = "delete from TOBJECTINSTANT where nmoiid='"
							+ moiid + "'";
					writeSql(insert, delete);
				}
				// Customer rows match on their first column against the display name, and their
				// second column is a card turned into a user id. Two-column rows give a plain
				// TSwitch2User link; three-column rows also store their third column as
				// Cust_User_Id. For trunk "G1" and customer row {"G1", "C9"} whose card maps to
				// user 42, the link is (hash of ".../Trunk=G1", 42).
				if (userInfor != null && userInfor.length > 0) {
					for (int j = 0; j < userInfor.length; j++) {
						if (userInfor[j][0].equals(displayName)) {
							String user_id = getUserId(userInfor[j][1]);
							if (user_id.length() != 0) {
								if (userInfor[j].length == 2) {
									// 插入数据库
									String insert = "insert into TSwitch2User(NSwiMoiId,NUserId) values('"
											+ moiid + "'," + user_id + ")";
									String delete = "delete from TSwitch2User where NSwiMoiId='"
											+ moiid
											+ "' and NUserId='"
											+ user_id
											+ "'";
									writeUser(insert, delete);

								}
								if (userInfor[j].length == 3) {
									String insert = "insert into TSwitch2User(NSwiMoiId,NUserId,Cust_User_Id) values('"
											+ moiid
											+ "',"
											+ user_id
											+ ",'"
											+ literal(userInfor[j][2]) + "')";
									String delete = "delete from TSwitch2User where NSwiMoiId='"
											+ moiid
											+ "' and NUserId='"
											+ user_id
											+ "'";
									writeUser(insert, delete);

								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds the CC08 module, shelf, slot and port tree of one office from the CC08 table's four
	 * columns and from DT numbers of circuits ending at the office. The merged rows are sorted and
	 * distinct, which collect needs because it groups only neighbouring rows with the same first
	 * column. mach here is the field, so the TYPE column gets the spelling switchCollect stored,
	 * such as "C&C08".
	 */
	private void CC08Collect(String officeName, String officemoiid,
			String officemoiname, String devtype, String city_id)
			throws Exception {
		try {
			String[][] mocArray = new String[][] { { "Module", "209" },
					{ "Shelf", "204" }, { "Slot", "205" }, { "Port", "206" } };
			String sql = "select Module_No,Shelf_No,Slot_No,Port_No from "
					+ prefixTable
					+ "MON_RLTN_CC08_INFO where EXC_STATION_NAME='"
					+ literal(officeName)
					+ "' and Module_No is not null and Shelf_No is not null and Slot_No is not null and Port_No is not null ";
			String[][] dataArray1 = executeQuery(sql, zxCon);
			Vector dataVec = new Vector();
			String[] sqlArray = {
					"select distinct dt_no_a from "
							+ prefixTable
							+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_A='"
							+ literal(officeName) + "' and dt_no_a is not null ",
					"  select distinct dt_no_z from "
							+ prefixTable
							+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_Z='"
							+ literal(officeName) + "' and dt_no_z is not null ",
					" select distinct dt_no_a from " + prefixTable
							+ "MON_RLTN_EXC_AN_CIRCUIT where Exc_station_no='"
							+ literal(officeName) + "' and dt_no_a is not null " };
			for (int s = 0; s < sqlArray.length; s++) {
				String[][] dataArray2 = executeQuery(sqlArray[s], zxCon);
				Vector v2 = new Vector();
				for (int t = 0; t < dataArray2.length; t++) {
					StringTokenizer st = new StringTokenizer(
							dataArray2[t][0], "-");
					// Only DT numbers with exactly four "-" parts are used, and two-character
					// parts lose a leading zero, so "07-03-12-05" becomes {"7","3","12","5"},
					// matching the parts getDTMOIName produces for four-part DTs.
					if (st.countTokens() == 4) {
						String[] array = new String[4];
						for (int i = 0; i < array.length; i++) {
							array[i] = st.nextToken();
							if (array[i].length() == 2
									&& array[i].charAt(0) == '0')
								array[i] = array[i].substring(1, 2);
						}
						v2.addElement(array);
					}
				}
				distinctArray(v2, dataVec);
			}

			distinctArray(dataArray1, dataVec);
			String[][] dataArray = new String[dataVec.size()][];
			for (int i = 0; i < dataVec.size(); i++) {
				dataArray[i] = (String[]) dataVec.elementAt(i);
			}
			collect(mocArray, dataArray, officemoiid, officemoiname, devtype,
					false, city_id, mach);
		} catch (Exception e) {
			throw e;
		}
	}

	private boolean isContain(Vector vec, String[] data) {
		for (int i = 0; i < vec.size(); i++) {
			String[] array = (String[]) vec.elementAt(i);
			if (compareArray(data, array) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Orders two rows lexicographically, element by element over the first row's length, with null
	 * rows and null elements sorting first. {"a","b"} against {"a","c"} gives -1, and equal rows
	 * give 0; distinctArray relies on this order to keep its list sorted.
	 */
	private int compareArray(String[] array1, String[] array2) {
		if (array1 == null) {
			if (array2 != null)
				return -1;
			else
				return 0;
		} else {
			if (array2 == null)
				return 1;
		}
		for (int i = 0; i < array1.length; i++) {
			if (array1[i] == null) {
				if (array2[i] != null)
					return -1;
			} else {
				if (array2[i] == null)
					return 1;
				if (array1[i].compareTo(array2[i]) > 0) {
					return 1;
				} else if (array1[i].compareTo(array2[i]) < 0) {
					return -1;
				}
			}
		}
		return 0;
	}

	private boolean equlArray1(String[] array1, String[] array2) {
		for (int i = 0; i < array1.length; i++) {
			if (array1[i] == null) {
				if (array2[i] != null)
					return false;
			} else {
				if (array2[i] == null)
					return false;
				if (!array1[i].equals(array2[i]))
					return false;
			}
		}
		return true;
	}

	private String getCircuitID(String dt, String officeName) throws Exception {
		try {
			String sql = "select distinct CIRCUIT_NO from " + prefixTable
					+ "MON_RLTN_CIRCUIT_EXC_RES where EXC_STATION_NAME_A='"
					+ literal(officeName) + "' and DT_NO_A like'%" + literal(dt) + "'";
			DebugLogWriter.write("sql for circuit_No=" + sql);
			String[][] array = executeQuery(sql, zxCon);
			if (array.length <= 0) {
				writeError("中兴库中找不到" + officeName + "的DT=" + dt + "所对应的电路");
				return "";
			}
			return getCircuitID(array[0][0]);
		} catch (Exception e) {
			throw e;
		}
	}

	private String getBAMStruct(String bamName, String dt) throws Exception {
		String bamFile = bamName;
		StringTokenizer st = new StringTokenizer(dt, "-");
		if (st.countTokens() == 3) {
			// 去掉前导0
			String first = deleteZero(st.nextToken());
			String second = deleteZero(st.nextToken());
			String third = deleteZero(st.nextToken());
			if (bamName.indexOf("OLT") != -1) {
				// For node "HZOLT2" and DT "01-02-003" the parts become "1", "2" and "3", and the
				// file is "BAMStruct/HZ1.info", read relative to the working directory.
				bamFile = bamName.substring(0, bamName.indexOf("OLT")) + first;
			}
			File file = new File("BAMStruct/" + bamFile + ".info");
			if (file.exists()) {
				BufferedReader fileReader = null;
				try {
					fileReader = new BufferedReader(new FileReader(
							file));
					String str = fileReader.readLine();
					while (str != null) {
						String[] array = splitStr(str, "-");
						// A line "2-NE5-1-0-3-4-BRD-3" matches that DT and yields
						// "/AnSystem=HUAWEI
						// AN/BAM=HZOLT2/NE=NE5/SH=1-0/FRM=3/SLOT=4/BOARD=BRD/PORT=3" before
						// conversion.
						if (array.length == 8 && second.equals(array[0])
								&& third.equals(array[array.length - 1])) {
							String moiname = "/AnSystem=HUAWEI AN/BAM="
									+ bamName + "/NE=" + array[1] + "/SH="
									+ array[2] + "-" + array[3] + "/FRM="
									+ array[4] + "/SLOT=" + array[5]
									+ "/BOARD=" + array[6] + "/PORT="
									+ array[7];
							moiname = StyleChange.change("华为接入网MOC转换",
									moiname, null);
							return moiname;
						}
						str = fileReader.readLine();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					// The reader is closed on the return path, when the file ends without a match,
					// and on errors.
					if (fileReader != null)
						fileReader.close();
				}
			} else {
				DebugLogWriter.write("找不到\"" + bamName + "," + dt + "\"的对应文件:"
						+ file.getName());
				writeError("找不到\"" + bamName + "," + dt + "\"的对应文件:"
						+ file.getName());
			}
		} else {
			DebugLogWriter.write(bamName + "," + dt + "中的dt不是三位,无法匹配");
			writeError(bamName + "," + dt + "中的dt不是三位,无法匹配");
		}
		return null;
	}

	/**
	 * Removes leading zeros but keeps one character, so "007" gives "7" and "000" gives "0". An
	 * empty string makes charAt throw StringIndexOutOfBoundsException.
	 */
	private String deleteZero(String str) {
		while (str.charAt(0) == '0' && str.length() != 1) {
			str = str.substring(1, str.length());
		}
		return str;
	}

	/**
	 * Removes trailing zeros but keeps one character: "1200" gives "12", and "0" stays "0".
	 */
	private String deleteLastZero(String str) {
		while (str.charAt(str.length() - 1) == '0' && str.length() != 1) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Doubles each single quote so the value fits inside a quoted SQL string literal: "a'b"
	 * becomes "a''b". A null input gives null, which concatenation writes as the word null.
	 */
	private String literal(String value) {
		if (value == null)
			return null;
		return value.replaceAll("'", "''");
	}

	/**
	 * Test mode answers "1". Otherwise returns the first User_ID for the card, or an empty string
	 * when none exists, which callers skip.
	 */
	private String getUserId(String user_card) throws Exception {
		try {
			if (test)
				return "1";
			String sql = "select distinct User_ID from TUser where User_Card_ID='"
					+ literal(user_card) + "'";
			String[][] dataArray = executeQuery(sql, inmsCon);
			if (dataArray.length <= 0) {
				return "";
			} else {
				return dataArray[0][0];
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Maps a circuit name to its Circuit_ID in tCircuit, or an empty string when absent, which
	 * callers treat as a skip. In test mode the name itself is returned.
	 */
	private String getCircuitID(String circuitName) throws Exception {
		if (test)
			return circuitName;
		try {
			String sql = "select distinct Circuit_ID from tCircuit where state_name='"
					+ literal(circuitName) + "'";
			DebugLogWriter.write("sql for circuit=" + sql);
			String[][] dataArray = executeQuery(sql, inmsCon);
			if (dataArray.length <= 0) {
				return "";
			} else {
				return dataArray[0][0];
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Consecutive delimiters yield no empty parts, so "a--b" gives {"a","b"}; getBAMStruct's
	 * eight-part check counts parts after this collapse.
	 */
	private String[] splitStr(String str, String delim) {
		StringTokenizer st = new StringTokenizer(str, delim);
		String[] array = new String[st.countTokens()];
		for (int i = 0; i < array.length; i++) {
			array[i] = st.nextToken();
		}
		return array;
	}

	/**
	 * Builds the rack, shelf and slot tree of one S1240 office. The query has no ORDER BY and
	 * collect merges only neighbouring rows, so a rack that appears again later is written again;
	 * since each write first deletes its id, the stored rows end the same. Errors are printed
	 * rather than passed on, so switchCollect continues.
	 */
	private void S1240Collect(String officeName, String officemoiid,
			String officemoiname, String devtype, String city_id)
			throws Exception {
		try {
			String[][] mocArray = new String[][] { { "Rack", "203" },
					{ "Shelf", "204" }, { "Slot", "205" } };
			String[][] dataArray = new String[0][];
			String sql = "select distinct RACK_NO,shelf_no,slot_no from "
					+ prefixTable
					+ "MON_RLTN_S1240_INFO where EXC_STATION_NAME='"
					+ literal(officeName) + "'";
			dataArray = executeQuery(sql, zxCon);
			if (dataArray.length <= 0)
				return;
			collect(mocArray, dataArray, officemoiid, officemoiname, devtype,
					false, city_id, mach);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes a hierarchy level by level: each distinct first-column value becomes a row of class
	 * mocArray[0] under the parent, and the rows starting with that value, minus that column, are
	 * passed down with the remaining classes and this row as parent. For Rack, Shelf, Slot and
	 * rows {1,A,x}, {1,A,y}, {2,B,x}, it writes Rack=1, Shelf=A, Slot=x, Slot=y, then Rack=2,
	 * Shelf=B, Slot=x.
	 */
	private void collect(String[][] mocArray, String[][] dataArray,
			String parentMoiId, String parentMoiName, String devtypeid,
			boolean insertCircuit, String city_id, String mach) {
		if (mocArray == null)
			return;
		if (mocArray.length == 0)
			return;
		String name = "";
		int count = 0;
		do {
			// 跳过空值和与上一个相同的对象
			try {
				// Null values and values equal to the one just written are skipped; the null test
				// comes first so equals is not called on null.
				while (count < dataArray.length
						&& (dataArray[count][0] == null || dataArray[count][0]
								.equals(name))) {
					count++;
				}
			} catch (NullPointerException e) {
				DebugLogWriter.write("null :name=" + name + ",dataArray["
						+ count + "][0]=" + dataArray[count][0]);
				throw e;
			}
			// The loop ends when the rows run out or the next value is null; an empty dataArray
			// ends here on the first pass.
			if (!(count < dataArray.length && dataArray[count][0] != null))
				break;
			if (count < dataArray.length) {
				name = dataArray[count][0];
			} else {
				break;
			}
			String mocName = mocArray[0][0];
			String mocId = mocArray[0][1];
			String moiname = parentMoiName + "/" + mocName + "=" + name;
			Md5 md5 = new Md5();
			String moiid = Md5.getMD5(moiname);
			String displayName = name;
			String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME,NCITYID,TYPE) values('"
					+ moiid
					+ "',"
					+ mocId
					+ ",'"
					+ literal(moiname)
					+ "','"
					+ parentMoiId
					+ "',1,"
					+ new Date().getTime()
					+ ","
					+ devtypeid
					+ ",'"
					+ literal(displayName)
					+ "',"
					+ city_id
					+ ",'" + mach + "')";
			String delete = "delete from TOBJECTINSTANT where nmoiid='" + moiid
					+ "'";
			writeSql(insert, delete);
			if (mocArray.length > 1) {
				// getSub takes matching rows from the whole array, not only the neighbouring ones.
				Vector subV = getSub(new String[] { name }, dataArray);
				String[][] newDataArray = new String[subV.size()][];
				for (int i = 0; i < newDataArray.length; i++) {
					newDataArray[i] = (String[]) subV.elementAt(i);
				}
				String[][] newMocArray = new String[mocArray.length - 1][];
				for (int i = 0; i < newMocArray.length; i++) {
					newMocArray[i] = mocArray[i + 1];
				}
				collect(newMocArray, newDataArray, moiid, moiname, devtypeid,
						insertCircuit, city_id, mach);
			}
			// The circuit link uses the row's second column as a circuit name; it runs only at the
			// last level and only with insertCircuit true.
			if (mocArray.length == 1 && insertCircuit) {
				try {

					String circuit_id = getCircuitID(dataArray[count][1]);
					if (circuit_id.length() != 0) {
						// 将关联关系插入数据库
						insert = "insert into TMOI2Circuit(NMoiID,Circuit_id) values('"
								+ moiid + "'," + circuit_id + ")";
						delete = "delete from TMOI2Circuit where NMoiID='"
								+ moiid + "' and Circuit_id=" + circuit_id;
						writeSql(insert, delete);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// After this increment the skip loop at the top passes over the remaining neighbours
			// with the same value.
			count++;
		} while (count < dataArray.length);
	}

	/**
	 * Returns new arrays for the rows whose first columns equal parent, with those columns
	 * removed: parent {"1"} and row {"1","A","x"} give {"A","x"}. A null value in data does not
	 * match.
	 */
	private Vector getSub(String[] parent, String[][] data) {
		Vector v = new Vector();
		for (int i = 0; i < data.length; i++) {
			boolean equal = true;
			for (int j = 0; j < parent.length; j++) {
				if (!parent[j].equals(data[i][j])) {
					equal = false;
					break;
				}
			}
			if (equal) {
				String[] array = new String[data[i].length - parent.length];
				for (int j = 0; j < array.length; j++) {
					array[j] = data[i][parent.length + j];
				}
				v.addElement(array);
			}
		}
		return v;
	}

	/**
	 * Runs a query on the given connection and returns every row as an array of column strings,
	 * trimming non-null values; an empty result gives a zero-length array. On failure the SQL is
	 * logged and the exception passed on.
	 */
	private String[][] executeQuery(String sql, Connection con)
			throws Exception {

		try {
			Statement stm = con.createStatement();
			ResultSet rst = stm.executeQuery(sql);
			int count = rst.getMetaData().getColumnCount();
			Vector v = new Vector();
			while (rst.next()) {
				String[] array = new String[count];
				for (int i = 0; i < array.length; i++) {
					array[i] = rst.getString(i + 1);
					if (array[i] != null)
						array[i] = array[i].trim();
				}
				v.addElement(array);
			}
			String[][] data = new String[v.size()][];
			for (int i = 0; i < data.length; i++) {
				data[i] = (String[]) v.elementAt(i);
			}
			rst.close();
			stm.close();
			return data;
		} catch (Exception e) {
			DebugLogWriter.write("sql error:" + sql);
			throw e;
		}
	}

	/**
	 * Adds each row to the sorted list v unless an equal row is already there: it scans v until it
	 * finds an equal row, which it skips, or a larger one, before which it inserts. Adding {"2"}
	 * to [{"1"},{"3"}] inserts at index 1; with an empty v or no larger row the row is appended.
	 * The row array itself is stored, not a copy.
	 */
	private void distinctArray(String[][] array1, Vector v) {
		for (int i = 0; i < array1.length; i++) {
			int compare = 1;
			for (int j = 0; j < v.size(); j++) {
				String[] array = (String[]) v.elementAt(j);
				compare = compareArray(array1[i], array);
				if (compare == 0)
					break;
				if (compare == -1) {
					v.insertElementAt(array1[i], j);
					break;
				}
			}
			if (compare == 1)
				v.addElement(array1[i]);
		}
	}

	/**
	 * Same sorted insertion as the array form, with rows taken from a Vector.
	 */
	private void distinctArray(Vector vec, Vector v) {
		for (int i = 0; i < vec.size(); i++) {
			int compare = 1;
			for (int j = 0; j < v.size(); j++) {
				String[] array = (String[]) v.elementAt(j);
				compare = compareArray((String[]) vec.elementAt(i), array);
				if (compare == 0)
					break;
				if (compare == -1) {
					v.insertElementAt((String[]) vec.elementAt(i), j);
					break;
				}
			}
			if (compare == 1)
				v.addElement((String[]) vec.elementAt(i));
		}
	}

	/**
	 * Runs the delete and then the insert on inmsStatement, connecting first when inmsCon is null;
	 * either may be null to skip it. Only an executed insert is copied to writer. A failing delete
	 * stops the insert, and the error text with the insert, null for delete-only calls, goes to
	 * errorWriter.
	 */
	private void writeSql(String insert, String delete) {
		try {
			if (inmsCon == null)
				createInmsConnect();
			if (delete != null)
				inmsStatement.executeUpdate(delete);
			if (insert != null) {
				inmsStatement.executeUpdate(insert);
				writer.write(insert + ";\n");
				writer.flush();
			}
		} catch (Exception e) {
			try {
				errorWriter.write(" error:" + e.getMessage() + " for:" + insert);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Appends a line and flushes; without an errorWriter the text goes to DebugLogWriter.
	 */
	private void writeError(String str) {
		try {
			if (errorWriter != null) {
				errorWriter.write(str + "\n");
				errorWriter.flush();
			}else{
				DebugLogWriter.write(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like writeSql for customer links, but both statements are required and a failure is reported
	 * through writeError.
	 */
	private void writeUser(String insert, String delete) {
		try {
			if (inmsCon == null)
				createInmsConnect();
			inmsStatement.executeUpdate(delete);
			inmsStatement.executeUpdate(insert);
			writer.write(insert + ";\n");
			writer.flush();
		} catch (Exception e) {
			try {
				writeError(e.getMessage() + ":" + insert);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
