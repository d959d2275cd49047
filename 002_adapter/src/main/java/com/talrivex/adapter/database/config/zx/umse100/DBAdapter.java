/*
 * Runs one collection pass that fills the destination database. initHandle must come first: it
 * opens the connection from the destdb element, keeps the parameter element and loads names from
 * Ne.txt. startHandle then drives CollectData through a fixed chain of calls, and stopHandle
 * closes the connection. Each method catches and prints its own exceptions instead of passing them
 * to the caller.
 */
package com.talrivex.adapter.database.config.zx.umse100;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class DBAdapter
{
	
	public void initHandle(Element xmlProfile)
	{
		try
		{	
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
			parameter = xmlProfile.getChild("parameter");
		    
			initNeList();
		}catch(Exception e)
		{
			System.err.println(e);
		}
	}

	public void startHandle()
	{
		try
		{	
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
			
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
			
			List serverNameList=new LinkedList();

			CollectData cd = new CollectData(dpstmt,parameter);
			
			// Rows from the previous collection are removed before the new collection starts. Each
			// later call then uses the list returned by the call before it.
			cd.deleteLastCollectData(dcon.getConnection());
			
			List tmpList = cd.collectNode(neList,dcon.getConnection());
			cd.collectShelfSlot(tmpList);
			// The same serverNameList instance is passed here and again to getSdhNode.
			List serverList = cd.getServer(serverNameList);
			List topoList = cd.getNodeNeShelf(serverList);
			cd.setNodeNeShelfName(serverList, topoList);
			cd.updateTObjectInstant(dcon.getConnection(),topoList);
			topoList = cd.getSdhNode(serverList, serverNameList,dcon.getConnection());
			for (int i =0;i < topoList.size();i++)
			{
				System.out.println(topoList.get(i));
			}
			cd.collectTopoLink(topoList, serverList,dcon.getConnection());
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	
	public void initNeList()
	{
		File f=new File("Ne.txt");
		try
		{
			FileReader fr =new FileReader(f);
			BufferedReader br= new BufferedReader(fr);
			String line="";
			while ((line=br.readLine())!=null)		
			{
				System.out.println(line);
				// Only lines that contain the fixed marker phrase are kept, as the text after
				// their first colon. A matching line with no colon is kept whole, because indexOf
				// returns -1.
				if (line.indexOf("中兴网元名称")>=0)
					neList.add(line.substring(line.indexOf(":")+1));
			}
			for (int i=0;i<neList.size();i++)
			{
				System.out.println(neList.get(i));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void stopHandle()
	{
		// Needs the connection that initHandle stored in dcon.
		dcon.close();
	}

	
	
	private DatabaseConnect dcon = null;
	
	private Element parameter = null;
	
	private LinkedList neList=new LinkedList();
	
}
