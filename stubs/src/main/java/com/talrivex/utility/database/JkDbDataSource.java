package com.talrivex.utility.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the maker's JkDbDataSource: runs SQL on the platform's default database, the
 * Database/Default section of config.xml in the working directory.
 */
public class JkDbDataSource {
	private Connection con;

	public int execute(String sql, int type) throws Exception {
		if (con == null) {
			Element ele = new SAXBuilder().build(new File("config.xml")).getRootElement()
					.getChild("Database").getChild("Default");
			Class.forName(ele.getChildText("db_driver"));
			con = DriverManager.getConnection(ele.getChildText("db_url"), ele.getChildText("username"),
					ele.getChildText("password"));
		}
		Statement stmt = con.createStatement();
		try {
			return stmt.executeUpdate(sql);
		} finally {
			stmt.close();
		}
	}

	public void closeAll() throws SQLException {
		if (con != null)
			con.close();
		con = null;
	}
}
