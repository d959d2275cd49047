/*
 * Rewrites a slash-separated Key=value path by replacing its last value with a port number from a
 * database table. On the first call a connection is opened from the Database/Default entry of
 * config.xml, and the prepared query is kept in a static field for every later call. Office,
 * Module, Shelf, Slot and Port values are bound to the query, where the Port value must lie within
 * a row's code range. The method is synchronized because all callers share that single statement.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CC08PortChange {
	public static PreparedStatement selectStm=null;
	/**
	 * For "/Switch=CC08/Office=HZLS7/Module=34/Shelf=5/Slot=2/Port=60", a matching row with nPort
	 * P gives ".../Slot=2/Port=P". With no match the input is returned unchanged. Any exception,
	 * including a missing key whose null value fails parseInt, is printed and null is returned.
	 */
	public synchronized static String getMoiName(String moistr) {
		try {
			if (selectStm == null) {
				SAXBuilder sb = new SAXBuilder();
				Element ele = sb.build(new File("config.xml")).getRootElement()
						.getChild("Database");
				ele = ele.getChild("Default");
				Class.forName(ele.getChild("db_driver").getText());
				Connection con = DriverManager.getConnection(ele
						.getChild("db_url").getText(), ele.getChild("username")
						.getText(), ele.getChild("password").getText());
				String sql = "select nPort "
						+ " from tCC08Translate "
						+ " where cOffice=? "
						+ "   and nModule=? "
						+ "   and nShelf=? "
						+ "   and nSlot=? "
						+ "  and nMaxCode>=? "
						+ "  and nMinCode<=?";
				selectStm = con.prepareStatement(sql);
			}
			// The leading "/" produces an empty first element, which getValue never matches.
			String[] array = moistr.split("/");
			String office = getValue(array, "Office");
			String module = getValue(array, "Module");
			String shelf = getValue(array, "Shelf");
			String slot = getValue(array, "Slot");
			String dev = getValue(array, "Port");
			DebugLogWriter.write("office=" + office + ",module=" + module
					+ ",shelf=" + shelf + ",slot=" + slot + ",dev=" + dev);
			selectStm.setString(1, office);
			selectStm.setInt(2, Integer.parseInt(module));
			selectStm.setInt(3, Integer.parseInt(shelf));
			selectStm.setInt(4, Integer.parseInt(slot));
			// The same device value is bound as both bounds, so it must fall within [nMinCode,
			// nMaxCode].
			selectStm.setInt(5, Integer.parseInt(dev));
			selectStm.setInt(6, Integer.parseInt(dev));
			ResultSet rst = selectStm.executeQuery();
			if (rst.next()) {
				String port = rst.getString(1);
				// Everything after the last "=" is replaced, so the port segment has to come last
				// in the path.
				int lastEqual = moistr.lastIndexOf("=");
				moistr = moistr.substring(0, lastEqual)
						+ "=" + port;
				rst.close();
				return moistr;
			} else {
				rst.close();
				return moistr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the text after the first "=" of the first element that contains name followed by
	 * "="; the match is a substring check, not an exact key comparison.
	 */
	private static String getValue(String[] array, String name) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].indexOf(name + "=") != -1) {
				return array[i].substring(array[i].indexOf("=") + 1, array[i]
						.length());
			}
		}
		return null;

	}

	public static void main(String[] args) {
		 String value="/Switch=CC08/Office=HZLS7/Module=34/Shelf=5/Slot=2/Port=60";
		 DebugLogWriter.write(getMoiName(value));
	}
}
