/*
 * Fills tlmoi2circuit from the endpoints of circuits already stored in tcircuit. main parses
 * config/ImportCircuitData.xml and passes the root to initHandle, which opens the destdb
 * connection. startHandle walks each circuit with id 500 or more. For each it inserts a row built
 * by getTransSql from DT_A and, when DT_B is not blank, a second row built by getSwitchSql.
 * stopHandle closes the connection.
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
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ImportLmoiToCircuit
{
	//处理源通信的通道类
	private DatabaseConnect dbConnect=null;	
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
		try
		{
			Statement sstmt = dbConnect.createStatement();	
			// Inserts use their own statement so the select's result set stays open while the loop
			// runs.
			Statement istmt = dbConnect.createStatement();
			String selectSql = "select circuit_id,DT_A,DT_B from tcircuit where circuit_id>=500";
			ResultSet rs = sstmt.executeQuery(selectSql);
			while(rs.next())
			{
				int cirId = rs.getInt(1);
				// DT_A is trimmed without a null check, so a null DT_A throws and the outer catch
				// ends the run. Quotes are doubled before getTransSql splits it.
				String dta = rs.getString(2).trim().replaceAll("'","''");
				String dtb = rs.getString(3);
				String insertSql = getTransSql(cirId,dta);
				System.out.println(insertSql);
				istmt.executeUpdate(insertSql);
				// A null or blank DT_B adds no second row, so each circuit gets one or two mapping
				// rows.
				if(dtb != null && !dtb.trim().equals(""))
				{
					
					dtb = dtb.trim().replaceAll("'","''");
					insertSql = getSwitchSql(cirId,dtb);
					System.out.println(insertSql);
					istmt.executeUpdate(insertSql);
					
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
	/**
	 * Builds the insert for an A endpoint written as node/slot/port. For id 501 and "N1/3/2" the
	 * row is 501, 'N1', '3-PQ1-PPI-2', and an lmoi made of a fixed prefix ending in
	 * /SDHNE=N1/LOGICPORT=3-PQ1-PPI-2. Fewer than three slash-separated parts make nextToken throw
	 * NoSuchElementException, and parts after the third are ignored.
	 */
	private String getTransSql(int id, String dta)
	{
		String insertSql = "";
		 StringTokenizer st = new StringTokenizer(dta, "/");
		 String node = st.nextToken();
		 String slot = st.nextToken();
		 String port = st.nextToken();
		 insertSql= "insert into tlmoi2circuit values(" +id+",'"+node.trim()+"','";
		 String lloc =slot.trim()+"-PQ1-PPI-"+port.trim();
		 String lmoi = "/TransSystem=HUAWEISDH/SDHNE="+node.trim()+"/LOGICPORT="+lloc;
		 insertSql += lloc+"','"+lmoi+"')";
		return insertSql;
	}
	
	/**
	 * Builds the insert for a B endpoint, with an empty node column and the whole trimmed value as
	 * location. For id 501 and "X9" the row is 501, '', 'X9', '/associate=X9'. The caller has
	 * already doubled its quotes.
	 */
	private String getSwitchSql(int id, String dtb)
	{
		String insertSql = "";
		 String lmoi = "/associate="+dtb.trim();
		 insertSql= "insert into tlmoi2circuit values(" +id+",'','"+dtb.trim()+"','"+lmoi+"')";
		return insertSql;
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
		       ImportLmoiToCircuit adapter = new ImportLmoiToCircuit();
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
