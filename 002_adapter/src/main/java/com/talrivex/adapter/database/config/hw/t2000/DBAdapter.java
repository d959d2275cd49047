/*
 * Copies element-group configuration from a source database into a destination database.
 * initHandle opens both connections from the profile's sourcedb and destdb children and keeps its
 * parameter child. startHandle prepares the instance insert on the destination and hands it, with
 * both connections, to CollectData.collectNeGroup. stopHandle closes both connections, so the
 * calls go init, start, stop.
 */
package com.talrivex.adapter.database.config.hw.t2000;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;

import org.jdom.Element;

public class DBAdapter {
	public DBAdapter()	{
		
	}
	/**
	 * Reads the sourcedb, destdb and parameter children of the profile; a failure is printed and
	 * rethrown.
	 */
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
			cd.collectNeGroup(scon.getConnection(),dcon.getConnection());
		}
		catch(Exception e)	{
			// Errors are printed, not rethrown, so a caller still reaches stopHandle.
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
