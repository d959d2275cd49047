package com.talrivex.adapter.database.alarm;

/**
 * Thrown when a table definition in the config cannot be used.
 */
public class InvalidStructureException extends Exception {



	/**
	 * Create an instance
	 */
	public InvalidStructureException() {
		super();
	}



	/**
	 * Create an instance
	 */
	public InvalidStructureException(String msg) {
		super(msg);
	}



}
