/*
 * Deletes rows from tobjectinstant whose CMOINAME contains the name of any object instance linked
 * in node_group to one fixed version value. main parses config/inms.xml under the working
 * directory. It then calls initHandle to open the connection from the destdb child, startHandle to
 * query and delete, and stopHandle to close. They must run in that order, because the later two
 * use the dbConnect set by initHandle.
 */
package com.talrivex.adapter.database.util;

import com.talrivex.adapter.database.alarm.DatabaseConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class DeleteDataFromInms
{
	//处理源通信的通道类
	private DatabaseConnect dbConnect=null;	
	public void initHandle(Element xmlProfile)
	{
		try
		{
			// If building the connection throws, the error is only printed and dbConnect stays
			// null.
			dbConnect = new DatabaseConnect(xmlProfile.getChild("destdb"));			   
		}
		catch(Exception e)
		{
			System.err.println(e);			
		}
		
	}
	public void startHandle()	
	{
		try
		{
			Statement qstmt = dbConnect.createStatement();
			// Deletes go through a second statement because executing on qstmt would close the
			// result set still being read.
			Statement dstmt = dbConnect.createStatement();
			String querySql = "select cmoiname from tobjectinstant where nmoiid  in(select nmoiid from node_group where version='朗讯七期')";
			ResultSet rs = qstmt.executeQuery(querySql);
			String deleteSql = null;
			while(rs.next()){
				// The name is wrapped in % wildcards, so every row containing it as a substring is
				// removed, including the matched row itself. Single quotes are doubled so the
				// value stays inside the SQL literal. String.valueOf turns a null name into the
				// text "null".
				deleteSql = "delete from tobjectinstant where CMOINAME like '%"+String.valueOf(rs.getString(1)).replaceAll("'","''")+"%'";
				dstmt.executeUpdate(deleteSql);
				
			}
			
		}catch(SQLException sqle){
			sqle.printStackTrace();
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
	    filePath = filePath + "/config";
	    String configFileName = "inms.xml";		    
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
	       DeleteDataFromInms adapter = new DeleteDataFromInms();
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
