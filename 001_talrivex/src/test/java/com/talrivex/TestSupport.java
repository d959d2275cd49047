package com.talrivex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

	/**
	 * Starts cls.main(args) in a JVM of its own, in the given working directory, as the program is
	 * started from its run folder; output and errors go to the returned process's input stream.
	 */
	public static Process start(File dir, Class<?> cls, String... args) throws Exception {
		return builder(dir, cls, args).start();
	}

	private static ProcessBuilder builder(File dir, Class<?> cls, String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=GBK",
				"-cp", System.getProperty("java.class.path"), cls.getName()));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	}

	/** Runs cls.main(args) as start does, stops it after at most the given seconds, and returns its output. */
	public static String run(File dir, int seconds, Class<?> cls, String... args) throws Exception {
		File out = File.createTempFile("run", ".out");
		Process p = builder(dir, cls, args).redirectOutput(out).start();
		if (!p.waitFor(seconds, TimeUnit.SECONDS))
			p.destroy();
		p.waitFor();
		String text = new String(Files.readAllBytes(out.toPath()), "GBK");
		out.delete();
		return text;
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
