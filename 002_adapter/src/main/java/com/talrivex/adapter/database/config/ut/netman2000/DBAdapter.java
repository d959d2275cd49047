/*
 * Holds the source and destination connections and the parameter element for one transfer.
 * initHandle must run first; startHandle clears the old range and then collects groups and nodes,
 * and stopHandle closes both connections.
 */
package com.talrivex.adapter.database.config.ut.netman2000;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

/**
 * 数据库配置信息交换接口
 * 
 */
public class DBAdapter {
	
	/**
	 * 初始化源库、目标库连接及参数
	 */
	public void initHandle(Element xmlProfile){
        try {
			// If either connection cannot be set up, the error is printed and rethrown.
			scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
			parameter = xmlProfile.getChild("parameter");
		} catch (Exception e) {
			System.err.println(e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 处理从采集的原始数据库到goi表的处理过程
	 * 
	 */
	public void startHandle() {

		try {
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
            // The tObjectInstant insert statement built here goes into CollectData, where the node
            // inserts share it.
            PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);					
            CollectData cd = new CollectData(dpstmt,parameter);
            // Deletion runs before collection so the reused group ids start empty; an exception
            // skips the remaining steps but is only printed, so the caller still reaches
            // stopHandle.
            cd.deleteLastCollectData(dcon.getConnection());
            List tmpList = cd.collectNeGrp(scon.getConnection(),dcon.getConnection());			//采集网格信息
            cd.collectNode(scon.getConnection(),tmpList,dcon.getConnection());		//采集网元信息
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 关闭所有资源
	 */
	public void stopHandle() {
		scon.close();
		dcon.close();
	}

	private DatabaseConnect scon = null;
	private DatabaseConnect dcon = null;
	private Element parameter = null;
}
