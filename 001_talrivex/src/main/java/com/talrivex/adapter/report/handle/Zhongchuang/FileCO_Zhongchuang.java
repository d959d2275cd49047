/*
 * Tails a daily text file named by a prefix plus the current day string, passing each line to a
 * ReportBuffer that a ReportHandle thread drains; in append mode it reads a given file once
 * instead. setConfigEle reads the directory, prefix, device type and buffer size, takes the report
 * start and end markers from the device's template element, and opens the reader. run polls the
 * file in a loop, keeps retrying while the day's file does not exist, reopens on a day change, and
 * sends syslog messages on failure and on exit.
 */
package com.talrivex.adapter.report.handle.Zhongchuang;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Collect;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.ReportBuffer;
import com.talrivex.adapter.report.handle.ReportHandle;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.utility.TinyTools;
import com.talrivex.utility.syslog.SyslogClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.jdom.Element;

public class FileCO_Zhongchuang extends Collect implements Runnable{
	BufferedReader reader;
	String directory;
	String today;
	String prefix;
	Vector vContent;
	ReportContent rc;
	MachReport machReport;
	Element result;
	String devType;
	ReportBuffer buffer;
	ReportHandle reportHandle;
	int reportCount = 0;
	
	public FileCO_Zhongchuang(DynHandleListener handle) {
		super(handle);
	}
	/**
	 * In live mode the existing content of today's file is skipped, so only lines appended after
	 * start-up are collected.
	 */
	public void setConfigEle(Element ele) throws Exception{
		try{
			DebugLogWriter.write(TinyTools.ElementToString(ele, ""));
			directory = ele.getChild("Directory").getText();
			devType = ele.getChild("DevType").getText();
			// The sStart and sEnd attributes of the device element become the delimiters the
			// buffer uses to split lines into reports.
			Element devEle = tempManager.getMachSelectEle(devType);
			String start = devEle.getAttributeValue("sStart");
			String end = devEle.getAttributeValue("sEnd");
			prefix = ele.getChild("Prefix").getText();
			buffer = new ReportBuffer(start, end);
			// BufferCount is optional: empty text keeps the buffer's default, and a non-numeric
			// value is ignored the same way.
			if ( ele.getChild("BufferCount").getText().trim().length() != 0) {
				try{
					buffer.setMaxCount(Integer.parseInt(ele.getChild("BufferCount").getText()));
				}catch(Exception e){}
			}
			reportHandle = new ReportHandle(buffer, tempManager, handle);
			reportHandle.setDevType(devType);
			today = this.getToday();
			File file;
			
			if ( !append ){
                file = new File(directory+this.getFileName());
                if ( !file.exists() ){
                	// A missing file leaves reader null; run keeps checking until the file
                	// appears.
                	reader = null;
                }else{
                	reader = new BufferedReader(new FileReader(file));
                	reader.skip(file.length());
                }
            }else{
            	file = new File(appendFileName);
                // A missing replay file ends the whole process, not just this collector.
                if ( !file.exists() ){
                	DebugLogWriter.write("追加文件不存在");
                	System.exit(0);
                }else{
                	reader = new BufferedReader(new FileReader(file));
                }
            }
		}catch (Exception e){
			throw e;
		}
	}
	/**
	 * Starts the handler thread, then blocks in run on the calling thread.
	 */
	public void startCollect(){
		reportHandle.start();;
		this.run();
		
	}
	public void stopCollect(){
		
	}
	/**
	 * Polls without sleeping: each pass drains new lines to end of file, then checks for a missing
	 * file and a day change.
	 */
	public void run(){
		try{
			while (true){
				if ( reader != null ){
					String str = reader.readLine();
					// readLine returns null at the current end of file; the reader stays open, so
					// the next pass picks up lines appended since.
					while ( str != null ){
						buffer.addLine(str);
						str = reader.readLine();
					}
					// Status is logged only when the report count has changed since the last log.
					if ( reportCount != buffer.getReportCount() ){
						DebugLogWriter.write(status());
						reportCount = buffer.getReportCount();
					}
					// A replay is read once, so the handler is told collection ended and run
					// returns, which still runs the finally block.
					if ( append ){
						DebugLogWriter.write("读入数据完成，请等待处理完成");
						reportHandle.collectEnd();
						return;
					}
				}else{
					// A file opened here is read from its start, unlike start-up, because it did
					// not exist before.
					if ( !append ){
		                File file = new File(directory+this.getFileName());
		                if ( !file.exists() ){
		                	reader = null;
		                }else{
		                	reader = new BufferedReader(new FileReader(file));
		                }
		            }else{
		            	File file = new File(appendFileName);
		                if ( !file.exists() ){
		                	DebugLogWriter.write("追加的文件不存在");
		                	System.exit(0);
		                }else{
		                	reader = new BufferedReader(new FileReader(file));
		                }
		            }
				}
				// today is updated before getFileName is called, since the file name is built from
				// that field.
				if( !getToday().equals(today) && !append){
					today = this.getToday();
					if ( reader != null)
						reader.close();
					File file = new File(directory+this.getFileName());
	                if ( !file.exists() ){
	                	reader = null;
	                }else{
	                	reader = new BufferedReader(new FileReader(file));
	                }
				}
			}
		}catch(Exception e){
                        if (syslog != null) {
                            int severity = 2;
                            String str = e.toString() + "\n";
                            StackTraceElement[] traceArray = e.getStackTrace();
                            for (int i = 0; i < traceArray.length; i++) {
                                str = str + traceArray[i].toString() + "\n";
                            }
                            syslog.setAdditionalInfo("中创采集发生错误:" + str);
                            syslog.setSeverity(severity);
                            syslog.sendMessage();
                            syslog.setSyslogMessage("");
                        }


			e.printStackTrace();
                }
                finally {
                    if (syslog != null) {
                        int severity = 2;
                        syslog.setAdditionalInfo("中创采集退出");
                        syslog.setSeverity(severity);
                        syslog.sendMessage();
                        syslog.setSyslogMessage("");
                    }
                }

	}
        /**
         * After the parent's setup, a fresh SyslogClient is built and stored in the inherited
         * syslog field that run reports through.
         */
        public void setSysLog(
                String syslogHost,
                String syslogClient,
                String syslogProcess,
                String syslogThreadName,
                int syslogPort,
                String syslogName
          ) {
           super.setSysLog(syslogHost, syslogClient, syslogProcess, syslogThreadName, syslogPort, syslogName);
          syslog = new SyslogClient(
                  syslogName
                 );
          syslog.setDestHostIpAddr(syslogHost);
          syslog.setLocalHostIpAddr(syslogClient);
          syslog.setPort(syslogPort);
          syslog.setProcessName(syslogProcess);
          syslog.setThreadName(syslogThreadName);
        }
	private String getToday(){
		Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("");
        formatter.setTimeZone(TimeZone.getTimeZone(""));
        return formatter.format(currentTime);
	}
	private String getFileName(){
		return prefix + today;
	}
	/**
	 * Lists the buffer's report count beside the handler's fetched and handled counts.
	 */
	public String status(){
		return ""+buffer.getReportCount()+"个报告，处理取走了"+reportHandle.getFetchCount()+"个报告，分析了"+reportHandle.getHandleCount()+"";
	}

	public static void main(String[] args){

	}
	public void supplement() {

	}
}
