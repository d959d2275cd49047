/*
 * Opens source and destination connections from the profile's sourcedb and destdb elements.
 * startHandle then prepares the object-instance insert on the destination and has CollectData
 * clear the previous group-id range before collecting switches again. Failures there are printed
 * and swallowed. stopHandle closes both connections and needs initHandle to have succeeded.
 */
package com.talrivex.adapter.database.config.catt.exchange;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;

import org.jdom.Element;

public class DBAdapter {

	/**
	 * Failures are printed and rethrown, so the caller learns that the fields were not set up.
	 */
	public void initHandle(Element xmlProfile) {
		try {
			scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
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
			PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
			CollectData cd = new CollectData(dpstmt, parameter);
			// Deleting first clears rows that an earlier run left in the same group-id range
			// before the new inserts are made.
			cd.deleteLastCollectData(dcon.getConnection());
			cd.CollectSwtich(scon.getConnection(), dcon.getConnection());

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
