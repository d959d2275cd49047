/*
 * Sends an object's toString text to one shared log4j logger at debug level, one caller at a time;
 * null content throws.
 */
package com.talrivex.adapter.common;

import com.talrivex.utility.log.LoggerFactory;

import org.apache.log4j.Logger;

public class DebugLogWriter {
	private static Logger log  = LoggerFactory.getLogger("com.talrivex.adapter.common.DebugLogWriter");
	
	public synchronized static void write(Object content){
		log.debug(content.toString());
	}
	
	public static void main(String[] args){
		DebugLogWriter.write( "测试");
	}
}
