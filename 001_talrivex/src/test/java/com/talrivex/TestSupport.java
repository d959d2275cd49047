package com.talrivex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Shared by the tests of all three parts: runs a main with its standard output captured, and
 * reaches the MariaDB server that .ci/run starts (user inms on 127.0.0.1:3306).
 */
public class TestSupport {
	/** Runs cls.main(args) and returns what it printed. */
	public static String runMain(Class<?> cls, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, Charset.defaultCharset().name()));
		try {
			Method main = cls.getMethod("main", String[].class);
			main.invoke(null, (Object) args);
		} finally {
			System.setOut(old);
		}
		return out.toString(Charset.defaultCharset().name());
	}

	/** A connection to the database (none when db is ""), allowing scripts of several statements. */
	public static Connection connect(String db) throws SQLException {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + db + "?allowMultiQueries=true",
				"inms", "inms");
	}

	/** Runs an SQL script (a path relative to the working directory, UTF-8). */
	public static void runScript(String file) throws Exception {
		String sql = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
		try (Connection con = connect(""); Statement stmt = con.createStatement()) {
			stmt.execute(sql);
		}
	}
}
