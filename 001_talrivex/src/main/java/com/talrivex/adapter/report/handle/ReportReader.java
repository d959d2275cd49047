/*
 * Tails a text file on its own thread and passes each complete line to a ReportBuffer. In daily
 * mode the file is directory + neCode + "_Alarm_" + the yyyyMMdd day. The loop polls every 100 ms
 * and opens the file once it exists. After the day changes it drops the file, so the next pass
 * opens the new day's file. In append mode one named file is read to its end, then
 * handle.collectEnd() is called and the thread exits. The buffer and file setters must run before
 * start(), since run() uses those fields without checking them.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.syslog.SyslogClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * <p>Description: 读取正在写入的文件线程</p>
 */

public class ReportReader extends Thread {
  BufferedReader reader;
  String today;
  ReportBuffer buffer;
  String neCode;
  String neName;
  String mach;
  String directory;
  String appendFileName;
  int reportCount = 0;
  ReportHandle handle;
  
  SyslogClient syslog;
  Logger logger;
  
  String encoding = null;
  
  /**
   * When true, a daily file opened by a setter is positioned at its end, so only newly written
   * lines are read; files opened later inside run() start at the beginning.
   */
  boolean isReadFromEnd = true;
  private StringBuffer stringBuffer;
  boolean print = false;
  public void debugMsg(String strMsg){
   if(print)DebugLogWriter.write(strMsg);
}
  public ReportReader(String neCode, String mach, String neName,ReportHandle handle) {
    this.neCode = neCode;
    this.mach = mach;
    this.neName = neName;
    today = getToday();
    this.handle = handle;
  }
  
  public ReportReader(String neCode, String mach, String neName,ReportHandle handle, String encoding) {
    this.neCode = neCode;
    this.mach = mach;
    this.neName = neName;
    today = getToday();
    this.handle = handle;
    this.encoding  = encoding;
  }
  public void setLogger(Logger log) {
    logger = log;
  }
  
  public void isReadFromEnd(boolean readFromEnd){
  	isReadFromEnd = readFromEnd;
  	DebugLogWriter.write("isReadFromEnd="+isReadFromEnd);
  }
  public void setSysLog(String syslogHost, String syslogClient,String syslogProcess,String syslogThreadName, int syslogPort, String syslogName) {
    syslog = new SyslogClient(syslogName);
    syslog.setDestHostIpAddr(syslogHost);
    syslog.setLocalHostIpAddr(syslogClient);
    syslog.setPort(syslogPort);
    syslog.setProcessName(syslogProcess);
    syslog.setThreadName(syslogThreadName);

  }

  /**
   * fileType 0 treats fileName as a directory prefix joined to the day's file name with no
   * separator added. Any other value opens fileName from its start and, by setting appendFileName,
   * puts run() into append mode. A missing file leaves reader null.
   */
  public void setFileInfo(String fileName, int fileType) {
    File file;
    if (fileType == 0) {
      directory = fileName;
      file = new File(directory + getFileName());
      debugMsg("文件:"+directory + getFileName());
      try {
        if (file.exists() == false) reader = null;
        else {
          FileInputStream fs = new FileInputStream(file);
          if(encoding != null)reader = new BufferedReader(new InputStreamReader(fs,encoding));
          else reader = new BufferedReader(new InputStreamReader(fs));
          // skip() is given the byte length as a character count and stops at end of file, so the
          // reader lands at the end as long as decoding yields no more characters than bytes.
          if(isReadFromEnd)reader.skip(file.length());
        }
      } catch (Exception e) {
      	e.printStackTrace();
      }
    }
    else {
      appendFileName = fileName;
      file = new File(appendFileName) ;
      try {
        if (file.exists() == false) reader = null;
        else {
        	FileInputStream fs = new FileInputStream(file);
          if(encoding != null)reader = new BufferedReader(new InputStreamReader(fs,encoding));
          else reader = new BufferedReader(new InputStreamReader(fs));
        }
      } catch (Exception e) {
      	DebugLogWriter.write("追加文件"+fileName+"读取错误:"+e.getMessage());
      	e.printStackTrace();
      }
    }
  }

  /**
   * A null fileName reopens today's daily file, skipped to its end when isReadFromEnd is set. A
   * non-null name opens that file from the start and switches run() to append mode.
   */
  public void setAppendFileName1(String fileName) {
    appendFileName = fileName;
    File file;
    if(appendFileName == null) file = new File(directory + getFileName());
    else file =new File(appendFileName);
    
    try {
      if (file.exists() == false) reader = null;
      else {
      	FileInputStream fs = new FileInputStream(file);
        if(encoding != null)reader = new BufferedReader(new InputStreamReader(fs,encoding));
        else reader = new BufferedReader(new InputStreamReader(fs));
        
        if(appendFileName == null 
          && isReadFromEnd){
        	reader.skip(file.length());
        }
          DebugLogWriter.write("read from :"+file.getName());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setBuffer(ReportBuffer buffer) {
    this.buffer = buffer;
  }

  public void run() {
  	debugMsg("进入ReportReader run");
    try {
      StringBuffer strBuff = new StringBuffer();
      char[] cArray;
      while (true) {
        int i=0;
        if (reader != null) {
          // Reads one character at a time, drops every '\r' and collects the rest until '\n'; a
          // line is passed on only once its '\n' has arrived.
          while (true) {
            cArray = new char[1];
            i = reader.read(cArray);
            debugMsg("i="+String.valueOf(i));
            if (i==-1) break;
            debugMsg(String.valueOf(cArray[0]));
            while (cArray[0] != '\n') {
              if (cArray[0] == '\r') {
                i = reader.read(cArray);
              }
              else{
                strBuff.append(cArray[0]);
                i = reader.read(cArray);
              }
              if(i==-1)break;
            }
            // At end of file a partial line stays in strBuff, so the next poll continues it
            // instead of emitting half a line.
            if(i==-1)break;
            debugMsg("i="+String.valueOf(i));
            debugMsg("buffer.addLine:"+strBuff.toString());
            buffer.addLine(strBuff.toString());
            if (reportCount != buffer.getReportCount()) reportCount = buffer.getReportCount();
            
            debugMsg(strBuff.toString());
            strBuff.delete(0,strBuff.length());
          }
        }
        else {
          // Daily mode rechecks a missing file on every pass. In append mode a missing file leaves
          // reader null, and the appendFileName check below ends the thread.
          if(appendFileName == null){
          	File file = new File(directory + getFileName());
          	if (file.exists() == false){
          		reader = null;
          	}
          	else {
          		FileInputStream fs = new FileInputStream(file);
              if(encoding != null)reader = new BufferedReader(new InputStreamReader(fs,encoding));
              else reader = new BufferedReader(new InputStreamReader(fs));
              
                DebugLogWriter.write("read change to :"+file.getName());
            }
          }
        }  
        // Clearing the reader after the day changes makes the next pass open the new day's file;
        // any lines left unread in the old file are never read.
        if (getToday().equals(today) == false && appendFileName == null) {
          today = getToday();
          if(reader!=null)reader.close();
          reader = null;
        }
        
        if(appendFileName != null){
        	debugMsg("handle.collectEnd()");
        	handle.collectEnd();
        	return;
        }
        Thread.sleep(100);
      }
    } catch (Exception e) {
      // Any I/O error or interrupt ends the thread. With syslog configured, the exception and its
      // stack trace are sent at severity 2, and the finally block then sends a separate exit
      // notice.
      if (syslog != null) {
        String str = e.toString() + "\n";
        StackTraceElement[] traceArray = e.getStackTrace();
        for (int i = 0; i < traceArray.length; i++) {
          str += traceArray[i].toString() + "\n";
        }
        int severity = 2;
        syslog.setAdditionalInfo("读取"+neName + "文件的进程错误:" + str);
        syslog.setSeverity(severity);
        syslog.sendMessage();
        syslog.setSyslogMessage("");
      }
      e.printStackTrace();
    } finally {
      if (syslog != null) {
        int severity = 2;
        syslog.setAdditionalInfo("读取"+neName + "文件的进程退出");
        syslog.setSeverity(severity);
        syslog.sendMessage();
        syslog.setSyslogMessage("");
      }
    } 
  }

  /**
   * Day as yyyyMMdd in the time zone with ID "CTT" rather than the JVM default, so day changes
   * follow that zone.
   */
  private String getToday() {
    Date currentTime = new Date();
    SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyyMMdd");
    formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
    String dateString = formatter.format(currentTime);
    return dateString;
  }

  private String getFileName() {
    return neCode + "_Alarm_" + today;
  }
}
