package com.borland.datastore;

import com.borland.datastore.jdbc.DataStoreDriver;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;

/**
 * Stand-in for Borland JDataStore's DataStore: creates the store file. The data itself lives in an
 * H2 database at the same path (see DataStoreDriver).
 */
public class DataStore {
	private String fileName;
	private String userName;
	private TxManager txManager;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTxManager(TxManager txManager) {
		this.txManager = txManager;
	}

	public void create() throws Exception {
		Properties info = new Properties();
		info.setProperty("user", userName);
		info.setProperty("password", "");
		Connection con = new DataStoreDriver().connect(DataStoreDriver.PREFIX + fileName, info);
		con.close();
		new File(fileName).createNewFile();
	}
}
