/*
 * Prints the ne column of every row in alarm_table, using the database described by the sourcedb
 * child of xmlfile/dbconfig.xml under the working directory. main parses that file. It then calls
 * initHandle to keep the root and open the connection, startHandle to run the query, and
 * stopHandle to close it. Nothing is written to the database.
 */
package com.talrivex.adapter.database.util;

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

public class ImportData
{
	//处理源通信的通道类
	private DatabaseConnect dbConnect=null;	
	/**
	 * Root element kept by initHandle; only its sourcedb child is read.
	 */
	private Element parameter;
	public void initHandle(Element xmlProfile)
	{
		try
		{   
			System.out.print(xmlProfile);
			this.parameter = xmlProfile;
			// If this throws, the exception is printed and dbConnect stays null.
			dbConnect = new DatabaseConnect(parameter.getChild("sourcedb"));		    
		    
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		
	}
	public void startHandle()	
	{
		try
		{
			Statement stmt = dbConnect.createStatement();	
			
			String sql = "select ne from alarm_table";
			ResultSet rs = stmt.executeQuery(sql);
		   
		    // Each value is printed on its own line, and a null column prints as null.
		    while(rs.next()){		    	
	            String b = rs.getString(1);
	            System.out.println(b);
			}
		}catch(Exception e){
			// Any exception stops the loop at that row and is only printed.
			e.printStackTrace();
		}
		
	}
	public void stopHandle()
	{		
		//关闭数据库连接
		dbConnect.close();
	}
	private boolean isContainLetter(String str)
	{
		boolean containLetter = false;
		for(int i=0;i<str.length();i++)
		{
			if ((str.charAt(i)<'0')||(str.charAt(i)>'9')) 
			{
				if (str.charAt(i)!='-') 
				{
					containLetter = true;
					break;
				}
			}
		}
		return containLetter;
	}
    public static void main(String[] args)
    {

	    Properties props = System.getProperties();
	    // This tool looks for its config in xmlfile rather than config.
	    String filePath = props.getProperty("user.dir")+"/xmlfile";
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
		       ImportData adapter = new ImportData();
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
