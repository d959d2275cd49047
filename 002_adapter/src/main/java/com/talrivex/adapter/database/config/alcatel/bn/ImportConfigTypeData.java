/*
 * Copies rows from a pipe-delimited data file into tconfigtype_inms through the sourcedb
 * connection named in an XML profile. main parses a fixed profile and then calls initHandle to
 * open the connection, startHandle to read and insert, and stopHandle to close it. startHandle
 * relies on the connection that initHandle set up.
 */
package com.talrivex.adapter.database.config.alcatel.bn;

import com.talrivex.adapter.database.alarm.DatabaseConnect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ImportConfigTypeData {
	public void initHandle(Element xmlProfile) {
		try {
			System.out.print(xmlProfile);
			// Failures are only printed and dbConnect stays null, so the later calls have no
			// database to use.
			dbConnect = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	public void startHandle() {
		System.out.println("=========starthandle============");
		Properties props = System.getProperties();
		String dataFilePath = props.getProperty("user.dir");
		String dataFileName = "alcateddn.dat";
		dataFilePath += "/config/alcateddn";
		String line = "  ";
		int count = 0;
		StringTokenizer st = null;
		boolean EOF = false;
		try {
			File file = new File(dataFilePath, dataFileName);			
			// The data file sits at config/alcateddn/alcateddn.dat under the working directory and
			// is decoded with the platform default charset.
			BufferedReader read = new BufferedReader(new FileReader(file.getPath()));
			
			String insertSql = "insert into tconfigtype_inms  values(?,?,?)";
			PreparedStatement pstmt = dbConnect.prepareStatement(insertSql);
			
			
			while (line!=null) {
				line = read.readLine();
				
				// Reaching end of file returns at once, and this check, not the while test, is
				// what ends the loop.
				if(line==null){
					return;
				}
				System.out.println(line);
				// Clearing matters when a line has fewer than three tokens: the unset parameter
				// makes executeUpdate fail, the error is printed, and the next line is still read.
				// Tokens past the third are ignored.
				pstmt.clearParameters();
				st = new StringTokenizer(line, "|");
				for (count = 0; (st.hasMoreTokens() && count < 3); count++) {
					// 第1、2列直接取值，不做编码转换
					if (count == 0 || count == 1) {
						pstmt.setString(count + 1, st.nextToken().trim());
						continue;
					}
					String str = st.nextToken().trim();		
					str=str.replaceAll("\"", "");
					str = new String(str.getBytes("GB2312"), "ISO-8859-1");
					pstmt.setString(3, str);					
				}
				System.out.println(insertSql);
				try{
					pstmt.executeUpdate();
				}catch(Exception e){					
					e.printStackTrace();					
				}				
			}

			return;
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	public void stopHandle() {
		dbConnect.close();
		
	}

	private DatabaseConnect dbConnect = null;
	

	public static void main(String[] args) {

		Properties props = System.getProperties();
		String filePath=props.getProperty("user.dir");		
		filePath=filePath+"/xmlfile/config";
		// The profile name here is fixed instead of coming from args.
		String configFileName = "alcatelddncfg.xml";
		File file = new File(filePath, configFileName);
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file),"gb2312");
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();
			System.out.println(rootelement);
			ImportConfigTypeData adapter = new ImportConfigTypeData();
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
			reader.close();
		} catch (IOException e) {
			System.err.println("AdatpterTest read file error:" + e);
		} catch (JDOMException e) {
			System.err.println("AdatpterTest JDOM error:" + e);
		}

	}
}
