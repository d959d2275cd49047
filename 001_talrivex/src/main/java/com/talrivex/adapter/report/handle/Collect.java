/*
 * Abstract base for report collectors: it holds the event listener, logger, template manager and
 * the append and syslog settings that a caller sets before starting. setConfigFile parses an XML
 * file with JDOM and hands its root element to setConfigEle, which each subclass implements to
 * read its own settings; startCollect, stopCollect and supplement are likewise left to subclasses.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.utility.syslog.SyslogClient;

import java.io.File;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public abstract class Collect {
	public DynHandleListener handle;
	public Logger logger = null;
	public TempManager tempManager;
	public boolean append=false;
	public String appendFileName="";
	public String appendNeCode="";
	public String appendNeName="";
	public String appendMach="";
	String syslogHost;
	String syslogClient;
	String syslogProcess;
	String syslogThreadName;
	String syslogName;
	int syslogPort;
	public SyslogClient syslog;	
	
	public Collect(DynHandleListener handle) {
		this.handle=handle;
	}
	public void setLogWriter(Logger lw) {
		this.logger = lw;
	}
	/**
	 * Only stores the values; this class never builds the syslog client, so syslog stays null here
	 * unless a subclass assigns it.
	 */
	public void setSysLog(String syslogHost, String syslogClient,String syslogProcess, String syslogThreadName, int syslogPort, String syslogName){
		this.syslogClient=syslogClient;
		this.syslogHost=syslogHost;
		this.syslogProcess=syslogProcess;
		this.syslogThreadName=syslogThreadName;
		this.syslogPort=syslogPort;
		this.syslogName=syslogName;
	}	
	/**
	 * Setting a name also switches append on; nothing in this class switches it back off.
	 */
	public void setAppendFileName(String name){
		append=true;
		appendFileName=name;
	}
	public void setNeCode(String app){
		appendNeCode=app;
	}
	public void setNeName(String app){
		appendNeName=app;
	}
	public void setMach(String app){
		appendMach=app;
	}
	public void setTempManager(TempManager temp){
		tempManager=temp;
	}
	/**
	 * Messages are dropped silently while no logger has been set.
	 */
	public void writeLog(String temp){
		if(logger!=null)	
			logger.info(temp);
	}
	public void setConfigFile(String fileName) throws Exception {
		try{
			SAXBuilder sb = new SAXBuilder();
			setConfigEle(sb.build(new File(fileName)).getRootElement());
		}catch(Exception e){
			throw e;
		}
	}
	
	public abstract void supplement();
	public abstract void startCollect();
	public abstract void stopCollect();
	public abstract void setConfigEle(Element ele) throws Exception;
}
