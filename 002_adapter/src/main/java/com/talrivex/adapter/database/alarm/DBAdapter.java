/*
 * Runs a database alarm collector on its own thread. initHandle reads the XML profile, registers
 * the adapter in EventSourceManager, wraps each configured Target in a TargetObject and, if the
 * profile asks for it, sets up a syslog client. startHandle or restartHandle start the thread, and
 * its run method enters collect. collect polls each due TargetObject about once a second for as
 * long as state equals RUNNING. TargetObject.collect calls back into sendOut, which may stamp
 * delete data on each NMAlarm and hands it to the registered listener. stopHandle sets state to
 * STOPED, which ends the loop.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.adapter.common.simplog.SimpleLogBean;
import com.talrivex.adapter.common.simplog.SimpleLogState;
import com.talrivex.adapter.database.jms.JmsLogger;
import com.talrivex.adapter.database.monitor.StateLog;
import com.talrivex.agent.config.AgentConfig;
import com.talrivex.agent.monitor.wait.WaitMoiManager;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMSeverity;
import com.talrivex.inms.common.adapter.BaseAdapter;
import com.talrivex.inms.common.adapter.RawDataValue;
import com.talrivex.inms.common.adapter.Target;
import com.talrivex.utility.syslog.SyslogClient;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;
import org.slf4j.Logger;

public class DBAdapter extends BaseAdapter implements EventSource{
	
	private static Logger acllog = LogsMgr.ACL_LOG;
	
	private static Logger othlog = LogsMgr.OTH_LOG;
	
	private static Logger macLog = LogsMgr.MAC_LOG;
	
	private static Logger saalog = LogsMgr.SAA_LOG;
	
	private InmsEventListener listener = null;

	/**
	 * Lifecycle value taken from AdapterStatus. The collect loop checks it at the top of each
	 * pass, so any value other than RUNNING ends collection once the current pass finishes.
	 */
	private String state = null;

	/**
	 * 运行体
	 */
	private Thread theThread = null;

	private List targetObjectList = null;
	
	/**发送syslog*/
	private SyslogClient syslog = null;

	/** 是否发送syslog*/
	private boolean isSendSyslog = false;
	
	/**
	 * Counts the alarms passed through sendOut and is only used in a debug log line.
	 */
	private int sendAlarmNum = 0;
	
	private Connection conn;
	
	private String adapterName;
	
	//0 --其它
	//1 --DBAdapter
	//2 --CorbaAdapter
	private int type;
	
	private StateLog stateLogger;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set at construction and refreshed to the current time at the start of each collect pass,
	 * formatted by sdf as in "2000-01-31 13:05:09".
	 */
	protected String hbTime = sdf.format(new Date());
	
	protected int cycleTime = 2000;
	
	/**
	 * 采集时系统存储的当前数据源
	 */
	private DataSource curDataSource;

	/**
	 * 采集时系统存储的当前数据源是否删除
	 */
	private int deleteFlag;

	/**
	 * 采集时系统存储的当前数据
	 */
	private RawDataValue curArrivedData;
	
	/**
	 * Sets type 1 and NOTSTART and creates the empty target list. No targets exist until
	 * initHandle fills the list.
	 */
	public DBAdapter() {
		this.type = 1;
		state = AdapterStatus.NOTSTART;
		targetObjectList = new LinkedList();
		WaitMoiManager.addThread(this);
	}
 
	/**
	 * 构造函数
	 * @param xmlProfile    -配置数据
	 */
	public DBAdapter(org.jdom.Element xmlProfile) {
		// Delegates to the no-arg constructor first, so targetObjectList exists before initHandle
		// adds to it.
		this();
		this.initHandle(xmlProfile);
		WaitMoiManager.addThread(this);
	}

	/**
	 * 启动数据采集
	 */
	public void startCollect() {
		// A start request while the collector thread is alive is ignored, so at most one collect
		// loop runs per adapter instance.
		if ((theThread != null) && (theThread.isAlive())) {
			return;
		}
		theThread = new Thread(this,"DBAdapter");
		// STARTING lasts only until run, on the new thread, switches the state to RUNNING.
		state = AdapterStatus.STARTING;
		theThread.start();
	}

	// 采集
	public void run() {
		// Anything that escapes collect is only logged. The thread then ends, and state is not
		// reset here.
		try {
			state = AdapterStatus.RUNNING;
			collect();
		} catch (Exception ex) {
			acllog.error("DBAdapter: " + this.adapterName + " run Exception:", ex);
			System.err.println("DBAdapter: " + this.adapterName + "run Exception:" + ex);
		} catch (Throwable th) {
			acllog.error("DBAdapter: " + this.adapterName + " run Throwable:", th);
			System.err.println("DBAdapter: " + this.adapterName + " run Throwable:" + th);
		}
	}

	/**
	 * 停止数据采集
	 */
	public void stopCollect() {
		int timeout = 25,loop = 0;
		// Waits up to 25 × 200 ms = 5 seconds for the collect thread to leave its loop. When
		// collect exits it replaces STOPED with INTERRUPTED, which ends this wait early.
		while (state == AdapterStatus.STOPED && loop < timeout) {
			loop++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex1) {
			}
		}
	}

	/**
	 * 执行配置
	 * @param xmlProfile
	 */
	public void initHandle(org.jdom.Element xmlProfile) {
		// Any failure during configuration sets state to EXCEPTION and is only logged. This
		// includes a missing dataSource or parameter element and a non-numeric syslog port.
		try {
			super.config(xmlProfile);
			JmsLogger.init();
			// With no name attribute the adapter is registered under its toString. adapterName
			// then stays null, and setESName writes that null back.
			if(xmlProfile.getAttribute("name") != null){
				EventSourceManager.addAdapter(xmlProfile.getAttributeValue("name"), this);
				this.adapterName = xmlProfile.getAttributeValue("name");
			}else{
				EventSourceManager.addAdapter(this);
			}
			this.setESName(adapterName);
			this.stateLogger = new StateLog(2,adapterName,"",2);
			// Each target from BaseAdapter's configuration becomes one TargetObject, in iterator
			// order, which is the order collect visits them.
			Iterator it = targetIterator();
			while (it.hasNext()) {
				Target target = (Target)it.next();
				TargetObject targetObject = new TargetObject(target);
				targetObjectList.add(targetObject);
			}
			
			Element sysele = xmlProfile.getChild("dataSource")
										.getChild("parameter")
										.getChild("syslog");
			// The presence of the syslog element alone turns syslog sending on, and its child
			// texts configure the client.
			if (null != sysele){
				isSendSyslog = true;
				String svrhost = sysele.getChildTextTrim("svrhost");
				String clienthost = sysele.getChildTextTrim("clienthost");
				String process = sysele.getChildTextTrim("process");
				String thread = sysele.getChildTextTrim("thread");
				int port = Integer.parseInt(sysele.getChildTextTrim("port"));
				
				syslog = new SyslogClient("Adapter");	
				syslog.setDestHostIpAddr(svrhost);
				syslog.setLocalHostIpAddr(clienthost);
				syslog.setPort(port);
				syslog.setProcessName(process);
				syslog.setThreadName(thread);				
				// Syslog severity 6 is the informational level, and the same level is used for
				// every lifecycle message in this class.
				int severity = 6;
				sendSyslogMessage(severity,"adapter initialize finished...");
			}
		} catch (Exception e) {
			state = AdapterStatus.EXCEPTION;
			acllog.error("init DBAdapter fail:",e);
			othlog.error("init DBAdapter fail:",e);
			System.err.println("init DBAdapter fail:" + e);
		}
	}

	/**
	 * 启动数据采集
	 */
	public void startHandle() {
		state = AdapterStatus.STARTING;
		int severity = 6;
		this.sendSyslogMessage(severity,"adapter start to collect data...");
		startCollect();
	}

	/**
	 * 停止数据采集
	 */

	public synchronized void stopHandle()
	{
		// Setting STOPED first makes the collect loop exit at its next check, and stopCollect then
		// waits for that to happen.
		state = AdapterStatus.STOPED;
		stopCollect();
		int severity = 6;
		this.sendSyslogMessage(severity,"adapter stop...");
	}

	/**
	 * 取状态--synchronized non-static
	 */
	public synchronized  String status() {
		return state;
	}

	/**
	 * 重启动转发数据
	 */
	public void restartHandle() 
	{
		int severity = 6;
		this.sendSyslogMessage(severity,"adapter restart...");
		// startCollect starts a new thread only when no collector thread is alive, and run then
		// moves the state to RUNNING.
		state = AdapterStatus.RESTARTING;
		startCollect();
	}

	public void setEventListener(InmsEventListener listener){
		this.listener = listener;		
	}

	/**
	 * 采集
	 */
	public void collect() {
		acllog.info("collcet targetobject size :" + this.targetObjectList.size());
		// The setting is read once, so a change to isSyncLocalAlarmToCache takes effect only when
		// collect is entered again.
		String isSyncLocalAlarmToCache = ConfigXml.getInstn().getXmlp().getProperty("/Agent/isSyncLocalAlarmToCache");		
		while(this.state.equals(AdapterStatus.RUNNING)){
			this.hbTime = this.sdf.format(new Date());				
			int i = 0;
			try{						
				for(;i<this.targetObjectList.size();i++){
					//如果用户在同步本地数据时，则暂停采集
					if(isSyncLocalAlarmToCache != null && "3".equals(isSyncLocalAlarmToCache)){
						if(AgentConfig.getInstn().isPauseCollect()){
						    Thread.sleep(9000);
						    break;
						}
					}					
					TargetObject targetObject = (TargetObject)this.targetObjectList.get(i);
					// Only targets whose collection time has come are queried. The last-collect
					// time is stamped before the query, so the interval counts from when the query
					// starts.
					if(targetObject.isAttendNextCollectTime()){						
						//atim监控点日志开始
						macLog.info("10000 :"+this.adapterName +"-"+targetObject.getName()+"采集（EMS采集）正常");

						targetObject.setLastCollectTime(System.currentTimeMillis());
						//使用该方法进行查询并转换成NMAlarm
						targetObject.collect(this);

						//atim监控点日志结束
						macLog.info("100001:"+this.adapterName +"-"+targetObject.getName()+"采集（EMS采集）正常结束");
					 }
				}			
				// A one-second pause between passes sets how often each target's due time is
				// checked.
				Thread.sleep(1000);
			}catch(InterruptedException e){				
				// An interrupted sleep is logged and the loop carries on with the next pass.
				this.acllog.error("线程休眠异常",e);
			}catch(Exception e){
				// Any other exception or error in a pass terminates the whole JVM with status 1,
				// not just this thread.
				this.acllog.error("告警采集线程发生致命性异常.Agent进程即将自杀.",e);
				System.err.println("告警采集线程发生致命性异常.Agent进程即将自杀." + e);
				System.exit(1);
			}catch(Throwable e){
				this.acllog.error("告警采集线程发生致命性异常.Agent进程即将自杀.",e);
				System.err.println("告警采集线程发生致命性异常.Agent进程即将自杀." + e);
				System.exit(1);
			}
		}		
		this.acllog.info(this.adapterName + " adapter close");	
		// INTERRUPTED tells stopCollect that the loop has ended, and the current data source is
		// cleared for the next run.
		this.state = AdapterStatus.INTERRUPTED;
		this.setCurDataSource(null);
	}
	
	/**
	 * 将采集到的告警发送给监听者
	 */
	public void sendOut(String targetName,Object target)
	{			
		acllog.debug(targetName + ":" + target);			
		// The target must be an NMAlarm. Any other type throws ClassCastException back into
		// TargetObject.collect.
		NMAlarm alm = (NMAlarm)target;
		//添加信号调试日志
		SimpleLogBean slb = new SimpleLogBean(SimpleLogState.COLT_Y_DATA_SUC,alm);
	    saalog.info(slb.toString());
	    // A missing original severity is replaced by one built from byte -1, so listeners never
	    // receive a null original severity.
	    if(alm.getOrigSeverity() ==null){
			alm.setOrigSeverity(new NMSeverity((byte)(-1)));
	    }

		// deleteFlag, curDataSource and curArrivedData are set from outside through their setters.
		// While deleteFlag is 1, every alarm sent is marked deleted and carries the current data
		// source and raw data.
		if (this.deleteFlag == 1){
			alm.setDeleteFlag(1);
 			alm.setDataSource(this.curDataSource);
			alm.setRawDataValue(this.curArrivedData);
		}
		sendAlarmNum++;
		acllog.debug("end new NMAlarm:" + sendAlarmNum);
		// With no listener the alarm is dropped after an info log. A listener failure is logged
		// and recorded in the saa log with stage COLT_N_TO_QUEUE, and the alarm is not retried.
		try{
			if(listener == null){
				acllog.info("listener is null");
			}else{
				listener.onAlarm(alm);
			}			
		}catch(Exception e){
			acllog.error("This alarm send to agent fail:",e);
			//添加信号调试日志
			slb.setAlmStage(SimpleLogState.COLT_N_TO_QUEUE);
			slb.setExpInfo("插入厂家队列失败：" + e.getMessage());
			saalog.info(slb.toString());
		}	
	}

	/**
	 * send out syslog message.
	 */
	public void sendSyslogMessage(int severity,String message)
	{
		// Does nothing unless initHandle found a syslog element. After sending, the message text
		// on the shared client is cleared.
		if(isSendSyslog)
		{
			syslog.setAdditionalInfo(message);
			syslog.setSeverity(severity);
			syslog.sendMessage();
			syslog.setSyslogMessage("");
		}
	}
	
	public String name(){
		return this.adapterName;		
	}
	
	public int type(){
		return this.type;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param stateLogger The stateLogger to set.
	 */
	public void setStateLogger(StateLog stateLogger) {
		this.stateLogger = stateLogger;
	}

	public void setESName(String name){
		this.adapterName = name;
	}

	/**
	 * @return Returns the stateLogger.
	 */
	public StateLog getStateLogger() {
		return stateLogger;
	}

	public DataSource getCurDataSource() {
		return curDataSource;
	}

	public void setCurDataSource(DataSource curDataSource) {
		this.curDataSource = curDataSource;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public RawDataValue getCurArrivedData() {
		return curArrivedData;
	}

	public void setCurArrivedData(RawDataValue curArrivedData) {
		this.curArrivedData = curArrivedData;
	}	
}
