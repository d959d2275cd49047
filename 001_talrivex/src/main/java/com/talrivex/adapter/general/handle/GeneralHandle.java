/*
 * Runs as a thread that repeatedly takes a report from the shared TextDataBuffer, wraps its lines
 * as XML, hands it to DevTypeData for analysis and forwards any resulting element to the listener
 * as an InmsEvent. setBuffer, setDevTypeData and setListener must all be called before start. The
 * counters total, handleCount and discardCount track received, forwarded and dropped reports for
 * getStatistic; stopHandle clears runthread so the loop ends after its current pass.
 */
package com.talrivex.adapter.general.handle;

import com.talrivex.adapter.general.common.DevTypeData;
import com.talrivex.adapter.general.common.textdata.XMLTextData;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.log.LoggerFactory;
import com.talrivex.utility.syslog.SyslogClient;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: </p>
 * <p>Description: 适配器解析数据的线程，数据从队列buffer（TextDataBuffer）里面取出，然后交给
 * 设备的解析对象（DevTypeData）解析，解析结果作为事件发给监听者。
 * </p>
 */
public class GeneralHandle extends Thread{

	private TextDataBuffer buffer;
	private DevTypeData devTypeData;
	private SyslogClient syslog;
	private org.apache.log4j.Logger logger = LoggerFactory.getLogger("handlelog");
	private String name;
	private InmsEventListener listener;
	private boolean runthread;
	private int total;
	private int handleCount;
	private int discardCount;

	public GeneralHandle(String name) {
		this.name = name;
		this.runthread = true;
		total = 0;
		handleCount = 0;
		discardCount = 0;
	}

	/**
	 * Writes the message plus one line per stack frame to handlelog at info level, recreating the
	 * logger if it is null.
	 */
	protected void setExceptLog(Exception e){
		if(logger==null){
			logger = LoggerFactory.getLogger("handlelog");
		}
		StringBuffer sb = new StringBuffer();
		sb.append(name+"发生异常:"+e.getMessage()+"\n");
		StackTraceElement[] array = e.getStackTrace();
        for (int i=0;i<array.length;i++){
          sb.append("Class:"+array[i].getClassName()+" File:"+array[i].getFileName()+" Method:"+array[i].getMethodName()+" Line:"+array[i].getLineNumber()+"\n");
        }
        logger.info(sb.toString());
	}

	public void setListener(InmsEventListener listener){
		this.listener = listener;
	}

	public void setBuffer(TextDataBuffer buffer){
		this.buffer = buffer;
	}

	public void setDevTypeData(DevTypeData devType) {
		this.devTypeData = devType;
	}

	/**
	 * Creating the client sends a startup message at once at severity 6; a non-numeric port throws
	 * NumberFormatException.
	 */
	public void setSysLogPara(Element ele,String nmsName) {
		syslog = new SyslogClient("Adapter");
		syslog.setDestHostIpAddr(ele.getChild("svrhost").getText());
		syslog.setLocalHostIpAddr(ele.getChild("clienthost").getText());
		syslog.setPort(Integer.parseInt(ele.getChild("port").getText()));
		syslog.setProcessName(ele.getChild("process").getText());
		syslog.setThreadName(nmsName);
		int severity = 6;
		syslog.setAdditionalInfo("程序启动");
		syslog.setSeverity(severity);
		syslog.sendMessage();
	}

	public void run(){
		Vector vecTextData;
		while(runthread){
			// A null result is skipped and the loop tries again at once.
			vecTextData = this.buffer.fetchReport();
			if(vecTextData!=null){
				total++;
				XMLTextData textData = new XMLTextData();
				Element ele;
				try{
					//分析数据，返回为空表示报告被丢弃
					textData.setVecData(vecTextData);
					// A null element means DevTypeData dropped the report; an exception from
					// parsing, analysis or the listener is logged and counts only toward total, so
					// with 10 received, 7 forwarded, 2 dropped and 1 failure, total exceeds the
					// other two counts by one.
					ele = devTypeData.analyseTextData(textData,logger);
					if (ele!=null){
						listener.onEvent(new InmsEvent(ele));
						handleCount++;
						XMLOutputter outter = new XMLOutputter();
						logger.info("这是接收到的第" + total + "个报告，处理的第" + handleCount + "个报告\n" +
									outter.outputString(ele));
					}else{
						discardCount++;
					}
				}
				catch(Exception e){
					e.printStackTrace();
					setExceptLog(e);
				}
			}
		}
	}

	public String getStatistic(){
		return "一共接收到"+getTotal()+"个报告，处理了"+getHandleCount()+"个报告，丢弃了"+getDiscardCount()+"个报告";
	}
	public void stopHandle(){
		runthread = false;
	}

	public static void main(String[] args) {
	}

	public int getTotal() {
		return total;
	}

	public int getDiscardCount() {
		return discardCount;
	}

	public int getHandleCount() {
		return handleCount;
	}

}
