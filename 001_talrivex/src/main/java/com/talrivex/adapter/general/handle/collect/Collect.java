/*
 * Base for collector threads that read raw lines from a device source and append them to the
 * shared TextDataBuffer. Subclasses supply connect and run, test runthread in their loop and use
 * setExceptLog and writeDataLog, which both write to a logger that defaults to collectlog.
 * setBuffer must be called before the thread starts, since subclasses write to buffer directly.
 */
package com.talrivex.adapter.general.handle.collect;

import com.talrivex.adapter.general.handle.TextDataBuffer;
import com.talrivex.utility.log.LoggerFactory;
import com.talrivex.utility.syslog.SyslogClient;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>Title: </p>
 * <p>Description: 这是标签适配器收取数据的基类，所有的收取对象都从这个基类继承。
 * 收取的数据都以 String 的形式放入buffer
 *
 * </p>
 */
public abstract class Collect extends Thread {
	//收取的数据放入这里
	public TextDataBuffer buffer;
	private SyslogClient syslog;
	//收取数据的设备信息存储在收取对象里面
	private Element paraEle;
	//收取线程的线程基础日志输出
	private Logger logger;
	//收取对象的名字
	private String name;
	//线程停止的标志
	protected boolean runthread;

	public Collect(Element paraEle,String name) {
		//默认日志
		if(logger==null){
			logger=LoggerFactory.getLogger("collectlog");
		}
		this.paraEle = paraEle;
		this.name = name;
		runthread = true;
	}

	public void setLogger(org.apache.log4j.Logger log){
		logger=log;
	}

	public void stopCollect(){
		// Only clears the flag; a subclass blocked in a read notices it after that read returns.
		runthread = false;
	}

	protected void setExceptLog(Exception e){
		if(logger==null){
			logger=LoggerFactory.getLogger("collectlog");
		}
		StringBuffer sb = new StringBuffer();
		sb.append(name+"发生异常:"+e.getMessage()+"\n");
		StackTraceElement[] array = e.getStackTrace();
        for (int i=0;i<array.length;i++){
          sb.append("Class:"+array[i].getClassName()+" File:"+array[i].getFileName()+" Method:"+array[i].getMethodName()+" Line:"+array[i].getLineNumber()+"\n");
        }
        logger.info(sb.toString());
	}

	public void setBuffer(TextDataBuffer buffer) {
		this.buffer = buffer;
	}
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

	public abstract void connect()throws Exception;

	public void writeDataLog(String str){
		logger.info(str);
	}
}
