/*
 * Builds tlmoi2circuit rows by joining tport to tcircuit on circuit name. main parses
 * config/fault.xml, and initHandle opens the connection from its sourcedb child. startHandle reads
 * port, node and circuit id from the join and inserts one mapping row per result through a
 * prepared statement. stopHandle closes the connection.
 */
package com.talrivex.adapter.database.util;

import com.talrivex.adapter.database.alarm.DatabaseConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class MoiMappingCircuit
{
	//处理源通信的通道类
	private DatabaseConnect dbConnect=null;	
	public void initHandle(Element xmlProfile)
	{
		try
		{   
			System.out.print("moi:  "+xmlProfile);
			dbConnect = new DatabaseConnect(xmlProfile.getChild("sourcedb"));		    
		    
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		
	}
	public void startHandle()	
	{
		// The inner join leaves out ports whose CIRCUIT_NAME matches no state_name, and a port
		// matching two circuits yields two rows.
		String querySql ="select tport.PORT,tport.NODE,tcircuit.circuit_id from tport,tcircuit  where tport.CIRCUIT_NAME=tcircuit.state_name";
		
		 int circuit_id = 0;
		 String node = null;
		 String lloc = null;
		 String lmoi = null;
		try
		{
			Statement stmt = dbConnect.createStatement();				   
		      String insertSql = "insert into tlmoi2circuit values(?,?,?,?)";
		      PreparedStatement pstmt = dbConnect.prepareStatement(insertSql);		      
		      System.out.println(querySql);
		      ResultSet rs = stmt.executeQuery(querySql);
		     
		      while(rs.next()){
				   // PORT and NODE are trimmed without a null check, so a null in either throws
				   // and the catch ends the run.
				   lloc = rs.getString(1).trim();
				   node = rs.getString(2).trim();
				   circuit_id = rs.getInt(3);
				   // Slashes in the node become dashes so they do not split the lmoi path. Node
				   // A/B with port 7 gives an lmoi ending /node=A-B/logicport=7, and the dashed
				   // node is also stored in column two.
				   node=node.replaceAll("/","-");
				   lmoi = "/sdh=lucent/node=" + node + "/logicport=" + lloc;
				   pstmt.setInt(1,circuit_id);
				   pstmt.setString(2,node);
				   pstmt.setString(3,lloc);
				   pstmt.setString(4,lmoi);
				   // The same prepared statement is reused; each pass overwrites all four
				   // parameters before executing.
				   pstmt.execute();					   
		      }		    
		    
		}catch(Exception e){
			e.printStackTrace();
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
		 filePath = filePath+"/config";
		String configFileName = "fault.xml";		    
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
		   MoiMappingCircuit adapter = new MoiMappingCircuit();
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
