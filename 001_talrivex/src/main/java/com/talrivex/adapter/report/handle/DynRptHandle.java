/*
 * Wraps a collector class named in XML configuration and relays the alarm records it produces to
 * an event listener. initHandle must run first: it optionally sets up syslog, loads per-field
 * defaults from TempConfig.xml, and builds the collector by reflection, passing this handle so the
 * collector can call back. The collector calls onEvent(Element, String) per parsed alarm; that
 * method normalises the alarm, fills defaults, and funnels it through onEvent(InmsEvent), which
 * counts and forwards it. collectEnd and stopCollect use that shared count to stop collection once
 * the announced number of records has passed through.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.printController;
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

public class DynRptHandle extends Thread implements EventSource,
		DynHandleListener {

	/**
	 * Collector built by reflection in initHandle; start, stop and end handling all dereference
	 * it, so initHandle must have succeeded first.
	 */
	Collect collect;

	public InmsEventListener listener;

	/**
	 * Moves from "init" to "ok" on a successful initHandle, or to an "error:" message; startHandle
	 * failures do not change it.
	 */
	String status;

	String nmsname;

	/**
	 * Leaf element name to default text; null when TempConfig.xml is absent or declares no
	 * defaults, which turns off changeDefault.
	 */
	Hashtable defaultTable;

	/**
	 * Counts every record handled, including ones dropped for the unmatched specific-problem
	 * marker; compared with endCount to decide when collection stops.
	 */
	int collectCount = 0;

	boolean end = false;

	int endCount = 0;

	HandleListener stateListener;
	
	SyslogClient syslog;


	Logger logPcLogger;

	public DynRptHandle() {
		super();
	}

	public void initHandle(Element ele) {
		//初始化syslog
		if (ele.getChild("syslog")!=null){
			syslog = new SyslogClient("Adapter");
			syslog.setDestHostIpAddr(ele.getChild("syslog").getChild("svrhost").getText());
			syslog.setLocalHostIpAddr (ele.getChild("syslog").getChild("clienthost").getText());
			syslog.setPort(Integer.parseInt(ele.getChild("syslog").getChild("port").getText()));
			syslog.setProcessName(ele.getChild("syslog").getChild("process").getText());
			syslog.setThreadName(ele.getChild("NmsName").getText());
			int severity = 6;
			syslog.setAdditionalInfo("程序启动");
			syslog.setSeverity(severity);
			syslog.sendMessage();
			syslog.setSyslogMessage("");			
		}		
		status = "init";
		String connectClass = ele.getChild("CollectClass").getText();
		try {
			nmsname = ele.getChild("NmsName").getText();

			logPcLogger = LoggerFactory.getLogger("dynlog");
			logPcLogger.info(nmsname+"处理程序初始化");

			SAXBuilder sb = new SAXBuilder();
			String tempName = ele.getChild("TempletFileName").getText();
			TempManager tempManager = new TempManager(tempName);

			// Relative path, so the file is read from the working directory; only children of
			// 告警格式/Report/alarm carrying a default attribute are kept.
			File defaultFile = new File("TempConfig.xml");
			if (defaultFile.exists()) {
				List defaultList = sb.build(defaultFile).getRootElement()
						.getChild("告警格式").getChild("Report").getChild("alarm")
						.getChildren();

				defaultTable = new Hashtable();
				for (int i = 0; i < defaultList.size(); i++) {
					Element e = (Element) defaultList.get(i);
					if (e.getAttribute("default") != null) {
						defaultTable.put(e.getName(), e
								.getAttributeValue("default"));
					}
				}
				// An empty table becomes null so onEvent can skip the tree walk with one check.
				if (defaultTable.size() == 0) {
					defaultTable = null;
				}

			} else {
				defaultTable = null;
			}

			if (ele.getChild("print") != null
					&& ele.getChild("print").getText().equalsIgnoreCase("true")) {
				// bPrint is a shared static flag; this method only switches it on.
				printController.bPrint = true;
			}

			Object[] initParameter = new Object[1];
			initParameter[0] = this;
			// The collector class needs a public constructor taking this handle as its one
			// argument; the first entry from getConstructors is used and that order is
			// unspecified, so the class should declare only one.
			Class cClass = Class.forName(connectClass);
			Constructor[] cConstructors = cClass.getConstructors();

			collect = (Collect) cConstructors[0].newInstance(initParameter);

			collect.setTempManager(tempManager);
			collect.setLogWriter(logPcLogger);

			
			// Append mode also needs AppendNeCode, AppendNeName and AppendMach; a missing one
			// throws into the generic catch and sets an error status.
			if (ele.getChild("AppendFile") != null
					&& ele.getChild("AppendFile").getText().trim().length() != 0) {

				collect.setAppendFileName(ele.getChild("AppendFile").getText());
				collect.setNeCode(ele.getChild("AppendNeCode").getText());
				collect.setNeName(ele.getChild("AppendNeName").getText());
				collect.setMach(ele.getChild("AppendMach").getText());

			}

			collect.setConfigFile(ele.getChild("CollectConfig").getText());
			if (syslog != null){
				collect.setSysLog(syslog.getDestHostIpAddr(),syslog.getLocalHostIpAddr(),syslog.getProcessName(),syslog.getThreadName(),syslog.getPort(),"Adapter");				
			}
			status = "ok";
		} catch (ClassNotFoundException e) {
			// Guarded because setEventListener may not have been called yet.
			if (listener != null) {
				listener.onException(new Exception("没有定义" + connectClass + "类"));
			}
			e.printStackTrace();
			status = "error:没有定义" + connectClass + "类";
		} catch (Exception e) {
			if (listener != null) {
				listener.onException(e);
			}

			DebugLogWriter.write("exception at here:"+e.getMessage());
			e.printStackTrace();
			status = "error:" + e.getMessage();
		}
	}

	public void setStateListener(HandleListener listener) {
		stateListener = listener;
	}

	public void startHandle() {
		try {
			// Failures are reported only to syslog at severity 2 and swallowed.
			collect.startCollect();
			logPcLogger.info(nmsname+"处理程序启动");
			
			
		} catch (Exception e) {
			if (syslog != null){
				int severity = 2;
				syslog.setAdditionalInfo("程序错误:"+e.getMessage());
				syslog.setSeverity(severity);
				syslog.sendMessage();
				syslog.setSyslogMessage("");							
			}
					
		}
	}

	public void stopHandle() {
		collect.stopCollect();
		logPcLogger.info(nmsname+"处理程序停止");
	}

	public String status() {

		return status;
	}

	/**
	 * Does not re-run initHandle; it starts the same collector again.
	 */
	public void restartHandle() {
		startHandle();
	}

	public void setEventListener(InmsEventListener listener) {
		this.listener = listener;
	}

	public void onEvent(InmsEvent event) {
		try {
			XMLOutputter outter = new XMLOutputter();
			// Each record is logged and counted before forwarding, so the count includes records
			// whose forwarding fails.
			logPcLogger.info(outter.outputString(event.eleRecord));
			collectCount++;
			if (end) {
				stopCollect();
			}

			if (printController.bPrint)
				DebugLogWriter.write("调用-----Agent onEvent()-----前");
			listener.onEvent(event);
			if (printController.bPrint)
				DebugLogWriter.write("调用-----Agent onEvent()-----后");
		} catch (Exception e) {
			
			if (syslog != null){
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
	 * Example: collectEnd(10) after 7 records sets the target but stops nothing; the tenth
	 * record's onEvent then triggers stopCollect.
	 */
	public void collectEnd(int count) {
		end = true;
		endCount = count;
		stopCollect();
	}

	public void stopCollect() {
		// endCount is 0 until collectEnd runs, so a direct call before then always passes this
		// test.
		if (collectCount >= endCount) {
			try {
				DebugLogWriter.write("所有的追加数据已完成，再等待几秒后将关闭追加程序");
				// FileCollect stops the very thread that calls here, so the listener hears first.
				if (stateListener != null) {
					stateListener.handleFinish();
				}
				collect.stopCollect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onEvent(Element result, String sNe) {
		try {
			// The record must have an alarm child; otherwise a NullPointerException reaches the
			// outer catch and syslog.
			Element lmoiEle = result.getChild("alarm").getChild("LMOI");
			Element lmocEle = result.getChild("alarm").getChild("LMOC");
			if (lmoiEle == null) {
				lmoiEle = new Element("LMOI");
				result.getChild("alarm").addContent(lmoiEle);
			}
			if (lmocEle == null) {
				lmocEle = new Element("LMOC");
				result.getChild("alarm").addContent(lmocEle);
			}
			// Both are overwritten with NULL whether or not the collector filled them.
			lmocEle.setText("NULL");
			lmoiEle.setText("NULL");
			// Appended rather than replaced, so a record already holding nmsname gets a second
			// one.
			result.getChild("alarm").addContent(
					new Element("nmsname").setText(nmsname));

			try {
				if (defaultTable != null) {
					changeDefault(result);
				}

				// Records carrying this marker are counted and may end collection but are not
				// forwarded, keeping the count in step with what the collector produced.
				if (result.getChild("alarm").getChild("specificProblems")!=null && result.getChild("alarm").getChild("specificProblems").getText()!=null && result.getChild("alarm").getChild("specificProblems").getText().equals("没有找到特定问题的")){

					DebugLogWriter.write("没有找到特定问题");
					DebugLogWriter.write(TinyTools.ElementToString(result, ""));
					collectCount++;
					if (end) {
						stopCollect();
					}
					return;
				}

				if (printController.bPrint)
					DebugLogWriter.write("执行DynRptHandle的onEvent(InmsEvent)前");
				onEvent(new InmsEvent(result));
				if (printController.bPrint)
					DebugLogWriter.write("执行DynRptHandle的onEvent(InmsEvent)后");
				return;
			} catch (Exception ex) {
				ex.printStackTrace();

			}

		} catch (Exception e) {
			if (syslog != null){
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
	 * Walks the tree depth first and touches only leaves; a leaf whose name is a key gets the
	 * default only when its text is empty. Example: with perceivedSeverity defaulting to 3, an
	 * empty perceivedSeverity becomes 3 while one holding 1 is kept.
	 */
	private void changeDefault(Element ele) throws Exception {
		if (ele.hasChildren()) {
			List list = ele.getChildren();
			for (int i = 0; i < list.size(); i++) {
				changeDefault((Element) list.get(i));
			}
		} else {
			Enumeration enu = defaultTable.keys();
			while (enu.hasMoreElements()) {
				String str = enu.nextElement().toString();
				if (str.equals(ele.getName())) {
					// 已有值的节点不再设置默认值
					if (ele.getText() != null && !ele.getText().equals("")){
						break;
					}
					ele.setText(defaultTable.get(str).toString());
					break;
				}
			}
		}

	}
}
