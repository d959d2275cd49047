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

import org.nfunk.jep.JEP;
import org.nfunk.jep.function.PostfixMathCommandI;

/**
 * Shared by the tests of all three parts: runs a main with its standard output captured, and
 * reaches the MariaDB server that .ci/run starts (user inms on 127.0.0.1:3306).
 */
public class TestSupport {
	/** Runs cls.main(args) and returns what it printed. */
	public static String runMain(Class<?> cls, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, and the charset matches the decode below, so the text comes back as
		// printed.
		System.setOut(new PrintStream(out, true, Charset.defaultCharset().name()));
		try {
			Method main = cls.getMethod("main", String[].class);
			// The cast to Object passes the array as the single argument instead of spreading it
			// as varargs.
			main.invoke(null, (Object) args);
		} finally {
			// Restored even when main throws. Its exception arrives wrapped by invoke.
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
		// Same JDK and class path as the test, with GBK as the default encoding.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=GBK",
				"-cp", System.getProperty("java.class.path"), cls.getName()));
		cmd.addAll(Arrays.asList(args));
		// Errors are merged into the output, so a single stream holds both.
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	}

	/** Runs cls.main(args) as start does, stops it after at most the given seconds, and returns its output. */
	public static String run(File dir, int seconds, Class<?> cls, String... args) throws Exception {
		File out = File.createTempFile("run", ".out");
		// Output goes to a file rather than a pipe, so a program that prints a lot never blocks on
		// an unread pipe.
		Process p = builder(dir, cls, args).redirectOutput(out).start();
		if (!p.waitFor(seconds, TimeUnit.SECONDS))
			p.destroy();
		// destroy only asks the process to stop. This waits until it has ended, before the file is
		// read.
		p.waitFor();
		String text = new String(Files.readAllBytes(out.toPath()), "GBK");
		out.delete();
		return text;
	}

	/**
	 * Registers the function in a JEP parser as "f", as the Agent registers its functions, sets the
	 * variables (name, value, ...) and returns the value of the expression.
	 */
	public static Object eval(PostfixMathCommandI function, String expression, Object... variables) {
		JEP jep = new JEP();
		jep.addFunction("f", function);
		// Variables come in name and value pairs. An odd count fails at the last name with an
		// index out of bounds.
		for (int i = 0; i < variables.length; i += 2)
			jep.addVariable((String) variables[i], variables[i + 1]);
		jep.parseExpression(expression);
		Object value = jep.getValueAsObject();
		// JEP reports errors through hasError instead of throwing, so they are checked here.
		if (jep.hasError())
			throw new IllegalStateException(jep.getErrorInfo());
		return value;
	}

	/** A connection to the database (none when db is ""), allowing scripts of several statements. */
	public static Connection connect(String db) throws SQLException {
		// With db "" the URL ends in "/" and the connection has no default database, so scripts
		// name their own.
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
