/*
 * Runs a file-based configuration import into the destination database. initHandle takes the
 * parameter element and opens the destdb connection. startHandle prepares the instance insert,
 * builds CollectData and runs topology links, groups, elements, shelves, slots and ports in that
 * order, each list feeding the next.
 */
package com.talrivex.adapter.database.config.siements.enms;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class FileAdapter {
	public FileAdapter(){
		
	}

	public void initHandle(Element xmlProfile){
		try {
			parameter = xmlProfile.getChild("parameter");
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
		} catch (Exception e) {
			// The error is only printed, so a missing destdb leaves dcon null, and startHandle's
			// resulting failure is caught and printed.
			System.err.println(e);
		}
	}

	public void startHandle() {
		try {
			//往目的库中插入TMoInstantTab 网管下代表网管的记录
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
			
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
			
			CollectData cd = new CollectData(dpstmt, parameter);
			cd.collectTopoLink(dcon.getConnection());
			List negrpList = cd.collectNeGrp(dcon.getConnection());
			List nodeList = cd.collectNode(dcon.getConnection());
			List shelfList = cd.collectShelf(nodeList);
			List slotList = cd.collectSlot(shelfList);
			cd.collectPort(slotList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopHandle() {
		
	}

	private Element parameter = null;
	
	private DatabaseConnect dcon = null;

}
