package com.borland.datastore.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for Borland JDataStore's local JDBC driver: a URL jdbc:borland:dslocal:&lt;file&gt; is
 * handed on to an H2 database at the same file path, where JDataStore's STRING type is declared as
 * a domain. Several programs may open the same store at once, as with JDataStore.
 */
public class DataStoreDriver implements Driver {
	public static final String PREFIX = "jdbc:borland:dslocal:";

	static {
		try {
			DriverManager.registerDriver(new DataStoreDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection con = new org.h2.Driver().connect("jdbc:h2:file:" + url.substring(PREFIX.length()) + ";AUTO_SERVER=TRUE", info);
		Statement stmt = con.createStatement();
		stmt.execute("create domain if not exists string as varchar");
		stmt.close();
		return con;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
