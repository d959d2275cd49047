/*
 * Rewrites an object path string by replacing the value after its first "/NE=" with a display name
 * looked up in a database. The lookup key is the path up to and including that value, and the
 * query parameter is the MD5 of that key. Each answer is kept in the shared static neNameTable, so
 * a key already cached is never queried again. The prepared statement is also shared and is built
 * lazily on the first cache miss. getMoiName is synchronized, so only one caller at a time uses
 * the cache and the statement.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.Md5;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HuaweiAnNameChange {
	public static PreparedStatement selectStm;
	public static Hashtable neNameTable;

	/**
	 * Example: "/A=x/NE=26/SH=1" splits into prefix "/A=x", neCode "26" and last "/SH=1", giving
	 * the key "/A=x/NE=26"; if the query returns N the result is "/A=x/NE=N/SH=1". A string
	 * without "/NE=" comes back unchanged.
	 */
	public static synchronized String getMoiName(String moistr)throws Exception{
		String prefix = "";
		String last = "";
		String neCode = "";
		String str = "/NE=";
		int index = moistr.indexOf(str);
		if (index!=-1){
			prefix = moistr.substring(0,index);
			last = moistr.substring(index+str.length(),moistr.length());
			index = last.indexOf("/");
			if (index!=-1){
				neCode = last.substring(0,index);
				last = last.substring(index,last.length());
			}else {
				neCode = last;
				last = "";
			}
			if (neNameTable==null){
				neNameTable = new Hashtable();
			}
			if (!neNameTable.containsKey(prefix+str+neCode)){
				if (selectStm==null){
					createSelectStm();
				}
				String moiid = Md5.getMD5(prefix+str+neCode);
				selectStm.setString(1,moiid);
				ResultSet rst = selectStm.executeQuery();
				if (rst.next()){
					String neName = rst.getString(1);
					neNameTable.put(prefix+str+neCode,neName);
					return prefix+str+neName+last;
				}else {
					// Caching the code as its own name means a later call rebuilds exactly the
					// input string from the cache without querying again.
					neNameTable.put(prefix+str+neCode,neCode);
					return moistr;
				}
			}else {
				String neName = neNameTable.get(prefix+str+neCode).toString();
				return prefix+str+neName+last;
			}
		}else {
			return moistr;
		}
	}
	
	/**
	 * Reads the driver class, URL, user name and password from the Database/Default element of
	 * config.xml, resolved against the working directory, and prepares a one-parameter query.
	 */
	private static void createSelectStm() throws Exception{
		SAXBuilder sb = new SAXBuilder();
		Element ele = sb.build(new File("config.xml")).getRootElement().getChild("Database").getChild("Default");
		Class.forName(ele.getChild("db_driver").getText());
		Connection con = DriverManager.getConnection(ele.getChild("db_url").getText(),ele.getChild("username").getText(),ele.getChild("password").getText());
		ele.getChild("dbtype").getTextTrim();
		String sql = "select Disp_Name from tObjectInstant where DevType=2401 and nMocID=1403 and nMoiId=?";
		selectStm = con.prepareStatement(sql);
	}
	
	public static void main(String[] args){
		String value="/AnSystem=HUAWEI AN/BAM=江苏1/NE=26/SH=1/FRM=2/SLOT=3/BOARD=4/PORT=5";
		try {
			DebugLogWriter.write(getMoiName(value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
