/*
 * Wires the adapter together from an XML parameter element and relays parsed reports to an outside
 * listener. initHandle builds a DevTypeData, a TextDataBuffer shared by both threads, a Collect
 * subclass chosen by class name that writes lines into the buffer, and a GeneralHandle that reads
 * from it and calls back onEvent here. startHandle starts both threads and needs a successful
 * initHandle first; stopHandle stops collection, waits for the buffer to drain, then stops
 * parsing. Events go to the listener from setEventListener, which must be set before reports
 * arrive.
 */
package com.talrivex.adapter.general.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.general.common.DevTypeData;
import com.talrivex.adapter.general.handle.collect.Collect;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.syslog.SyslogClient;

import java.lang.reflect.Constructor;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * <p>Title: NMS 标签设备适配器</p>
 * <p>Description: 适配器主类。收集对象（Collect）把数据放入buffer，
 * GeneralHandle 从buffer取出数据并解析报告。
 * </p>
 */
public class GeneralAdapter implements EventSource,InmsEventListener{
	Collect collect;
	GeneralHandle handle;
	TextDataBuffer buffer;
	DevTypeData devTypeData;
	SyslogClient syslog;
	boolean queryDB = false;
	InmsEventListener listener;

	public GeneralAdapter(){
		DebugLogWriter.write("in GeneralAdapter new");
	}
	public static void main(String[] args) {
		new GeneralAdapter();
	}
	public void initHandle(Element paraEle){
		DebugLogWriter.write("in GeneralAdapter initHandle");
		// The syslog child is optional; when present its svrhost, clienthost, port and process
		// children and a sibling NmsName are required, and a startup message is sent at severity
		// 6. This block sits outside the try, so a missing child or a bad port propagates to the
		// caller.
		if(paraEle.getChild("syslog")!=null){
    		syslog = new SyslogClient("Adapter");
    	    syslog.setDestHostIpAddr(paraEle.getChild("syslog").getChild("svrhost").getText());
    		syslog.setLocalHostIpAddr(paraEle.getChild("syslog").getChild("clienthost").getText());
    		syslog.setPort(Integer.parseInt(paraEle.getChild("syslog").getChild("port").getText()));
    		syslog.setProcessName(paraEle.getChild("syslog").getChild("process").getText());
    		syslog.setThreadName(paraEle.getChild("NmsName").getText());
    		int severity = 6;
    		syslog.setAdditionalInfo("程序启动");
    		syslog.setSeverity(severity);
    		syslog.sendMessage();
    	}
		try{
			SAXBuilder sb = new SAXBuilder();
			// devtype and bufferCount must be integer text; queryDB is passed at its current
			// value, false unless set elsewhere.
			devTypeData = new DevTypeData(Integer.parseInt(paraEle.getChild("devtype").getText()),queryDB,paraEle.getChild("configPath").getText());
			//创建缓存，再创建采集对象放入数据，最后创建解析线程从缓存中取出数据解析
			buffer = new TextDataBuffer(devTypeData);
			buffer.setMaxCount(Integer.parseInt(paraEle.getChild("bufferCount").getText()));
			Element collectEle = paraEle.getChild("collect");
			Object[] initParameter = new Object[]{collectEle.getChild("para"),
					 collectEle.getChild("name").getText()};
			Class cClass = Class.forName(collectEle.getChild("class").getText());
			//采集类用第一个构造器创建，参数为 (Element para, String name)
			Constructor []cConstructors = cClass.getConstructors();
			// The first public constructor is invoked with (Element para, String name), so the
			// collect class should declare only that one public constructor, as SocketCollect and
			// TestFileCollect do.
			collect = (Collect)cConstructors[0].newInstance(initParameter);
			if(paraEle.getChild("syslog")!=null){
         		collect.setSysLogPara(paraEle.getChild("syslog"),paraEle.getChild("NmsName").getText());
         	}
			collect.setBuffer(buffer);
			handle = new GeneralHandle(paraEle.getChild("NmsName").getText());
			handle.setBuffer(buffer);
			handle.setDevTypeData(devTypeData);
			handle.setListener(this);
			if(paraEle.getChild("syslog")!=null){
			   	handle.setSysLogPara(paraEle.getChild("syslog"),paraEle.getChild("NmsName").getText());
			}
		}
		catch(Exception e){
			// A failure here leaves later fields null, so startHandle would then fail; the error
			// goes to syslog at severity 2 when configured, otherwise to the debug log.
			if(syslog!=null){
				int severity = 2;
				syslog.setAdditionalInfo("程序错误:"+e.getMessage());
				syslog.setSeverity(severity);
				syslog.sendMessage();
				//发送后还原消息内容
				syslog.setSyslogMessage("");
			}
			else{
				DebugLogWriter.write(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重新启动应用层解析类
	 */
	public void restartHandle(){

	}

	public void setEventListener(InmsEventListener listener){
		this.listener = listener;
	}
	public void startHandle(){
		collect.start();
		handle.start();
	}

	public String status(){
		throw new UnsupportedOperationException("Method status() not yet implemented.");
	}

	public void stopHandle(){
		//1先停止采集
		collect.stopCollect();
		//2 缓存清空才退出
		while(buffer.getLeftCount()!=0){
			try{
				Thread.sleep(500);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		//3停止解析
		handle.stopHandle();
	}

	public void onEvent(InmsEvent event){
		try{
			// Listener exceptions are printed and dropped, so they never reach the loop in
			// GeneralHandle.
			listener.onEvent(event);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onException(Exception e){
		listener.onException(e);
		DebugLogWriter.write("Exception :"+e.getMessage());
		e.printStackTrace();
	}
}
