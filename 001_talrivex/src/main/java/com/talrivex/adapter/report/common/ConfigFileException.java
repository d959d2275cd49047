/*
 * Exception whose getMessage returns exactly the text passed to its constructor.
 */
package com.talrivex.adapter.report.common;

public class ConfigFileException extends Exception {
	String sMessage;
	public ConfigFileException(String message) {
		sMessage = message;
	}

	 public String getMessage(){
		 return sMessage;
	 }
}
