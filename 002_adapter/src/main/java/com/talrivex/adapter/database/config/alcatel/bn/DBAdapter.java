/*
 * Reads a source connection, a destination connection and a parameter element from the profile in
 * initHandle. startHandle hands a destination-side insert statement and the parameter element to
 * CollectData, which runs a circuit-route collection across both connections. stopHandle closes
 * both connections, so the three calls must come in that order.
 */
package com.talrivex.adapter.database.config.alcatel.bn;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;

import org.jdom.Element;

public class DBAdapter {

	public void initHandle(Element xmlProfile) {
		// Any failure is printed and rethrown, so the caller learns that scon, dcon or parameter
		// was not set up.
		try {
			scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
			System.out.println(scon.getConnection());
			dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
			parameter = xmlProfile.getChild("parameter");
		} catch (Exception e) {
			System.err.println(e);
			throw new IllegalStateException(e);
		}

	}

	public void startHandle() {
		try { 
			String insertMoiSql = ManagerObjectInstant.insertMoiSql;
			System.out.println(insertMoiSql);
			// The insert is prepared on the destination connection. Any failure here or in the
			// collection is printed and swallowed, so stopHandle still runs afterwards.
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
			CollectData cd = new CollectData(dpstmt, parameter);	
			cd.collectCircuitRoute(scon.getConnection(), dcon.getConnection());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopHandle() {
		scon.close();
		dcon.close();

	}

	private DatabaseConnect scon = null;
	private DatabaseConnect dcon = null;
	private Element parameter = null;
}
