/*
 * Scans a JDBC warning chain for one SQLState, which the connection code uses to decide whether to
 * reconnect.
 */
package com.talrivex.adapter.common.db;

import java.sql.SQLException;
import java.sql.SQLWarning;

public class DBUtils {

	public static boolean checkForWarning(SQLWarning warn) throws SQLException {
		boolean rc = false;

		// 遍历所有警告，存在 SQLState 为 010UF 的警告时返回 true

		if (warn != null) {
			while (warn != null) {
				if (warn.getSQLState().equals("010UF"))
					rc = true;

				warn = warn.getNextWarning();
			}
		}
		return rc;
	}

}
