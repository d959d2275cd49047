/*
 * Loads semicolon-separated fault records from the fault_info.data file under config into
 * fault_info_inms, six columns per row. main parses xmlfile/config/dbconfig.xml, and initHandle
 * opens the connection from its sourcedb child. startHandle reads the data file line by line and
 * inserts each complete record through one prepared statement. stopHandle closes the connection.
 */
package com.talrivex.adapter.database.util;

import com.talrivex.adapter.database.alarm.DatabaseConnect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class InsertFaultTypeToDb
{
	//处理源通信的通道类
	private DatabaseConnect dbConnect=null;	
	public void initHandle(Element xmlProfile)
	{
		try
		{   
			System.out.print(xmlProfile);
			dbConnect = new DatabaseConnect(xmlProfile.getChild("sourcedb"));		    
		    
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		
	}
	public void startHandle()	
	{
		System.out.println("=========starthandle============");
		Properties props = System.getProperties();
		String dataFilePath = props.getProperty("user.dir");
		String dataFileName = "fault_info.data";
		dataFilePath = dataFilePath + "/config/lucent";
		// line starts non-null only so the while test passes the first time. The real end test is
		// the null check after readLine, which returns from the method.
		String line  = "  ";
		int count = 0;
	    StringTokenizer st = null;
	    boolean EOF = false;
		try
		{			
			File file = new File(dataFilePath, dataFileName);
	        BufferedReader read = new BufferedReader(new FileReader(file.getPath()));
	        String insertSql = "insert into fault_info_inms  values(?,?,?,?,?,?)";
	        PreparedStatement pstmt = dbConnect.prepareStatement(insertSql);
	        while(line != null)
	        {
	    	    line = read.readLine();
	    	    if(line == null)
	    	    	return; 
	    	    System.out.println(line); 
	    	    st = new StringTokenizer(line, ";");
	    	    String[] values = new String[6];
	    	    for(count = 0;st.hasMoreTokens()&& count < 6;count++){
	    	    	if(count == 0){
	    	    		values[count] = st.nextToken().trim();
	    	    	}else{
	    	    		String str = st.nextToken().trim();
						// Double quotes are stripped from every field but the first, so "Link
						// down" is stored as Link down.
						str = str.replaceAll("\"","");
						values[count] = str;
	    	    	}
	    	    }
			    System.out.println(insertSql);
				// Only lines with all six fields are inserted; shorter or empty lines are printed
				// and dropped without error.
				if(count == 6){
					for(int i = 0; i < 6; i++){
						pstmt.setString(i + 1, values[i]);
					}
			      pstmt.executeUpdate();
				}
	        }
		    
		}catch(Exception ioe){
			// The catch is outside the loop, so one failing row or read ends the whole load.
			ioe.printStackTrace();
		}
		
	}
	public void stopHandle()
	{		
		//关闭数据库连接
		dbConnect.close();
	}
	
    public static void main(String[] args)
    {
	 	Properties props = System.getProperties();	 
		String filePath = props.getProperty("user.dir");
		 // The connection config comes from xmlfile/config, not the folder the data file is read
		 // from.
		 filePath = filePath+"/xmlfile/config";
		String configFileName = "dbconfig.xml";		    
		File file = new File(filePath,configFileName);     
		Reader reader = null;
        try
        {
       		   reader = new InputStreamReader(new FileInputStream(file),"gb2312"); 
		       // 通过SAX读入一个XML文件来构造一个Document对象
			   SAXBuilder builder = new SAXBuilder();
			   Document doc = builder.build(reader);
		       Element rootelement = doc.getRootElement();
		       System.out.println(rootelement);
		       InsertFaultTypeToDb adapter = new InsertFaultTypeToDb();
		       adapter.initHandle(rootelement);
		       adapter.startHandle();
		       adapter.stopHandle();
               reader.close();
        }
        catch (IOException e)
        {
            System.err.println("AdatpterTest read file error:"+e);
        }
        catch (JDOMException e)
        {
            System.err.println("AdatpterTest JDOM error:"+e);
        }
    }
    
}
