/*
 * Consumer thread that takes ReportContent objects from a ReportBuffer, blocking until one is
 * queued. Exception content passes through as its alarm element; any other content is analysed by
 * MachReport using the device type and logger. Non-null results are checked for perceivedSeverity
 * and MOI (problems are only logged), then handed to the listener and counted. Once collectEnd()
 * has been called, the listener's collectEnd receives the handled count whenever the queue is
 * empty. An exception that leaves the loop ends the thread and, if syslog is set up, sends an
 * error message followed by an exit message.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.printController;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.utility.TinyTools;
import com.talrivex.utility.syslog.SyslogClient;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ReportHandle extends Thread {
    ReportBuffer buffer;
    MachReport machReport;
    /**
     * handCount counts non-null results passed to the listener; fetchCount counts every fetched
     * report.
     */
    int handCount =0,fetchCount =0;
    DynHandleListener listener;
    String sDevType;
    /**
     * Set by collectEnd from another thread and read once per message.
     */
    boolean end = false;
    SyslogClient syslog;
    Logger logger;
    boolean print = false;

    private void debugMsg(String str) {
		if (print) {
			DebugLogWriter.write(str);
		}
	}
    
    public ReportHandle(ReportBuffer buffer, TempManager tempManager,
            DynHandleListener handle) {
        this.buffer = buffer;       
        listener = handle;
        machReport = new MachReport(tempManager);
    }
    public void setLogger(Logger log){
        this.logger=log;
    }
    
    public void setDevType(String devType){
        this.sDevType=devType;
    }
    
    /**
     * The element code is kept only in MachReport.
     */
    public void setNeCode(String neCode){
        this.machReport.setNe(neCode);
    }
	
    /**
     * Without this call syslog stays null and error and exit reporting is skipped.
     */
    public void setSysLog(String syslogHost,String syslogClient,String syslogProcess,
            String syslogThreadName,int syslogPort,String syslogName){
        this.syslog = new SyslogClient(syslogName);
        this.syslog.setDestHostIpAddr(syslogHost);
        this.syslog.setLocalHostIpAddr(syslogClient);
        this.syslog.setPort(syslogPort);
        this.syslog.setProcessName(syslogProcess);
        this.syslog.setThreadName(syslogThreadName);
    }
		
    public void collectEnd(){
        this.end=true;			
    }
	

	@SuppressWarnings("unchecked")
	public void run() {
	    debugMsg("进入ReportHandle的run方法中");
		try {				
			// 不断 从  从ReportBuffer 取出一个 报文
			while (true) {
				ReportContent rc = buffer.fetchReport();				
				// fetchCount is read before it is incremented, so messages number from 0, and the
				// later message uses fetchCount-1 to give the same number.
				debugMsg("第"+fetchCount+"个分析前的报告:\n"+rc.toString());
				if(printController.bPrint){
					DebugLogWriter.write("第"+fetchCount+"个分析前的报告");
				}
				fetchCount++;
				Element result=null;
				// 从  从 ReportContent 取出一个 报告  Element
				if(rc.isExceptionContent()){
					result=rc.getExceptionAlarm();
				}
				else{
					result = machReport.analyse(rc, this.sDevType,this.logger);
					if(printController.bPrint){
						DebugLogWriter.write("第"+(fetchCount-1)+"个报告分析完毕");
					}
					
				}
				// 交给监听器处理
				if(result!=null){
					  // Every non-null result is expected to have an alarm child; without one, the
					  // NullPointerException goes to the generic catch and ends the thread.
					  if(result.getChild("alarm").getChild("perceivedSeverity")!=null){
						  // These checks only log; the result is delivered anyway.
						  if(result.getChild("alarm").getChild("perceivedSeverity").getText().trim().length()==0){
						      DebugLogWriter.write("perceivedSeverity==null");
						      DebugLogWriter.write(TinyTools.ElementToString(result,""));
						  }
					  }
					  else{
					      DebugLogWriter.write("can't get perceivedSeverity");
					      DebugLogWriter.write(TinyTools.ElementToString(result,""));
					  }
					  if(result.getChild("alarm").getChild("MOI")!=null){
						  if(result.getChild("alarm").getChild("MOI").getText().trim().length()==0){
						      DebugLogWriter.write("MOI==null");
						      DebugLogWriter.write(TinyTools.ElementToString(result,""));
						  }
					  }
					  else{
					      DebugLogWriter.write("can't get MOI");
					      DebugLogWriter.write(TinyTools.ElementToString(result,""));
					  }
					if(printController.bPrint) {}
					
					try{
						// Listener errors are logged and do not stop the loop.
						listener.onEvent(result,null);
					}
					catch(Exception e){
						DebugLogWriter.write("执行listener.onEvent(result, null)出现异常如下：");
						DebugLogWriter.write(e);
					}
					if(printController.bPrint) {}
					// Incremented even when onEvent threw.
					handCount++;
				}else{
					DebugLogWriter.write("result==null");
				}
				// After collectEnd() has been called, completion is reported once the queue is
				// empty, so it can fire more than once if more reports arrive.
				if(end&&buffer.getLeftCount()==0){
					// The count passed is the running total of delivered results.
					listener.collectEnd(handCount);
				}
			}// while
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		catch( Exception e){
		    if(syslog!=null) {
                // The message is the exception plus its full stack trace, one frame per line, at
                // severity 2.
                int severity = 2;
                String str = e.toString() +"\n";
                StackTraceElement [] traceArray = e.getStackTrace();
                for(int i=0;i<traceArray.length;i++)
                    str += (traceArray[i].toString()+"\n");	
                syslog.setAdditionalInfo("处理进程错误:"+ str);
                syslog.setSeverity(severity);
                syslog.sendMessage();
                // The message is cleared after sending so it does not carry into the exit message.
                syslog.setSyslogMessage("");
            }
		    e.printStackTrace();
		}
		finally{
		    // Runs on every exit, so an error produces two syslog messages: the error, then the
		    // exit notice.
		    if(syslog!=null) {
                int severity = 2;
                syslog.setAdditionalInfo("处理进程退出");
                syslog.setSeverity(severity);
                syslog.sendMessage();
                syslog.setSyslogMessage("");
            }
		}
	}

    public int getHandleCount(){
        return handCount;
    }
    public int getFetchCount(){
        return fetchCount;
    }
}
