/*
 * Dumps whole tables to tab-separated text files. main parses config/output.xml. initHandle opens
 * a JDBC connection from the sourcedb child through getConnection and keeps the parameter child.
 * startHandle writes each table listed under parameter/table to config/<table>.txt. stopHandle
 * closes the connection through closeConnection. con and parameter are set only by initHandle, so
 * it must run first.
 */
package com.talrivex.adapter.database.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class OutputDataFromTable
{	
	/**
	 * Opened by getConnection during initHandle and closed by stopHandle.
	 */
	private Connection con = null;
	/**
	 * The config's parameter child. startHandle needs its version and table children, and a
	 * missing one throws inside startHandle's catch.
	 */
	private Element parameter = null;
	public void initHandle(Element xmlProfile)
	{
		try
		{
			con = this.getConnection(xmlProfile.getChild("sourcedb"));
		    parameter = xmlProfile.getChild("parameter");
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
			Properties props = System.getProperties();
			String dataFilePath = props.getProperty("user.dir");
			dataFilePath = dataFilePath+"/config";
			String version = parameter.getChild("version").getTextTrim();
			// Each child element of table gives one table name through its text; its tag name is
			// not read.
			List list = parameter.getChild("table").getChildren();
			
			Statement stmt = con.createStatement();		   
			for(int j=0;j<list.size();j++)
			{
				String tableName = ((Element)list.get(j)).getTextTrim();
			
				// Each table goes to a file of its own, e.g. tUser.txt.
				String dataFileName = tableName + ".txt";
			    File file = new File(dataFilePath,dataFileName);
			    if(!file.exists()){
			    	file.createNewFile();
			    }    
			    // append is false, so each run replaces whatever the file held before.
			    BufferedWriter fileOutput = new BufferedWriter(new FileWriter(file.getPath(),false));
				String Sql = "select * from "+tableName;
				System.out.println(Sql);
			    // Reusing stmt closes the previous table's result set, which has been fully read
			    // by then.
			    ResultSet rs = stmt.executeQuery(Sql);
			    ResultSetMetaData rsmd = rs.getMetaData();
				int count = rsmd.getColumnCount();
			    while(rs.next()){			    
				  System.out.println("count="+count);
			      for (int i = 1; i <= count; i++){
			      	String str = rs.getString(i);
			      	// A null column writes nothing, so it shows as an empty field. A row of 1,
			      	// null and x becomes 1, tab, tab, x.
			      	if(str != null)
			      	  fileOutput.write(rs.getString(i));
			      	// Tabs go only between columns, with no trailing tab, and every row ends with
			      	// a newline.
			      	if(i<count)
			      		fileOutput.write("\t");			      	
			      }
				  fileOutput.write("\n");
			    }
			    fileOutput.close();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public void stopHandle()
	{		
		//关闭数据库连接
		closeConnection(con);
	}
	/**
	 * Reads the driver, url, user and password children, each of which must exist or getTextTrim
	 * is called on null. A failed connect or an unknown driver class prints an error and ends the
	 * JVM with System.exit(0), so neither case returns to the caller.
	 */
	private Connection getConnection(Element dbProfile)
	{
		Connection con = null;
		String driver = dbProfile.getChild("driver").getTextTrim();
	    String url = dbProfile.getChild("url").getTextTrim();
	    String user = dbProfile.getChild("user").getTextTrim();	    
	    String password = dbProfile.getChild("password").getTextTrim();
	    try 
	    {
	        // Loading the class lets the driver register itself with DriverManager before
	        // getConnection.
	        Class.forName(driver);
	        con = DriverManager.getConnection(url, user, password);
	    }      
	    catch(SQLException sqle)
	    {
		     System.err.println(url+" connection exception:"+sqle);
	         System.exit(0);
		}
	    catch (ClassNotFoundException cnfe) 
	    {
	         System.err.println( driver+" not found  exception:"+cnfe);
	         System.exit(0);
	    }          
	    return con;
	}
	/**
	 * Closes the connection when it is not null; a SQLException from close is printed, not
	 * rethrown.
	 */
	private void closeConnection(Connection con)
	{
		try
		{
		    if(con!=null)
		    {		  	       
		        con.close();
			    con = null;
			} 
		}
		catch(SQLException sqle)
		{
            System.err.println(sqle);
		}
	}
    public static void main(String[] args)
    {
        
        Properties props = System.getProperties();	 
	    String filePath = props.getProperty("user.dir");
	    filePath = filePath + "/config";
	    String configFileName = "output.xml";		    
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
	       OutputDataFromTable adapter = new OutputDataFromTable();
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
