package com.talrivex.datakeeper;

/**
 * Stand-in for the maker's DataKeeper, which fetches a fresh config.xml from the configuration
 * server over FTP. There is no such server here: no file is ever replaced.
 */
public class DataKeeper {
	public void init() {
	}

	/** Returns true when the file was replaced by a newer one; never here. */
	public boolean updateConfigFile(String fileName) {
		return false;
	}
}
