/*
 * Opens a source and a destination DatabaseConnect from the sourcedb and destdb children of the
 * config root, and keeps its parameter child. initHandle must run first. startHandle clears the
 * data of the last run and then copies stations and equipment through CollectData. stopHandle
 * closes both connections.
 */
package com.talrivex.adapter.database.config.emerson.power;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class DBAdapter {
 
	/**
	 * 设置，初始化适配器
	 */
	public void initHandle(Element xmlProfile) {		
		try {
			// Any failure in either connection is rethrown as IllegalStateException, so the caller
			// never reaches startHandle.
			scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
			parameter = xmlProfile.getChild("parameter");
		} catch(Exception e) {
			System.err.println(e);
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 初始化完成后的处理
	 */
	public void startHandle() {
		try {						
			//准备执行SQL语句
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
			// One statement, prepared from ManagerObjectInstant.insertMoiSql, is shared by the
			// station and equipment inserts.
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);		
 
			/*
			 * 采集数据到Tmoi 和 group
			 */	
			CollectData cd = new CollectData(dpstmt,parameter); 
			// The delete runs before collecting, so every run replaces grouping 1603's data rather
			// than adding to it.
			cd.deleteLastCollectData(dcon.getConnection());
			
			List tmpList = cd.CollectStation(scon.getConnection(),dcon.getConnection());
						 
			cd.CollectEquipment(scon.getConnection(), tmpList);
	 
			
		} catch (Exception e) {
			e.printStackTrace();	
		} 
		 
	}
	
	/**
	 * 终止处理后的处理，比如关闭连接，释放资源等等
	 */
	public void stopHandle() {
		// Both fields are still null if initHandle never ran.
		scon.close();
		dcon.close();
	}
		
	private DatabaseConnect scon = null;	//源数据库服务器连接
	private DatabaseConnect dcon = null;	//目的数据库服务器连接
	 
	private Element parameter = null;
}
