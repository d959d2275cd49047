package com.talrivex.utility.log;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Stand-in for the maker's LoggerFactory: hands out log4j loggers, configured once from
 * log4j.properties in the working directory when that file is there.
 */
public class LoggerFactory {
	private static boolean configured = false;

	public static synchronized Logger getLogger(String name) {
		if (!configured) {
			configured = true;
			if (new File("log4j.properties").exists())
				PropertyConfigurator.configure("log4j.properties");
		}
		return Logger.getLogger(name);
	}
}
