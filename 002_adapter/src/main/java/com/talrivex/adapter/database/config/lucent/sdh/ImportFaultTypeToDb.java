/*
 * Connects to the sourcedb database of a fixed profile and prints the trimmed name of every row in
 * the Node table; nothing is written to any database. main reads dbconfig.xml from xmlfile/config
 * under the working directory as GB2312 and runs initHandle, startHandle and stopHandle in turn.
 */
package com.talrivex.adapter.database.config.lucent.sdh;

import com.talrivex.adapter.database.alarm.DatabaseConnect;

import java.io.File;
import java.io.FileInputStream;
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

public class ImportFaultTypeToDb {
	public ImportFaultTypeToDb()	{

	}

	public void initHandle(Element xmlProfile)	{
		try	{
			System.out.print(xmlProfile);
			// Failures are printed, not rethrown, so dbConnect can stay null; startHandle then
			// catches its own failure, but stopHandle's failure is not an IOException or
			// JDOMException and leaves main.
			dbConnect = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
		}
		catch(Exception e)	{
			e.printStackTrace();
		}
	}

	public void startHandle()	{
		try	{
			Statement stmt = dbConnect.createStatement();
			String selectSql = "select Node_Name from Node";
			ResultSet rs = stmt.executeQuery(selectSql);
			while (rs.next()) {
				// A null Node_Name throws here, and the catch ends the listing at that row.
				System.out.println(rs.getString(1).trim());
			}
		}
		catch(Exception e)	{
			e.printStackTrace();
		}
	}

	public void stopHandle()	{
		dbConnect.close();
	}
	private DatabaseConnect dbConnect = null;

	public static void main(String[] args) {
		Properties props = System.getProperties();
		String filePath =props.getProperty("user.dir");
		filePath = filePath+"/xmlfile/config";
		String configFileName = "dbconfig.xml";
		File file = new File(filePath,configFileName);
		Reader reader = null;
		try	{
			reader = new InputStreamReader(new FileInputStream(file),"gb2312");
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();
			System.out.println(rootelement);
			ImportFaultTypeToDb adapter = new ImportFaultTypeToDb();
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
			reader.close();
		}
		catch(IOException e)	{
			System.err.println("AdatpterTest read file error:"+e);
		}
		catch(JDOMException e){
			System.err.println("AdatpterTest JDOM error:"+e);
		}
	}

}
