/*
 * Loads circuit rows from a delimited text file into a table named in the config. main parses
 * config/ImportCircuitData.xml. initHandle keeps its root and opens the destdb connection.
 * startHandle reads the fileName, tableName and iterator children and inserts one row per file
 * line, and stopHandle closes the connection. parameter and dbConnect are set only by initHandle,
 * so it must run first.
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
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ImportCircuitData
{
	//处理源通信的通道类
	private DatabaseConnect dbConnect=null;	
	/**
	 * Root config element kept by initHandle; startHandle reads the data file name, target table
	 * and delimiter from it.
	 */
	private Element parameter;
	public void initHandle(Element xmlProfile)
	{
		try
		{   
			System.out.print(xmlProfile);
		
			this.parameter = xmlProfile;
			dbConnect = new DatabaseConnect(parameter.getChild("destdb"));		    
		    
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		
	}
	public void startHandle()	
	{
		Properties props = System.getProperties();
		String dataFilePath = props.getProperty("user.dir");
		String dataFileName = parameter.getChildTextTrim("fileName");
		String tableName = parameter.getChildTextTrim("tableName");
		String iterator = parameter.getChildTextTrim("iterator");
		dataFilePath = dataFilePath + "/config";
	    StringTokenizer st = null;
	    String line = "";
	    // Id for the first inserted row; it rises by one for each line read, so a three-line file
	    // gets 500, 501 and 502, restarting at 500 on every call.
	    int count = 500;
		try
		{
			Statement stmt = dbConnect.createStatement();	
			File file = new File(dataFilePath, dataFileName);
	        // The data file is read from config under the working directory in the platform
	        // default charset, not the gb2312 used for the XML.
	        BufferedReader read = new BufferedReader(new FileReader(file.getPath()));
			while((line = read.readLine())!= null)
			{
				System.out.println(line);
				String insertSql = "insert into "+tableName+"  values("+(count++);
				// StringTokenizer treats iterator as a set of delimiter characters and skips empty
				// fields. A line with fewer than five fields makes nextToken throw, and the outer
				// catch ends the whole import.
				st = new StringTokenizer(line, iterator);
				String str = st.nextToken().trim().replaceAll("'","''");
				insertSql += ",'"+str+"',null,0,null,'三级','PDH',null,'局用电路'";
				
				// The second and third fields are stored swapped. For the line A,B,C,D,E with
				// iterator "," the 18 values hold 'A' in column two, 'C','B' in columns ten and
				// eleven, and 'D','E' in fourteen and fifteen.
				String str1 = st.nextToken().trim().replaceAll("'","''");
				str = st.nextToken().trim().replaceAll("'","''");
				insertSql += ",'"+str+"','"+str1+"',null,null";
				str1 = st.nextToken().trim().replaceAll("'","''");;
				str = st.nextToken().trim().replaceAll("'","''");
				insertSql += ",'"+str1+"','"+str+"',0,null,null)";
				System.out.println(insertSql);
				// Each insert has its own catch, so a rejected row is printed and the loop moves
				// on to the next line.
				try{
				   stmt.executeUpdate(insertSql);
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
		    
		}catch(Exception ioe){
			ioe.printStackTrace();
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
		String filePath = props.getProperty("user.dir");
		 filePath = filePath+"/config";
		String configFileName = "ImportCircuitData.xml";		    
		File file = new File(filePath,configFileName);  
		Reader reader = null;
        try
        {
       		   reader = new InputStreamReader(new FileInputStream(file),"gb2312"); 
		       // 通过SAX读入一个XML文件来构造一个Document对象
			   SAXBuilder builder = new SAXBuilder();
			   Document doc = builder.build(reader);
		       Element rootelement = doc.getRootElement();
		       ImportCircuitData adapter = new ImportCircuitData();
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
