package com.talrivex.adapter.database.config.catt.monitor;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;

import org.jdom.Element;

/**
 * Reads one XML profile and drives CollectData through one delete-and-reload cycle.
 */
public class DBAdapter {
	//调用各类，完成采集操作
	public void initHandle(Element xmlProfile) {
		try {
			// If this fails the error is printed and rethrown, so the caller learns that
			// dcon was not set up.
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
			parameter = xmlProfile.getChild("parameter");
		} catch (Exception e) {
			System.err.println(e);
			throw new IllegalStateException("destination database connection failed", e);
		}
	}
	
	public void startHandle() {
		try {
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
			CollectData cd = new CollectData(dpstmt, parameter);
			// Order matters: deletion first, then the group, then nodes before the processes and
			// links that are named after them. One transaction: a failed step keeps the last data.
			dcon.getConnection().setAutoCommit(false);
			cd.deleteLastCollectData(dcon.getConnection());
			cd.collectNeGrp(dcon.getConnection());
			cd.collectNode(dcon.getConnection());
			cd.collectProcess(dcon.getConnection());
			cd.collectTopoLink(dcon.getConnection());
			dcon.getConnection().commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				dcon.getConnection().rollback();
			} catch (Exception ex) {
			}
			throw new IllegalStateException("collect failed, last data kept", e);
		}
	}
	
	public void stopHandle() {
		dcon.close();
	}
	
	private DatabaseConnect dcon = null;
	private Element parameter = null;
}
