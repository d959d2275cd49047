/*
 * Builds the collector class named in configuration, passing itself to the collector's constructor
 * as its DynHandleListener. It turns the XML results that come back through onEvent(Element,
 * String) into InmsEvents for the registered listener. initHandle must run before startHandle,
 * stopHandle or restartHandle because it creates collect; on failure it records an error in status
 * instead of throwing. Each result is stamped with LMOI, LMOC and nmsname, filled with configured
 * defaults, and dropped when specificProblems carries the not-found marker. Test mode, set through
 * collectEnd, stops the collector once collectCount reaches the requested count and notifies the
 * state listener.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.TinyTools;
import com.talrivex.utility.log.LoggerFactory;
import com.talrivex.utility.syslog.SyslogClient;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class X733Handle extends Thread implements EventSource,DynHandleListener {
Collect collect;//采集程序

public InmsEventListener listener;//iNMS用于处理采集到的数据的程序
String status;//状态,init表示初始化状态
String nmsname;//处理程序ename
Hashtable defaultTable;//要带缺省值的属性列表
int collectCount=0;//一共采集到了多少条数据
boolean end=false;//测试时,采集到数据后是否加载了所有的数据
int endCount=0;//测试时采集到的数据条数
HandleListener stateListener;
SyslogClient syslog;//记录程序的信息
Logger logPcLogger;
public X733Handle(){

}




/**
 * 初始化处理方法，包括：初始化采集程序
 */
public void initHandle(Element ele) {
	// Optional syslog: sends a severity-6 startup message and keeps the client for later error
	// reports; its settings are also handed to the collector.
	if(ele.getChild("syslog")!=null){
    	syslog = new SyslogClient("Adapter");
    	syslog.setDestHostIpAddr(ele.getChild("syslog").getChild("svrhost").getText());
        syslog.setLocalHostIpAddr(ele.getChild("syslog").getChild("clienthost").getText());
        syslog.setPort(Integer.parseInt(ele.getChild("syslog").getChild("port").getText()));
        syslog.setProcessName(ele.getChild("syslog").getChild("process").getText());
    	syslog.setThreadName(ele.getChild("NmsName").getText());
        int severity = 6;//启动程序
    	syslog.setAdditionalInfo("程序启动");
    	syslog.setSeverity(severity);
    	syslog.sendMessage();		
    	syslog.setSyslogMessage("");
	}
	// status moves from init to ok only when every step below succeeds; otherwise it holds an
	// "error:" text.
	status="init";
	String connectClass=ele.getChild("CollectClass").getText();//采集类名称
	try{	
		nmsname=ele.getChild("NmsName").getText();
		logPcLogger=LoggerFactory.getLogger("dynlog");//记录处理过程
		logPcLogger.info(nmsname+"处理程序初始化");
		SAXBuilder sb=new SAXBuilder();
		String tempName=ele.getChild("TempletFileName").getText();
		TempManager tempManager=new TempManager(tempName);
		File defaultFile=new File("TempConfig.xml");
		// Defaults come from the alarm children in TempConfig.xml that carry a default attribute.
		// An empty table is turned into null so that onEvent skips changeDefault.
		if(defaultFile.exists()){
			List defaultList=sb.build(defaultFile).getRootElement().getChild("告警格式").getChild("Report").getChild("alarm").getChildren();
			defaultTable=new Hashtable();
			for(int i=0;i<defaultList.size();i++){
				Element e=(Element)defaultList.get(i);
				if(e.getAttribute("default")!=null)
					defaultTable.put(e.getName(),e.getAttributeValue("default"));
			}
			if(defaultTable.size()==0)
				defaultTable=null;
		}else
			defaultTable=null;
		Object[] initParameter = new Object[1];
		initParameter[0]=this;
		Class cClass;
		// Loads the collector by name and calls the first constructor that getConstructors()
		// returns, with this as its single argument; SocketCollect's constructor has that shape.
		cClass = Class.forName(connectClass);
		Constructor[] cConstructors=cClass.getConstructors();
		collect=(Collect)(cConstructors[0].newInstance(initParameter));
		collect.setTempManager(tempManager);
		collect.setLogWriter(logPcLogger);
		collect.setConfigFile(ele.getChild("CollectConfig").getText());
		if(syslog!=null)//设置记录程序
			collect.setSysLog(syslog.getDestHostIpAddr(),syslog.getLocalHostIpAddr(),syslog.getProcessName(),syslog.getThreadName(),syslog.getPort(),"Adapter");
		status="ok";
	}catch(ClassNotFoundException e){
		// The listener is told only if setEventListener was called before initHandle.
		if(listener!=null)
			listener.onException(new Exception("没有定义"+connectClass+"类"));
		e.printStackTrace();
		status="error:没有定义"+connectClass+"类";
	} catch (Exception e) {
		if(listener!=null)
			listener.onException(e);//记录异常信息
		DebugLogWriter.write("exception at here:"+e.getMessage() );
		e.printStackTrace();
		status="error:"+e.getMessage();
	}
}
public void setStateListener(HandleListener listener){
	stateListener=listener;
}

/**
 * 开启采集程序
 */
public void startHandle(){
	try{
		// With SocketCollect, startCollect blocks until the collector is stopped, so the info line
		// below is written only after collection ends.
		collect.startCollect();
		logPcLogger.info(nmsname+"处理程序启动");
	}catch(Exception e){
		if(syslog!=null){
			int severity = 2;
			syslog.setAdditionalInfo("程序错误:"+e.getMessage());
			syslog.setSeverity(severity);
			syslog.sendMessage();		
			syslog.setSyslogMessage("");
		}
	}
}
/**
 * 暂停处理程序
 */
public void stopHandle(){
	collect.stopCollect();
	logPcLogger.info(nmsname+"处理程序停止");
}
public String status(){
	return status;
}
/**
 * 恢复启动处理程序
 */
public void restartHandle(){
	// Same as startHandle; SocketCollect reconnects and reuses its running handler thread.
	this.startHandle();
}
public void setEventListener(InmsEventListener listener){
	this.listener=listener;
}
public void onEvent(InmsEvent event){
	// Forwards to the listener first, then logs the record and counts it. If the listener is null
	// or throws, the event is neither logged nor counted.
	try{
		listener.onEvent(event);
		XMLOutputter outter=new XMLOutputter();
		logPcLogger.info(outter.outputString(event.eleRecord));//记录分析得到的数据
		collectCount++;
		if(end)//如果已经采集了测试的数据量，可以关闭采集程序。
			stopCollect();
	}catch(Exception e){
		if(syslog!=null){
			int severity = 2;
			syslog.setAdditionalInfo("程序异常:"+e.getMessage());
			syslog.setSeverity(severity);
			syslog.sendMessage();		
			syslog.setSyslogMessage("");
		}
		e.printStackTrace();
	}
}
public void onException(Exception e) {
}
/**
 * 设置测试参数
 * @param count 测试采集的数量
 */

public void collectEnd(int count){
	// Turns on test mode and checks at once, so a count of 0, or one already reached, stops
	// immediately.
	end=true;
	endCount=count;
	stopCollect();
}
/**
 * 检查是否需要停止采集
 */
public void stopCollect(){
	// Stops only when collectCount >= endCount. Outside test mode endCount is 0, so a direct call
	// always stops.
	if(collectCount>=this.endCount)
		try{
			DebugLogWriter.write("所有的追加数据已完成，再等待几秒后将关闭追加程序");
			collect.stopCollect();
			if(stateListener!=null)
				stateListener.handleFinish();
		}catch(Exception e){
			e.printStackTrace();
		}
}

/**
 * result must have an alarm child, or the outer catch reports the failure. LMOI and LMOC are
 * created if missing, and both are set to the text NULL.
 */
public void onEvent(Element result, String sNe) {
	try{
		Element lmoiEle=result.getChild("alarm").getChild("LMOI");//设置LMOI属性
		Element lmocEle=result.getChild("alarm").getChild("LMOC");//设置LMOC属性
		if(lmoiEle==null){
			lmoiEle=new Element("LMOI");
			result.getChild("alarm").addContent(lmoiEle);
		}
		if(lmocEle==null){
			lmocEle=new Element("LMOC");
			result.getChild("alarm").addContent(lmocEle);
		}
		lmocEle.setText("NULL");
		lmoiEle.setText("NULL");
		// A new nmsname element is appended on every call, even if one is already present.
		result.getChild("alarm").addContent(new Element("nmsname").setText(nmsname));
		try{
			if(defaultTable!=null)//处理有缺省值的属性(平台项)
				this.changeDefault(result);
			// Only a specificProblems text equal to the not-found marker is held back and logged;
			// a missing element or any other text is forwarded.
			if(result.getChild("alarm").getChild("specificProblems")==null||result.getChild("alarm").getChild("specificProblems").getText()==null||
					!result.getChild("alarm").getChild("specificProblems").getText().equals("没有找到特定问题的"))
				this.onEvent(new InmsEvent(result));//加载到iNMS中
			else{
			  DebugLogWriter.write("没有找到特定问题");
			  DebugLogWriter.write(TinyTools.ElementToString(result,""));//记录加载到的数据
			}
		}catch(Exception e){//若出现异常，则不加载到iNMS中
			e.printStackTrace();
		}
	}catch(Exception e){
		if(syslog!=null){
			int severity = 2;
			syslog.setAdditionalInfo("程序异常:"+e.getMessage());
			syslog.setSeverity(severity);
			syslog.sendMessage();		
			syslog.setSyslogMessage("");
		}
		e.printStackTrace();
	}
}
/**
 * 处理有缺省值的属性
 * @param ele 组成的Element格式数据
 * @throws Exception
 */
private void changeDefault(Element ele)throws Exception{
	// Walks the tree depth first and changes only leaf elements. A leaf whose name matches a
	// default key and whose text is empty gets that default: an empty <severity/> with default 3
	// becomes <severity>3</severity>.
	if(ele.hasChildren()){
		List list=ele.getChildren();
		for(int i=0;i<list.size();i++)
			changeDefault((Element)list.get(i));
	}else{
		String str;
		Enumeration enu=defaultTable.keys();
		while(enu.hasMoreElements()){
			str=enu.nextElement().toString();
			if(str.equals(ele.getName())){
				if(ele.getText()==null||ele.getText().equals(""))
					ele.setText(defaultTable.get(str).toString());
				break;
			}
		}
	}
}
}
