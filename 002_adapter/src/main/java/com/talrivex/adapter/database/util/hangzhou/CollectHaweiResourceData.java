/*
 * Copies name translations between two databases: main loads dbconfig.xml, initHandle opens a
 * source connection from its sourcedb element and a destination connection from destdb, and
 * startHandle runs the collection pass. A collect pass walks the rows of a destination staging
 * table and looks up each row's display name in the source ne table by code. It then searches
 * destination tObjectInstant for an object whose cMoiName contains the row's EMS name, and on a
 * match inserts a row into tNeNameTranslate. Both connections live in fields, so initHandle must
 * run before any other method, and each routine catches and prints its own exceptions.
 */
package com.talrivex.adapter.database.util.hangzhou;

import com.talrivex.adapter.database.alarm.DatabaseConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class CollectHaweiResourceData {
	/**
	 * Source connection; only the ne lookups read from it.
	 */
	private DatabaseConnect scon = null;
	/**
	 * Destination connection, holding the staging tables, tObjectInstant, tNeNameTranslate and
	 * test_Table.
	 */
	private DatabaseConnect dcon = null;
	
	public void initHandle(Element xmlfile) {
		scon = new DatabaseConnect(xmlfile.getChild("sourcedb"));
		dcon = new DatabaseConnect(xmlfile.getChild("destdb"));
	}

	public void startHandle() {
		// Only collectHwRsData runs; the other collect, test and query methods are not called from here.
		collectHwRsData();
	}
	private void collectHwRsData() {
		try {
			// Three statements are needed because rsd must stay open while the inner lookups run;
			// re-executing a JDBC Statement closes its previous ResultSet, so stmts and stmtd2 are
			// reused only after their last result has been read.
			Statement stmts = scon.createStatement();
			Statement stmtd = dcon.createStatement();
			Statement stmtd2 = dcon.createStatement();
			String selectSql = "select necode,nameinems from temphuaweine";
			System.out.println(selectSql);
			ResultSet rsd = stmtd.executeQuery(selectSql);
			while (rsd.next()) {
				// A null necode or nameinems makes trim throw, which lands in the catch below and
				// ends the whole pass, not just this row.
				String resourcecode = rsd.getString("necode").trim();
				String nameinems = rsd.getString("nameinems").trim();
				String resourceSelectSql = "select name from ne where code='"
					+ resourcecode	+ "'";
				System.out.println(resourceSelectSql);
				ResultSet rss = stmts.executeQuery(resourceSelectSql);
				if (rss.next()) {
					String resourcename = rss.getString("name").trim();
					// LIKE with % on both sides matches any cMoiName containing the name, so 'NE1'
					// matches both 'x/NE1' and 'x/NE10'; only the first match is used.
					String inmsSelectSql = "select DevType from tObjectInstant where cMoiName like '%" 
						+ nameinems + "%'"
						+ " and DevType in (803,813) and nMocId=602";
					System.out.println(inmsSelectSql);
					ResultSet rsd2 = stmtd2.executeQuery(inmsSelectSql);
					if (rsd2.next()) {
						int devType = rsd2.getInt("DevType");
						// Encoding to GB2312 and decoding each byte as one ISO-8859-1 char leaves
						// the raw GB2312 bytes in the string for the destination column;
						// ImportCircuitData.Relate applies the reverse. Characters GB2312 cannot
						// represent become the replacement byte.
						resourcename = new String(resourcename.getBytes("GB2312"), "ISO-8859-1");
						resourcecode = new String(resourcecode.getBytes("GB2312"), "ISO-8859-1");
						String inmsInsertSql = "insert into tNeNameTranslate values('"
							+ resourcename + "'," + "'"	+ resourcecode
							+ "',"	+ devType + ",'"
							+  nameinems + "')";			
						System.out.println(inmsInsertSql);
						// Running the insert on stmtd2 closes rsd2, which has already been read.
						stmtd2.executeUpdate(inmsInsertSql);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as collectHwRsData over another staging table with DevType 802, but codes that
	 * fail either lookup are written to files instead of being skipped.
	 */
	private void collectLucentRsData() {
		try {
			Statement stmts = scon.createStatement();
			Statement stmtd = dcon.createStatement();
			Statement stmtd2 = dcon.createStatement();
			// Both files are created relative to the working directory, and FileWriter truncates
			// them, so each run keeps only its own misses.
			File f = new File("resourcenotfound.txt");
			File f1 = new File("inmsnotfound.txt");
			FileWriter fw = new FileWriter(f);
			FileWriter fw1 = new FileWriter(f1);
			String selectSql = "select code,ne from lucent";
			System.out.println(selectSql);
			ResultSet rsd = stmtd.executeQuery(selectSql);
			while (rsd.next()) {
				String resourcecode = rsd.getString("code").trim();
				String nameinems = rsd.getString("ne").trim();
				String resourceSelectSql = "select name from ne where code='"
					+ resourcecode	+ "'";
				System.out.println(resourceSelectSql);
				ResultSet rss = stmts.executeQuery(resourceSelectSql);
				if (rss.next()) {
					String resourcename = rss.getString("name").trim();
					String inmsSelectSql = "select DevType from tObjectInstant where cMoiName like '%" 
						+ nameinems + "%'"
						+ " and DevType=802 and nMocId=602";
					System.out.println(inmsSelectSql);
					ResultSet rsd2 = stmtd2.executeQuery(inmsSelectSql);
					if (rsd2.next()) {
						int devType = rsd2.getInt("DevType");
						resourcename = new String(resourcename.getBytes("GB2312"), "ISO-8859-1");
						resourcecode = new String(resourcecode.getBytes("GB2312"), "ISO-8859-1");
						String inmsInsertSql = "insert into tNeNameTranslate values('"
							+ resourcename + "'," + "'"	+ resourcecode
							+ "',"	+ devType + ",'"
							+  nameinems + "')";			
						System.out.println(inmsInsertSql);
						stmtd2.executeUpdate(inmsInsertSql);
					} else {
						// The code exists in ne but no object matched; the original code is
						// written because re-encoding happens only in the match branch.
						fw1.write(resourcecode+"\n");
						fw1.flush();
					}
				}else {
					// The code is absent from ne; flushing after each line keeps earlier lines on
					// disk if a later row throws.
					fw.write(resourcecode+"\n");
					fw.flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears test_Table, inserts one long literal, then prints the statement's max field size, the
	 * literal's length (quotes included) and the value read back, so a shortened stored value
	 * shows up when the three are compared.
	 */
	private void changeData() {
		try {
			Statement stmtd = dcon.createStatement();
			Statement stmtq = dcon.createStatement();
			String teststr = "'QQQQ111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111234'";
			String updateSql = "insert into test_Table values("+teststr+")";
			String updateSql1 = "delete from test_Table";
			stmtd.executeUpdate(updateSql1);
			stmtd.executeUpdate(updateSql);
			String selectSql = "select * from test_Table";
			
			ResultSet rs = stmtq.executeQuery(selectSql);
			System.out.println(stmtq.getMaxFieldSize());
			if (rs.next()) {
				System.out.println(teststr.length());
				Object objstr = rs.getObject(1);
				String tstr = (String)objstr;
				System.out.println(tstr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rechecks every name in tNeNameTranslate with nDevType 802 against tObjectInstant and lists
	 * those with no containing cMoiName; opening inmsnotfound.txt truncates the file that
	 * collectLucentRsData writes.
	 */
	private void query() {
		try {
			Statement stmtd = dcon.createStatement();
			Statement stmtd2 = dcon.createStatement();
			File f1 = new File("inmsnotfound.txt");
			FileWriter fw1 = new FileWriter(f1);
			String selectSql = "select cNameInEms from tNeNameTranslate where nDevType=802";
			System.out.println(selectSql);
			ResultSet rsd = stmtd.executeQuery(selectSql);
			while (rsd.next()) {
				String nameinems = rsd.getString("cNameInEms").trim();
				String inmsSelectSql = "select DevType from tObjectInstant where cMoiName like '%" 
					+ nameinems + "%'"
					+ " and DevType=802 and nMocId=602";
				System.out.println(inmsSelectSql);
				ResultSet rsd2 = stmtd2.executeQuery(inmsSelectSql);
				// Record names that have no matching INMS object
				if (!rsd2.next()) {
					fw1.write(nameinems+"\n");
					fw1.flush();
				}    
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads <working dir>/xmlfile/config/dbconfig.xml as GB2312 and passes its root element to
	 * initHandle before startHandle; the root must contain sourcedb and destdb children.
	 */
	public static void main(String[] args) {
		Properties props = System.getProperties();
		String filePath = props.getProperty("user.dir");
		filePath += "/xmlfile/config";// 配置文件所在的目录
		String configFileName = "dbconfig.xml";
		File file = new File(filePath, configFileName);
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "gb2312");
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();// 得到跟节点
			CollectHaweiResourceData adapter = new CollectHaweiResourceData();
			adapter.initHandle(rootelement);
			adapter.startHandle();
		} catch (IOException e) {
			System.err.println("AdatpterTest read file error:" + e);
		} catch (JDOMException e) {
			System.err.println("AdatpterTest JDOM error:" + e);
		}
	}
}
