/*
 * Moves SDH configuration from a source database to a destination one. initHandle opens both
 * connections from sourcedb and destdb and keeps the parameter child. startHandle first clears the
 * last collected data in the destination, then collects groups, nodes, shelves, slots and ports,
 * each step taking the list the one before returned. stopHandle closes both connections.
 */
package com.talrivex.adapter.database.config.lucent.sdh;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class DBAdapter {
	public DBAdapter()	{
		
	}
	public void initHandle(Element xmlProfile)	{
		try	{
			scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
			parameter = xmlProfile.getChild("parameter");
		}
		catch(Exception e)	{
			System.err.println(e);
			throw new IllegalStateException(e);
		}
	}
	public void startHandle()	{
		try	{
			//往目的库中插入TMoInstantTab 网管下代表网管的记录
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
			CollectData cd = new CollectData(dpstmt,parameter);
			cd.deleteLastCollectData(dcon.getConnection());
			List negrpList = cd.collectNeGrp(scon.getConnection(),dcon.getConnection());
			List nodeList =  cd.collectNode(negrpList, scon.getConnection(), dcon.getConnection());
			// Shelves are built from the node list alone; this call takes no connection.
			List shelfList =cd.collectShelf(nodeList);
			List slotList = cd.collectSlot(shelfList, scon.getConnection());
			List portList = cd.collectPort(slotList, scon.getConnection());
		}
		catch(Exception e)	{
			// A failure at any step is printed and every later step is skipped.
			e.printStackTrace();
		}
	}
	
	public void stopHandle()	{
		scon.close();
		dcon.close();
	}
	private DatabaseConnect scon = null;
	private DatabaseConnect dcon = null;
	private Element parameter = null;
}
