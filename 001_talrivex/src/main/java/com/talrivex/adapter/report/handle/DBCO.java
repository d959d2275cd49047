/*
 * JDBC collector: setConfigEle reads driver, URL, credentials and a charset name from the Connect
 * child, and the connection is opened on demand. startCollect runs the polling loop on the
 * caller's thread, calling QueryData every two seconds; QueryData does nothing here and is
 * overridden by subclasses. The loop ends only through an exception, which is reported over syslog
 * when setSysLog has built a client, followed by an exit message.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.TinyTools;
import com.talrivex.utility.syslog.SyslogClient;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import org.jdom.Element;

public class DBCO  extends Collect implements Runnable{
  Connection con;
  String chareSet;
  String driver;
  String url;
  String user;
  String password;
  

  public  DBCO(DynHandleListener handle) {
    super(handle);
  }

  // 打开连接
  void openConnect() throws Exception {

    try {
      DebugLogWriter.write("driver=" + driver);
      // Loads the driver class by name before asking DriverManager for a connection; failures are
      // logged and rethrown.
      Class.forName(driver);
      con = DriverManager.
            getConnection(url, user, password);
    }
    catch (Exception e) {
      DebugLogWriter.write(e.toString()); 
      throw e;
    }
  }

  // 关闭连接
  public void closeConnect() {
    // Failures, including a connection that was never opened, are printed and not passed on.
    try {
      con.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 数据库改动操作
  public int update(String update) {
    try {
      // Reopens until the connection reports open; returns the update count, or -1 on any
      // exception.
      while (con.isClosed()) {
        openConnect();
      }
      Statement stmt = con.createStatement();
      try {
        return stmt.executeUpdate(update);
      }
      finally {
        stmt.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  // 数据库查询操作
  public Vector query(String str) {
    try {
      // Unlike update, this also opens when no connection exists yet.
      while (con == null || con.isClosed()) {
        openConnect();
      }
      Statement stmt = con.createStatement();
      try {
      ResultSet rst = stmt.executeQuery(str);

	  ResultSetMetaData rsmd = rst.getMetaData();
	  int col = rsmd.getColumnCount();    

      Vector v = new Vector();

      while (rst.next()) {

	    // Each row becomes a String array sized to the column count; JDBC columns are 1-based,
	    // hence i+1. No rows gives an empty Vector, any failure gives null.
	    String array[]=new String [col];
		for(int i=0;i<array.length;i++){
			array[i]=rst.getString(i+1);
		}
		v.addElement(array);
      }
      return v;
      }
      finally {
        stmt.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public void startCollect() {
      // Runs on the calling thread, so this call does not return until the loop ends.
      run();    
  }

  public void stopCollect() {
  	  try{     
	    closeConnect();
      }catch(Exception e){
      	handle.onException(e);
      }  	    
  } 
  public void setSysLog(String syslogHost, String syslogClient, String syslogProcess, String syslogThreadName, int syslogPort, String syslogName ){
		super.setSysLog( syslogHost,  syslogClient,  syslogProcess,  syslogThreadName,  syslogPort,  syslogName );
		syslog= new SyslogClient(syslogName);
		syslog.setDestHostIpAddr(syslogHost);
		syslog.setLocalHostIpAddr(syslogClient);
		syslog.setPort(syslogPort);
		syslog.setProcessName(syslogProcess);
		syslog.setThreadName(syslogThreadName);				
	}
  public void run() {
  	try{
	  	
	while (true) {
  		QueryData();
  		Thread.sleep(2000);
	}

  	}catch(Exception e){
		
	  	if (syslog != null)
		{
			// The error message carries the exception text and one line per stack frame, sent at
			// severity 2.
			int severity = 2;
			String str = e.toString() + "\n";
			StackTraceElement[] traceArray = e.getStackTrace();
			for (int i = 0; i < traceArray.length; i++)
			{
				str += traceArray[i].toString() + "\n";
			}
			syslog.setAdditionalInfo("数据库采集方式发生错误:" + str);
			syslog.setSeverity(severity);
			syslog.sendMessage();
			syslog.setSyslogMessage("");
		}
	  	e.printStackTrace();	
      }finally{
				// Runs on every exit from the loop, so after an error two messages are sent: the
				// error, then the exit notice.
				if (syslog != null)
				{
					int severity = 2;
					syslog.setAdditionalInfo("数据库采集方式退出");
					syslog.setSeverity(severity);		
					syslog.sendMessage();		    
					syslog.setSyslogMessage("");
				}
		
   	}
  }
  public  void QueryData(){
  	
  }

  public void setConfigEle(Element ele) throws Exception{
	
    DebugLogWriter.write("in DBCO element");
   	DebugLogWriter.write(TinyTools.ElementToString(ele,"") );
  	// ele is replaced by its Connect child; a missing child makes getChild return null and the
  	// call fails with an exception to the caller.
  	ele = ele.getChild("Connect");
	DebugLogWriter.write("in DBCO ele");
   	DebugLogWriter.write(TinyTools.ElementToString(ele,"") );
  	driver = ele.getChild("Driver").getText().trim();
  	url = ele.getChild("Url").getText().trim();
  	user = ele.getChild("User").getText().trim();
  	password =ele.getChild("Password").getText().trim();
  	chareSet = ele.getChild("ChareSet").getText().trim();
  	
  }

  public void generateData(Element eleData){
  }

  public void analyse(Element eleData){
  }

  public void supplement(){
	}
}
