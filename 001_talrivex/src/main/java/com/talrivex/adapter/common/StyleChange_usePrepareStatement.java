/*
 * Turns raw report values such as MOI paths, times, alarm codes and device names into their target
 * forms. It does this either with fixed string rules or with lookups in translation tables over
 * one static JDBC connection shared by every method. change is the entry point: it makes sure the
 * connection is up through connectDB, picks a built-in parser when the style name matches a fixed
 * name, and otherwise calls fetchData, which applies the rule rows of the named scenario.
 * connectDB calls initConnect whenever the connection is null, closed or cannot be asked its
 * state, and most lookups call connectDB first. Failures are written to DebugLogWriter, and
 * callers mostly get back the input value or null instead of an exception.
 */
package com.talrivex.adapter.common;

import com.talrivex.adapter.report.handle.select.CC08PortChange;
import com.talrivex.adapter.report.handle.select.HuaweiAnNameChange;
import com.talrivex.adapter.report.handle.select.SpecProblemTable;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class StyleChange_usePrepareStatement {

	/**
	 * The only connection used by the lookup methods, set and replaced only by initConnect; no
	 * method here synchronizes on it, so callers on several threads share one Connection object.
	 */
	static Connection con = null;

	/**
	 * Gives false both when a connection exists and when it does not.
	 */
	public static boolean isCreated() {
		if (con != null)
			return false;
		return false;
	}
	
	/**
	 * 数据连接初始化
	 * 
	 * @return 初始化成功，返回true，否则返回false
	 */
	private static boolean initConnect() {
		// These stay empty if XML parsing fails, but that path returns before they are used.
		String strDriver = "";
		String strURL = "";
		String name = "";
		String password = "";
		try {
			// 解析XML配置文件
			SAXBuilder b = new SAXBuilder();
			// The path is relative to the process working directory, so the adapter must be
			// started from the folder that holds config.xml.
			File temp_file = new File("./config.xml");
			Document d = b.build(temp_file);
			Element r = d.getRootElement();

			// getChild returns null for a missing element, so a config without Database/Default or
			// any of the four children fails here with an exception that the catch below turns
			// into false.
			Element root = r.getChild("Database").getChild("Default");
			strDriver = root.getChild("db_driver").getText();
			strURL = root.getChild("db_url").getText();
			name = root.getChild("username").getText();
			password = root.getChild("password").getText();
		} catch (Exception e) {
			DebugLogWriter
					.write("In Class StyleChange Method initConnect line71:"
							+ e);
			return false;
		}
		try {
			// Loading the driver class lets older JDBC drivers register themselves with
			// DriverManager before getConnection is called.
			Class.forName(strDriver);
		} catch (ClassNotFoundException e) {
			DebugLogWriter
					.write("In Class StyleChange Method initConnect line80:"
							+ e);
			return false;
		}
		try {

			// Errors while closing an old connection are only logged, so a broken previous
			// connection never blocks opening a new one.
			try {
				if (con != null) {
					if (con.isClosed() == false)
						con.close();
					con = null;
				}
			} catch (Exception e) {
				DebugLogWriter.write(e);
			}
			con = null;

			con = DriverManager.getConnection(strURL, name, password);
			return true;
		} catch (SQLException e) {
			DebugLogWriter
					.write("In Class StyleChange Method initConnect line88"
							+ e);
			// con stays null after a failed open, so the next connectDB call sees null and tries
			// again.
			con = null;
			return false;
		}
	}

	/**
	 * 获取更改样式的说明部分
	 * 
	 * @param sStyle
	 *            更迭样式名称，不能为null和空串
	 * @return 返回该样式下的更迭描述，如果没有或出错返回null
	 */
	public static String[] getStyleItems(String sStyle) {
		// 连接数据库
		if (connectDB() == false)
			return null;
		// 判断传入参数
		if (sStyle == null)
			return null;
		// A blank name is rejected like null, so whitespace-only names never reach the query.
		if (sStyle.trim().length() == 0)
			return null;

		// 通过样式名称获取样式ID
		int nID = -1;
		// The correlated COUNT repeats the scenario's total rule count on every row, so the first
		// row can size the array. For example, a scenario with three rules yields
		// (v1,3),(v2,3),(v3,3) and the array {v1,v2,v3}. A name that matches no scenario returns
		// no row, and strArray stays null.
		String TranSQL = "select cNewValue ,(select COUNT(*) from tTranslate c where c.nSnroId = t.nSnroId) from tTranslate t "
				+ "where t.nSnroId = (select nId from tTrnsltSnro where cName = ? )";
		PreparedStatement ps = null;
		ResultSet rs = null;
		String strTmp = "";

		String[] strArray = null;
		try {
			ps = con.prepareStatement(TranSQL);
			ps.setString(1, sStyle);
			rs = ps.executeQuery();
			int i = 0;
			// The first row both sizes the array and fills slot 0, and each later row fills the
			// next slot; there is no ORDER BY, so element order is whatever order the database
			// returns.
			if (rs.next()) {
				strTmp = rs.getString(1);
				strArray = new String[rs.getInt(2)];
				strArray[i] = strTmp;
			}
				
			while (rs.next()) {
				i++;
				strArray[i] = rs.getString(1);
			}
			rs.close();
			ps.close();

			return strArray;
		} catch (SQLException e) {
			DebugLogWriter.write("StyleChange:getStyleItems:" + e);
			return null;
		}

	}
	/**
	 * 检查样式是否存在
	 * 
	 * @param sStyle
	 *            更迭样式名称，不能为null和空串
	 * @return 返回true表示有定义该样式，否则返回false
	 */
	public static boolean existStyle(String sStyle) {
		// 连接数据库
		if (connectDB() == false)
			return false;

		// 判断传入参数
		if (sStyle == null)
			return false;
		if (sStyle.trim().length() == 0)
			return false;

		// 按样式名称统计样式记录数
		String TrnSQL = "select COUNT(*) from tTrnsltSnro where cName = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(TrnSQL);
			ps.setString(1, sStyle);
			rs = ps.executeQuery();
			int iTmp = 0;
			while (rs.next()) {
				iTmp = rs.getInt(1);
			}
			rs.close();
			ps.close();

			// Any count of one or more means the style exists, so duplicate scenario names still
			// give true.
			if (iTmp > 0)
				return true;
			else
				return false;
		} catch (SQLException e) {
			DebugLogWriter.write("StyleChange:existStyle:" + e);
			return false;
		}

	}
	/**
	 * 连接数据库
	 * 
	 * @return 返回true表示数据连接正常，否则返回false
	 */
	public static boolean connectDB() {
		// 判断自身数据库连接是否存活
		boolean isConnected = false;
		try {
			boolean isClosed = false;
			boolean isException = false;
			// isClosed can itself throw on a broken link; that case is marked so it is treated
			// like a closed connection.
			if (con != null) {
				try {
					isClosed = con.isClosed();
				} catch (Exception e) {
					isException = true;
				}
			}

			// A reconnect is attempted for a missing, closed or unqueryable connection. An open
			// connection is reused without a test query, so isClosed returning false is the only
			// liveness check.
			if ((con == null) || isClosed || isException) {
				if (initConnect() == true) {
					isConnected = true;
					DebugLogWriter.write("数据库连接成功！");
				} else {
					isConnected = false;
					DebugLogWriter.write("无法建立数据库连接！请查看配置文件");
				}
			} else
				isConnected = true;
		} catch (Exception e) {
			DebugLogWriter
					.write("In Class StyleChange Method connectDB 连接数据库时出现异常:"
							+ e);
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * 根据样式名称STYLE，与原样式名值VALUE，获取更来后的值
	 * 
	 * @param sStyle
	 *            样式名称
	 * @param sValue
	 *            需要转换的原值
	 * @return
	 */
	public static String fetchData(String sStyle, String sValue) {

		// printController.bPrint gates all debug tracing in this class; the lookups run the same
		// way with it off.
		if (printController.bPrint) {
			DebugLogWriter.write(sStyle+" "+sValue);
		}
		
		// 判断自身数据库连接是否存活
		if (connectDB() == false)
			return null;

		// 判断传入参数
		if (sStyle == null)
			return null;
		// Blank style or value returns null, which change turns back into the original value.
		if (sStyle.trim().length() == 0)
			return null;

		if (sValue == null)
			return null;
		if (sValue.trim().length() == 0)
			return null;

		// 通过样式名称获取样式ID
		int nID = -1;
		ResultSet rs = null;
		String changedValue = null;

		// Three steps use these queries: the scenario id by name, that scenario's rules from
		// highest nLevel down, and the scenario's default value when no rule matches.
		String TrnSQL = "select nId from tTrnsltSnro where cName = ?";
		String TrnDefaultSQL = "select cDefault from tTrnsltSnro where cName = ?";
		String fetchDataSQL = "select nMatchStyle,cOldValue,cNewValue from tTranslate where nSnroId = ? "
				+ "order by nLevel desc";

		PreparedStatement ps = null;

		try {
			int iCount = 0;
			ps = con.prepareStatement(TrnSQL);
			ps.setString(1, sStyle);
			if (printController.bPrint) {
				DebugLogWriter.write("1 query:" + TrnSQL + " cName=" + sStyle);
			}
			rs = ps.executeQuery();
			// If several scenarios share the name, the id of the last row returned wins; iCount
			// only records that at least one exists.
			while (rs.next()) {
				iCount++;
				nID = rs.getInt(1);
			}
			rs.close();
			ps.close();

			if (printController.bPrint) {
				DebugLogWriter.write("2 iCount=" + iCount);
			}

			if (iCount > 0) {
				iCount = 0;
				ps = con.prepareStatement(fetchDataSQL);
				ps.setInt(1, nID);

				if (printController.bPrint) {
					DebugLogWriter.write("3 nId=" + nID + "..");
				}

				rs = ps.executeQuery();

				while (rs.next()) {
					int iMatch = rs.getInt(1);
					String strOld = rs.getString(2);
					String strNew = rs.getString(3);

					// nMatchStyle 0 needs exact equality, 1 needs the input to contain cOldValue,
					// and 2 needs cOldValue to contain the input. For example, rule (1,"ABC","X")
					// turns "xABCy" into "X", and rule (2,"ABCD","Y") turns "BC" into "Y". Any
					// other mode never matches.
					if (iMatch == 0) {
						if (sValue.equals(strOld)) {
							changedValue = strNew;
						}
					} else if (iMatch == 1) {
						if (sValue.indexOf(strOld) > -1) {
							changedValue = strNew;
						}
					} else if (iMatch == 2) {
						if (strOld.indexOf(sValue) > -1) {
							changedValue = strNew;
						}
					}
					// Leaving at the first hit means the rule with the highest nLevel wins when
					// several match.
					if(changedValue != null){
						iCount++;
						break;
					}
				}
				rs.close();
				ps.close();

				// With no rule hit, the scenario's cDefault is used. A null, blank or "-1" default
				// means none and gives null; if several scenarios share the name, the last row
				// decides.
				if (iCount == 0) {
					// 默认值(如果有)

					ps = con.prepareStatement(TrnDefaultSQL);
					ps.setString(1, sStyle);
					rs = ps.executeQuery();
					while (rs.next()) {
						String strTmp = rs.getString(1);
						if (strTmp == null || strTmp.trim().length() == 0 || strTmp.equals("-1"))
							changedValue = null;
						else
							changedValue = strTmp;
					}
					rs.close();
					ps.close();
					return changedValue;
				} else
					return changedValue;
			} else
				return changedValue;
		} catch (SQLException e) {
			DebugLogWriter.write("StyleChange:fetchData:" + e);
			return null;
		}
	}

	/**
	 * 根据情报传入的源MOI/传入的Logger,调用MOI转换Method转换MOI
	 * 
	 * @param moiStr
	 *            源MOI
	 * @param logger
	 *            Logger
	 * @return
	 */

	public static String getMoiChange(String moiStr, Logger logger) {
		// 连接数据库
		if (connectDB() == false)
			return moiStr;

		// 判断传入参数
		if (moiStr == null)
			return moiStr;
		// Null, blank input and a missing database all return the input unchanged rather than
		// null.
		if (moiStr.trim().length() == 0)
			return moiStr;
		String moi = moiStr;
		// 分割源MOI
		try {
			String result = null;

			// A path starting with "/" splits with an empty first element, for example
			// "/A=1/B=2/C=3" becomes {"",A=1,B=2,C=3}.
			String strSourceArray[] = moiStr.split("/");
			String sql = "select cMoiName from tObjectInstant where cSrcMoiName = ?";

			PreparedStatement ps = con.prepareStatement(sql);
			int iResult = strSourceArray.length;
			// Each pass drops one more trailing segment and looks up the rest. For the example,
			// the keys tried are "/A=1/B=2/C=3", then "/A=1/B=2", then "/A=1". The shortest key
			// keeps one segment, and element 0 is never part of any key.
			for (int i = 0; i < strSourceArray.length - 1; i++) {
				String str = "";
				for (int j = 0; j < strSourceArray.length - i; j++) {
					if (j != 0)
						str = str + "/" + strSourceArray[j];
				}
				// One PreparedStatement is reused for every key, with only the parameter changing.
				ps.setString(1, str);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					result = rs.getString(1);

				}
				rs.close();
				// A blank cMoiName counts as a miss, so the search goes on to the next shorter
				// prefix.
				if (result != null && result.trim().equals("") == false)
					break;
				// iResult ends as the index of the first segment not covered by the matched key.
				// In the example, a hit on "/A=1/B=2" leaves iResult at 3, so the result is the
				// mapped name plus "/C=3".
				iResult--;
			}
			ps.close();
			if (result == null || result.trim().length() == 0) {
				// The logger is used only here, to report paths with no mapping; the original path
				// is returned.
				logger.info(moi + " can't be changed");
				return moi;
			} else {
				String strChanged = result;

				for (int i = iResult; i < strSourceArray.length; i++) {
					strChanged = strChanged + "/" + strSourceArray[i];
				}
				return strChanged;
			}

		} catch (Exception e) {
			DebugLogWriter.write("MOI changed error:" + e.toString());
			return moi;
		}

	}

	/**
	 * 专用于UT核心侧MOI中获取网元
	 * 
	 * @param sValue
	 * @param logger
	 * @return
	 * @throws Exception
	 */
	public static String getUtIpasNe(String sValue, Logger logger)
			throws Exception {
		String ne = "";

		// Takes the text after the first "ne=" up to the first ';', ',' or double quote. For
		// example, "\"ne=HZ_MG2;8_7=..." gives "HZ_MG2". With no such terminator after the marker,
		// or with no marker, the result is "". The logger is not used.
		int index = sValue.indexOf("ne=");

		if (index != -1) {

			index += "ne=".length();

			for (int i = index; i < sValue.length(); i++) {
				if (sValue.charAt(i) == ';' || sValue.charAt(i) == ','
						|| sValue.charAt(i) == '\"') {
					ne = sValue.substring(index, i);
					break;
				}
			}
		}

		return ne;
	}

	/**
	 * 从数据库获取值，根据采集点转换值
	 * 
	 * @param sStyle
	 *            采集点名称
	 * @param sValue
	 *            需更来的原始值
	 * @return 更迭后的值
	 */
	public static String change(String sStyle, String sValue, Logger logger)
			throws Exception {
		if (printController.bPrint) {
			DebugLogWriter.write("进入StyleChange:sStyle=" + sStyle + " value="
					+ sValue);
		}

		try {
			// The database check runs for every style, including the pure string parsers, so with
			// no database every style returns the input unchanged.
			if (connectDB() == false)
				return sValue;
			// Fixed style names are checked first in this order, and each selects a built-in
			// parser; any other name falls through to the table lookup in fetchData.
			if (sStyle.equals("时间格式1")) {
				return timechange1(sValue);
			} else if (sStyle.equals("timeChange")) {
				// Expects "date hh-mm-ss" with a single space. For example, "D 10-20-30" becomes
				// "D 10:20:30"; other shapes throw and are caught below.
				String array[] = sValue.split(" ");
				String array2[] = array[1].split("-");
				return array[0] + " " + array2[0] + ":" + array2[1] + ":"
						+ array2[2];
			} else if (sStyle.equals("获取UT核心侧网元名")) {
				return getUtIpasNe(sValue, logger);
			} else if (sStyle.equals("S1240NA转换")) {
				return changeNA(sValue);
			} else if (sStyle.equals("中创获取MOI")) {
				return ZhongchuangMOI(sValue);
			} else if (sStyle.equals("CC08V5ID转换")) {
				return CC08V5(sValue);
			} else if (sStyle.equals("UT的MOI转换")) {
				return UTMOI(sValue);
			} else if (sStyle.equals("UT的MOC类型")) {
				return UTIPASMOCName(sValue);
			} else if (sStyle.equals("华为接入网网元号到网元名的转换")) {
				return HuaweiAnNameChange.getMoiName(sValue);
			} else if (sStyle.equals("CC08设备号端口号对应")) {
				return CC08PortChange.getMoiName(sValue);
			} else if (sStyle.equals("DBSpecificProblem")) {
				return getSpecificProblem(sValue, logger);
			} else if (sStyle.equals("华为接入网MOC转换")
					&& !existStyle("华为接入网MOC转换")) {
				DebugLogWriter.write("样式转换文件中没有定义:华为接入网MOC转换");
				return sValue;
			} else if (sStyle.equals("获取Emerson站")) {
				return getEmersonStation(sValue, logger);
			} else if (sStyle.equals("获取Emerson设备")) {
				return getEmersonDevice(sValue, logger);
			} else if (sStyle.equals("ztea_time")) {
				return getZteaTime(sValue, logger);
			}
			else if (sStyle.equals("Emerson告警小类转告警大类")) {
				return getEmersonParentType(sValue);
			} else if (sStyle.equals("小类名转小类ID")) {
				if (printController.bPrint) {
					DebugLogWriter.write("before 小类名转小类ID changed:"
							+ sValue);
				}
				String strValue = getSubClassId(sValue);
				if (printController.bPrint) {
					DebugLogWriter.write("after 小类名转小类ID changed:"
							+ strValue);
				}
				return strValue;
			} else if (sStyle.equals("交换专业MOI中APC/DPC转换")) {
				return getSwitchPCofMOIChange(sValue);
			} else if (sStyle.equals("UTC_Time")) {
				return changeUTC(sValue);
			} else {
				if (printController.bPrint) {
					DebugLogWriter.write("sStyle:" + sStyle + " 转化前:" + sValue);
				}
				String strTmp = fetchData(sStyle, sValue);
				if (printController.bPrint) {
					DebugLogWriter.write("sStyle:" + sStyle + " 转化后:" + strTmp);
				}

				// Null from fetchData means no translation applied, so the caller gets the
				// original value.
				if (strTmp == null)
					return sValue;
				else
					return strTmp;
			}
		} catch (Error err) {
			DebugLogWriter.write("class StyleChange method change Error:"
					+ err.toString());
			return sValue;
		} catch (Throwable th) {
			DebugLogWriter.write("class StyleChange method change Throwable:"
					+ th.toString());
			return sValue;
		}
	}

	/**
	 * 时间格式转换
	 * 
	 * @param value
	 *            源时间 YYMMDDHMmmSS
	 * @return 目标时间 YYYY-MM-dd HH:mm:ss
	 */
	public static String timechange1(String value) {
		// The input is trimmed first, so surrounding spaces do not affect the length check.
		value = value.trim();

		// Accepts layout YYMMDDxhhmm with optional ss (11 or 13 characters); the character at
		// index 6 is skipped as a separator. Any other length is returned unchanged.
		if (value.length() != 13 && value.length() != 11) {
			DebugLogWriter.write("will return value.length=" + value.length());
			return value;
		}
		String str = "";
		// A leading year digit of 9 gives the 1900s and anything lower the 2000s. For example,
		// "98" becomes "1998" and "05" becomes "2005"; a non-digit makes parseInt throw, which
		// reaches change's catch.
		if (Integer.parseInt(value.substring(0, 1)) >= 9) {
			str = "19" + value.substring(0, 2);
		} else {
			str = "20" + value.substring(0, 2);
		}
		str += "-" + value.substring(2, 4) + "-" + value.substring(4, 6) + " "
				+ value.substring(7, 9) + ":" + value.substring(9, 11);
		if (value.length() == 13)
			str += ":" + value.substring(11, 13);
		else
			str += ":00";
		return str;
	}

	/**
	 * 提取S1240设备号
	 * 
	 * @param value
	 * @return String
	 */
	public static String changeNA(String value) {

		// Removes the first apostrophe if at least two characters follow it, and otherwise cuts
		// the value at it. For example, "12'34" becomes "1234", and "12'3" becomes "12".
		int index = value.indexOf("'");
		if (index != -1) { // 如果是没有一级、二级的设备、还是取原值
			if (index < (value.length() - 2)) {
				value = value.substring(0, index)
						+ value.substring(index + 1, value.length());
			} else {
				value = value.substring(0, index);
			}
		}

		return value;
	}

	/**
	 * 华为DX CC08 的G3ID的转换 V5接口以"|"隔开
	 * 
	 * @param value
	 * @return String
	 */
	public static String CC08V5(String value) {
		// The prefix keeps everything up to and including "V5Interface=". The remainder is split
		// on "|" into module and interface numbers, and fewer than two tokens makes nextToken
		// throw.
		String prefix = value.substring(0, value.indexOf("V5Interface=")
				+ ("V5Interface=").length());
		StringTokenizer st = new StringTokenizer(value.substring(value
				.indexOf("V5Interface=")
				+ ("V5Interface=").length()), "|");
		String module = st.nextToken();
		String v5 = st.nextToken();
		DebugLogWriter.write("module=" + module + ",v5=" + v5);
		// The module is left-padded to three digits and the interface to two. For example,
		// "X/V5Interface=7|3" becomes "X/V5Interface=00703"; longer values are left as they are.
		switch (module.length()) {
		case 1:
			module = "00" + module;
			break;
		case 2:
			module = "0" + module;
			break;
		}
		if (v5.length() == 1) {
			v5 = "0" + v5;
		}
		return prefix + module + v5;
	}

	/**
	 * 移动网核心侧MOI转换
	 * 
	 * @param sValue
	 *            String
	 * @return String
	 */
	public static String UTMOI(String sValue) {
		// Only the first dot-separated token is used. For example, "12.3.4" becomes
		// "/PHS=UT/GW=GW12".
		StringTokenizer st = new StringTokenizer(sValue, ".");
		String gw = st.nextToken();
		String value = "/PHS=UT/GW=GW" + gw;

		return value;
	}

	/**
	 * 自定义的移动网核心侧 MOC类型
	 * 
	 * @param sValue
	 *            String
	 * @return String
	 */
	public static String UTIPASMOCName(String sValue) {

		String value = sValue;

		// With no "_", the whole value is classified only as a CSC, RPC or GW node; anything else
		// is returned unchanged.
		if (sValue.indexOf("_") == -1) { // 单个object
			if (UTMOCAnaly(sValue, "CSC"))
				return "CSC";
			if (UTMOCAnaly(sValue, "RPC"))
				return "RPC";
			if (UTMOCAnaly(sValue, "GW"))
				return "GW";
			return value;
		} else {
			String part = sValue.substring(0, sValue.indexOf("_"));
			if (UTMOCAnaly(part, "CSC")) {
				sValue = sValue.substring(sValue.indexOf("_") + 1, sValue
						.length());
				if (UTMOCAnaly(sValue, "CS"))
					return "CS";
				if (UTMOCAnaly(sValue, "SHF")) {
					if (sValue.indexOf("_") != -1) {
						sValue = sValue.substring(sValue.indexOf("_") + 1,
								sValue.length());
						if (UTMOCAnaly(sValue, "SLOT")) {
							if (sValue.indexOf("_") != -1) {
								sValue = sValue.substring(
										sValue.indexOf("_") + 1, sValue
												.length());
								if (UTMOCAnaly(sValue, "E1B_EP"))
									return "PORT";
								if (UTMOCAnaly(sValue, "CSIFB_CP"))
									return "PORT";
								return value;
							} else
								return "SLOT";
						} else
							return value;
					} else
						return "SHELF";
				}
				// Checks run in this order, and the first one that succeeds decides the result.
				if (UTMOCAnaly(sValue, "CLOCK"))
					return "CLOCK";
				if (UTMOCAnaly(sValue, "RTI"))
					return "RTI";
				if (UTMOCAnaly(sValue, "CSMGRP")) {
					if (sValue.indexOf("_") != -1) {
						sValue = sValue.substring(sValue.indexOf("_") + 1,
								sValue.length());
						if (UTMOCAnaly(sValue, "CSM")) {
							if (sValue.indexOf("_") != -1) {
								sValue = sValue.substring(
										sValue.indexOf("_") + 1, sValue
												.length());
								if (UTMOCAnaly(sValue, "UP"))
									return "UPORT";
								return value;
							} else
								return "CSM";
						} else
							return value;
					} else
						return "CSMGRP";
				}
			}
			// This is reached when the node part is not CSC, or when CSC matched but no level
			// under it did.
			if (UTMOCAnaly(part, "RPC")) {
				sValue = sValue.substring(sValue.indexOf("_") + 1, sValue
						.length());
				if (UTMOCAnaly(sValue, "RPIF"))
					return "RPCSLOT";
				if (UTMOCAnaly(sValue, "E1IF"))
					return "RPCSLOT";
				if (UTMOCAnaly(sValue, "RP"))
					return "RP";
				return value;
			}
			if (UTMOCAnaly(part, "GW")) {
				return value;
			}
		}
		return value;
	}

	/**
	 * 分析MOC
	 * 
	 * @param value
	 *            String
	 * @param name
	 *            String
	 * @return boolean
	 */

	private static boolean UTMOCAnaly(String value, String name) {
		// CSC needs three dot tokens before "@" and four between "@" and the first "_" (or the
		// end). StringTokenizer skips empty tokens, so "a..b" counts as two.
		if (name.equals("CSC")) {
			if (value.indexOf("@") == -1)
				return false;
			String part1 = value.substring(0, value.indexOf("@"));
			String part2 = null;
			if (value.indexOf("_") != -1) {
				part2 = value.substring(value.indexOf("@") + 1, value
						.indexOf("_"));
			} else {
				part2 = value.substring(value.indexOf("@") + 1, value.length());
			}
			StringTokenizer st = new StringTokenizer(part1, ".");
			if (st.countTokens() == 3) {
				st = new StringTokenizer(part2, ".");
				if (st.countTokens() == 4) {
					return true;
				}
			}
			return false;
		}
		// RPC needs "RPC" somewhere before "@" and four dot tokens after it.
		if (name.equals("RPC")) {
			if (value.indexOf("@") == -1)
				return false;
			String part1 = value.substring(0, value.indexOf("@"));
			String part2 = null;
			if (value.indexOf("_") != -1) {
				part2 = value.substring(value.indexOf("@") + 1, value
						.indexOf("_"));
			} else {
				part2 = value.substring(value.indexOf("@") + 1, value.length());
			}
			if (part1.indexOf("RPC") != -1) {
				StringTokenizer st = new StringTokenizer(part2, ".");
				if (st.countTokens() == 4)
					return true;
			}
			return false;
		}
		// GW only needs "GW" before "@"; part2 is computed but not tested.
		if (name.equals("GW")) {
			if (value.indexOf("@") == -1)
				return false;
			String part1 = value.substring(0, value.indexOf("@"));
			String part2 = null;
			if (value.indexOf("_") != -1) {
				part2 = value.substring(value.indexOf("@") + 1, value
						.indexOf("_"));
			} else {
				part2 = value.substring(value.indexOf("@") + 1, value.length());
			}
			if (part1.indexOf("GW") != -1)
				return true;
			return false;
		}
		// Any other name is a prefix test that needs at least one more character. For example,
		// "SHF1" matches "SHF" and "SHF" alone does not.
		if (value.length() >= name.length() + 1) {
			if (value.substring(0, name.length()).equals(name))
				return true;
		}
		return false;
	}

	/**
	 * 专门用于取中创MOI表中LSL数据
	 */
	public static String ZhongchuangMOI(String sValue) {
		try {
			// The text after the last "=" is split on "_". Four tokens means the value is already
			// expanded, so it is returned as it is; otherwise the first token is taken as the link
			// code.
			StringTokenizer st = new StringTokenizer(sValue.substring(sValue
					.lastIndexOf("=")
					+ 1, sValue.length()), "_");
			if (st.countTokens() == 4) {
				return sValue;
			} else {
				String linkcode = st.nextToken();
				String sql = "select lsl.offiname,lsl.B_offiname,link.slc from lsl_info lsl,zc_link link where link.linkset=lsl.linkset "
						+ "   and link.zc_linkcode=?";
				DebugLogWriter.write(sql);
				// The second database's driver, URL, user and password are themselves fetchData
				// lookups of this same style with keys Driver, Url, User and Password, so those
				// rules must exist in the translation tables.
				Class.forName(fetchData("中创获取MOI", "Driver"));
				// This local connection is separate from the shared con and is closed after the
				// query.
				Connection con = DriverManager.getConnection(fetchData("中创获取MOI",
						"Url"), fetchData("中创获取MOI", "User"), fetchData("中创获取MOI",
						"Password"));
				PreparedStatement stm = con.prepareStatement(sql);
				stm.setString(1, linkcode);
				ResultSet rst = stm.executeQuery();
				String offiname, B_offiname, slc;
				offiname = B_offiname = slc = "";
				while (rst.next()) {
					// Each column's characters are turned back into ISO-8859-1 bytes and decoded
					// as GB2312. This recovers Chinese text from a driver that returns one char
					// per byte.
					offiname = new String(rst.getString(1).getBytes(
							"ISO-8859-1"), "gb2312").trim();
					B_offiname = new String(rst.getString(2).getBytes(
							"ISO-8859-1"), "gb2312").trim();
					slc = new String(rst.getString(3).getBytes("ISO-8859-1"),
							"gb2312").trim();
					// Each row cuts back to the last "=" and rebuilds the suffix as
					// code_office_peer_slc, so with several rows the last one wins.
					sValue = sValue.substring(0, sValue.lastIndexOf("="));
					sValue += "=" + linkcode + "_" + offiname + "_"
							+ B_offiname + "_" + slc;
				}
				rst.close();
				stm.close();
				con.close();

				return sValue;
			}
		} catch (Exception e) {
			// Failures are printed to standard error rather than DebugLogWriter, and sValue is
			// returned.
			e.printStackTrace();
		}
		return sValue;
	}

	/**
	 * Encodes as GB2312 and maps each byte to one char from 0 to 255, which reverses the decoding
	 * idiom in ZhongchuangMOI. The & 0xff stops negative bytes from sign-extending, and an
	 * encoding failure returns the input.
	 */
	public static String ChineseStringToAscii(String s) {

		try {
			byte orig[] = s.getBytes("GB2312");
			char dest[] = new char[orig.length];
			for (int i = 0; i < orig.length; i++)
				dest[i] = (char) (orig[i] & 0xff);
			return new String(dest);
		} catch (Exception e) {
			DebugLogWriter.write(e);
		}
		return s;
	}

	/**
	 * Lists every scenario name, using the repeated COUNT subquery on each row to size the array
	 * from the first row. Any error is logged and gives null, as does an unavailable database.
	 */
	public static String[] getStyleName(){
		//连接数据库 
		if(connectDB() == false)
			return null;
		
		String array[] = null;
		
		try{
			int i = 0;
			String strTmp ="";
			String TrnSQL = "select cName,(select COUNT(*) from tTrnsltSnro) from tTrnsltSnro";
			PreparedStatement ps = con.prepareStatement(TrnSQL);
			ResultSet rs = ps.executeQuery();
			String strArray[] = null;
			if(rs.next()){
				strTmp = rs.getString(1);
				strArray = new String[rs.getInt(2)];
			}
				
			strArray[i] = strTmp;	
			while(rs.next()){
				i++;
				strArray[i] = rs.getString(1);
			}
			rs.close();
			ps.close();
			array = strArray;
		}catch(Exception e){
			DebugLogWriter.write(e);
		}
		
		return array;
	}
	
	/**
	 * Returns the cRemark of the named scenario, with the last row winning for duplicate names;
	 * query errors are logged and treated like a missing remark.
	 */
	public static String getStyleDescrib(String name){
//		连接数据库 
		if(connectDB() == false)
			return null;
		if(name == null)
			return null;
		if(name.trim().length() == 0)
			return null;		
//		判断描述是否存在
		String styleDesc = null;
		 try{
			String TrnSQL = "select cRemark from tTrnsltSnro where cName = ?";
			PreparedStatement ps = con.prepareStatement(TrnSQL);
			ps.setString(1,name);
			ResultSet rs = ps.executeQuery();
			while(rs.next())
				styleDesc = rs.getString(1);
			rs.close();
			ps.close();
		}catch(Exception e){
			DebugLogWriter.write("In Class StyleChange Method getStyleDescrib:"+e);
		}
		if(styleDesc == null || styleDesc.length() == 0)
			return null;
		return styleDesc;
	}

	/**
	 * 将接入网告警的MOI的BAM和NE的值都要已该设备的告警相同
	 * 
	 * @param name
	 *            需要被转化的MOI
	 * @param element
	 *            用于转化的基础数据
	 * @return
	 */
	public static String getHuaweiANMOI(String name, Element element) {
		// Expects "/BAM=" before "/NE=". The BAM value runs up to "/NE=", and the NE id runs up to
		// the next "/" or the end.
		int index1 = name.indexOf("/BAM=");
		int index2 = name.indexOf("/NE=");
		if (index1 == -1 || index2 == -1) {
			return name;
		} else {
			String bam = name.substring(index1 + "/BAM=".length(), index2);
			index1 = name.indexOf("/", index2 + "/NE=".length());
			String neId = null;
			if (index1 == -1)
				neId = name.substring(index2 + "/NE=".length(), name.length());
			else
				neId = name.substring(index2 + "/NE=".length(), index1);
			// Looks for a child whose bam and neid attributes match, then appends "-" and its name
			// attribute to the NE id. For example, "/BAM=1/NE=5/S=2" with bam="1", neid="5",
			// name="N" becomes "/BAM=1/NE=5-N/S=2". Every child before the match must carry both
			// attributes, because a null value fails on equals.
			List list = element.getChildren();
			for (int i = 0; i < list.size(); i++) {
				Element e = (Element) list.get(i);
				if (e.getAttributeValue("bam").equals(bam)
						&& e.getAttributeValue("neid").equals(neId)) {
					if (index1 == -1)
						return name.substring(0, index2) + "/NE=" + neId + "-"
								+ e.getAttributeValue("name");
					else
						return name.substring(0, index2) + "/NE=" + neId + "-"
								+ e.getAttributeValue("name")
								+ name.substring(index1, name.length());
				}
			}
			return name;
		}
	}

	private static String getSpecificProblem(String text, Logger logger)
			throws Exception {
		// Exactly two comma-separated parts are passed to SpecProblemTable. A null answer returns
		// the text, and any other part count throws, which change catches and turns into the
		// original value.
		String array[] = text.split(",");
		if (array.length == 2) {
			String specific = SpecProblemTable.getSpecific(array[0], array[1],
					logger);
			if (specific == null) {
				return text;
			} else
				return specific;
		} else
			throw new Exception("不能解析出局号和流水号:" + text);
	}

	private static String getEmersonStation(String value, Logger logger)
			throws Exception {
		// A dash-split value with 3 parts gives the middle part, and one with 4 parts gives parts
		// 1 and 2 rejoined. For example, "A-B-C" becomes "B" and "A-B-C-D" becomes "B-C".
		String array[] = value.split("-");
		if (array.length == 3)
			return array[1];
		else if (array.length == 4)
			return array[1] + "-" + array[2];

		return value;
	}

	private static String getZteaTime(String value, Logger logger)
			throws Exception {
		value = value.trim();
		// Slashes in the first space-separated field become dashes and the second field is
		// appended. A value with no space throws, which change catches.
		String array[] = value.split(" ");
		String strTmp = array[0].replace('/', '-');
		return strTmp + " " + array[1];
	}

	private static String getEmersonDevice(String value, Logger logger)
			throws Exception {
		// This mirrors getEmersonStation but returns the last part. For example, "A-B-C" becomes
		// "C" and "A-B-C-D" becomes "D".
		String array[] = value.split("-");
		if (array.length == 3)
			return array[2];
		else if (array.length == 4)
			return array[3];
		return value;
	}

	/**
	 * Strips leading zeros from each dash-separated group but keeps a single zero for an all-zero
	 * group. For example, "007-000-10" becomes "7-0-10". Empty groups add nothing, and null or
	 * one-character input is returned before trimming.
	 */
	public static String getTrimZeroNumber(String sValue) {
		if (sValue == null || sValue.length() <= 1)
			return sValue;
		sValue = sValue.trim();
		String strTmp = "";
		String array[] = sValue.split("-");
		for (int j = 0; j < array.length; j++) {
			for (int i = 0; i < array[j].length(); i++) {
				if (array[j].charAt(i) == '0') {
					if (i != (array[j].length() - 1))
						continue;
					else {
						if (strTmp.equals(""))
							strTmp += array[j].substring(i, array[j].length());
						else
							strTmp += "-" + array[j].substring(i, array[j]
									.length());
					}
				} else {
					if (strTmp.equals(""))
						strTmp += array[j].substring(i, array[j].length());
					else
						strTmp += "-"
								+ array[j].substring(i, array[j].length());
					break;
				}
			}
		}
		return strTmp;
	}

	/**
	 * 根据小类编码得到大类编码
	 * 
	 * @param sValue
	 *            小类编码
	 * @return
	 */
	public static String getEmersonParentType(String sValue) {
		if (connectDB() == false)
			return sValue;

		// 判断传入参数
		if (sValue == null)
			return sValue;
		if (sValue.trim().length() == 0)
			return sValue;

		try {
			String result = null;
			// Maps a subtype id to its parent type id using the first row only; no row or a blank
			// value returns the input.
			String sql = "select nParentTypeId from tEventSubType where nSubTypeId = ?";
			PreparedStatement st = con.prepareStatement(sql);
			st.setString(1, sValue);
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				result = rs.getString(1);
			}
			rs.close();
			st.close();

			if (result == null || result.trim().length() == 0) {
				return sValue;
			} else
				return result;
		} catch (Exception e) {
			DebugLogWriter.write("getEmersonParentType:" + e);
			return sValue;
		}
	}

	private static String changeUTC(String sValue) {
		String strTime = sValue;
		try {
			// The input is read as seconds and scaled to milliseconds, so "60" becomes 60000 ms.
			// It is formatted in the JVM's default time zone, and non-numeric input returns the
			// value unchanged.
			Date d = new Date(Long.parseLong(sValue) * 1000);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			strTime = format.format(d);
		} catch (Exception e) {
			DebugLogWriter.write("In class StyleChange method changeUTC:" + e);
			return sValue;
		}
		return strTime;
	}

	/**
	 * 由小类描述转换成小类标号
	 * 
	 * @param sValue
	 * @return
	 */
	private static String getSubClassId(String sValue) {
		if (printController.bPrint) {
			DebugLogWriter.write("into getSubClassId:sValue=" + sValue);
		}
		if (connectDB() == false)
			return sValue;

		// 判断传入参数
		if (sValue == null)
			return sValue;
		if (sValue.trim().length() == 0)
			return sValue;

		try {
			String result = null;
			// Maps a subtype name to its id using only the first row, so i is at most 1 and is
			// used only for tracing.
			String sql = "select nSubTypeId from tEventSubType where cSubType = ?";
			if (printController.bPrint) {
				DebugLogWriter.write(sql);
			}
			PreparedStatement st = con.prepareStatement(sql);
			st.setString(1, sValue);
			ResultSet rs = st.executeQuery();
			int i = 0;
			if (rs.next()) {
				result = rs.getString(1);
				i++;
			}

			if (printController.bPrint) {
				DebugLogWriter.write("record count:"+i+" record value:"+result);
			}
			
			rs.close();
			st.close();

			if (result == null || result.trim().length() == 0)
				return sValue;
			else
				return result;
		} catch (Exception e) {
			DebugLogWriter.write("getSubClassId:" + e);
			return sValue;
		}
	}

	public static String getSwitchPCofMOIChange(String sValue) {
		if (connectDB() == false)
			return sValue;

		// 判断传入参数
		if (sValue == null)
			return sValue;
		if (sValue.trim().length() == 0)
			return sValue;

		// APC is preferred over DPC when both appear. Both markers are four characters long, so
		// the +4 below works for either.
		int PCIndex = sValue.indexOf("APC=");
		if (PCIndex < 0) {
			PCIndex = sValue.indexOf("DPC=");
		}
		if (PCIndex < 0)
			return sValue;
		else {
			// The head keeps the marker. Everything after it, trimmed, is looked up in tPostCode;
			// a hit replaces it, and a miss keeps the trimmed code. For example, "X/DPC= 123"
			// becomes "X/DPC=N" when 123 maps to N, and "X/DPC=123" otherwise.
			String strHead = sValue.substring(0, PCIndex + 4);
			String postCode = sValue.substring(PCIndex + 4).trim();
			try {
				String result = null;
				String sql = "select cNeName from tPostCode where cPostCode = ?";
				PreparedStatement st = con.prepareStatement(sql);
				st.setString(1, postCode);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					result = rs.getString(1);
				}
				rs.close();
				st.close();

				if (result == null || result.trim().length() == 0) {

				} else
					postCode = result;

			} catch (Exception e) {
				DebugLogWriter
						.write("class StyleChanged method getSwitchPCofMOIChange:"
								+ e);
				return sValue;
			}
			
			return strHead + postCode;
		}
	}

	/**
	 * Runs StyleChange.getUtIpasNe on a sample attribute string and prints the result, or the
	 * stack trace if it throws.
	 */
	public static void main(String args[]) {
		try {

			System.out.println(StyleChange
					.getUtIpasNe(
							"\"ne=HZ_MG2;8_7=423_22_52\" />", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
