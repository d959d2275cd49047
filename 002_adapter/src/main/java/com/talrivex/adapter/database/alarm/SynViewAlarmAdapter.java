/*
 * Answers alarm synchronisation requests for the configured targets. initHandle wraps each
 * configured Target in a TargetObject and keeps the AlarmSyn element and the database type code.
 * synEmsAlarm and synNeAlarm fill one AlarmSynObjectInfo from the request and the AlarmSyn
 * settings and hand it to each due target. sendOut receives the alarms these targets produce: it
 * can remap event types, filter per target, and pass the alarm to the listener as an InmsEvent.
 * Call initHandle and setEventListener before any sync request.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.StyleChange;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.SynAlarmInterface;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMEventType;
import com.talrivex.inms.common.adapter.BaseAdapter;
import com.talrivex.inms.common.adapter.Target;
import com.talrivex.utility.syslog.SyslogClient;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;
import org.slf4j.Logger;

public class SynViewAlarmAdapter extends BaseAdapter implements EventSource,SynAlarmInterface {
	
	public SynViewAlarmAdapter() {
		super();
		state = AdapterStatus.NOTSTART;
		targetObjectList = new LinkedList(); 
	}

	/**
	 * this() must run first so that targetObjectList exists before initHandle adds to it.
	 */
	public SynViewAlarmAdapter(Element xmlProfile) {
		this();
		initHandle(xmlProfile);
	}
	
	/**
	 * start to collect data interface for call
	 */
	public void startCollect(){
		
	}	

	public void run() {
		state = AdapterStatus.RUNNING;
		collect();
	}

	/**
	 * stop to collect data interface for call
	 */
	public void stopCollect(){
		
	}

	/**
	 * Any failure, such as a missing dataSource, parameter or AlarmSyn element, sets state to
	 * EXCEPTION and is logged; targets added before the failure stay in the list and synEle may
	 * stay null.
	 */
	public void initHandle(Element xmlProfile){
		try{
			super.config(xmlProfile);
			Iterator it = targetIterator();
			while (it.hasNext()) {
				Target target = (Target)it.next();
				TargetObject targetObject = new TargetObject(target);
				targetObjectList.add(targetObject);
			}
			synEle=xmlProfile.getChild("dataSource").getChild("parameter").getChild("AlarmSyn");
			System.out.println ("synEle:"+synEle);
			// The mere presence of a StyleChange child turns on event type remapping in sendOut.
			if((synEle.getChild("StyleChange"))!=null)
				isChange=true;
			sadlog.info("alarmsyn :"+synEle);
			databaseType = DatabaseType.getTypeCode(xmlProfile.getChild("dataSource").getChild("parameter").getChildTextTrim("databasetype"));		
		}
		catch(Exception e){
			state = AdapterStatus.EXCEPTION;
			sadlog.error("init DBAdapter fail:",e);
		}
		
	}

	public void startHandle(){
		state = AdapterStatus.STARTING;
		int severity = 6;
		sendSyslogMessage(severity, "adapter start to collect data...");
		startCollect();
	}

	public void stopHandle(){
		state = AdapterStatus.STOPED;
		stopCollect();
		int severity = 6;
		sendSyslogMessage(severity, "adapter stop...");
	}
	
	/**
	 * An empty NE name with isNeSyn false means the whole EMS is synchronised.
	 */
	public String synEmsAlarm(long startTime,long endTime) {
		return collect("","",startTime,endTime,false);
	}
	
	public String synNeAlarm(long startTime, long endTime, String neName) {
		return collect(neName,"",startTime,endTime,true);
	}

	public String setSynEmsPeriod(int period) {
		System.out.println ("set auto syn period");
		return "Fail";
	}

	public String status() {
		return state;
	}
	
	public void restartHandle(){
		int severity = 6;
		sendSyslogMessage(severity, "adapter restart...");
		state = AdapterStatus.RESTARTING;
		startCollect();
	}

	public void setEventListener(InmsEventListener listener) {
		this.listener = listener;
	}
	
	public void collect(){
		
	}
	
	/**
	 * The Time, Ne and Condition settings are read again on every call, and one shared info object
	 * goes to every due target in list order. Each target's last collect time is set before it
	 * collects, and targets that are not due are skipped. The returned text is whatever result the
	 * targets left in the info object.
	 */
	public String collect(String neName, String vendorObjName, long startTime, long endTime,boolean isNeSyn) {
		AlarmSynObjectInfo sybObject=new AlarmSynObjectInfo();
		sybObject.setIsNeSyn(isNeSyn);
		sybObject.setStartTime(startTime);
		sybObject.setEndTime(endTime);
		sybObject.setNeName(neName);
		sybObject.setTimeFieldName(synEle.getChildText("Time"));
		sybObject.setNeFieldName(synEle.getChildText("Ne"));		
		// AlarmSyn must have a Time child; otherwise this throws NullPointerException, which is
		// not caught here.
		sybObject.setTimeFieldType(synEle.getChild("Time").getAttributeValue("type"));
		sybObject.setCondition(synEle.getChildText("Condition"));		
		sybObject.setDatabaseType(databaseType);
		sadlog.info("collcet targetobject size :"+targetObjectList.size());
		for (int i=0; i < targetObjectList.size(); i++) {
			TargetObject targetObject = (TargetObject) targetObjectList.get(i);
			if (targetObject.isAttendNextCollectTime()){
				sadlog.debug("now collect target name :"+targetObject.getName());
				targetObject.setLastCollectTime(new Date().getTime());
				targetObject.collect(this,sybObject);
			}
		}
		return sybObject.getAlarmSynResult();
	}
	
	/**
	 * Objects other than NMAlarm are ignored.
	 */
	public void sendOut(String targetName, Object target) {
		if (target instanceof NMAlarm) {
			NMAlarm alm = (NMAlarm)target; 
			
			if (isChange) {
				try {
					// SmallType maps specificProblems to a sub event type, then MainType maps that
					// to the main type; both must parse as short. On failure the stack trace is
					// printed and the alarm keeps whatever types were set before the failure.
					String subEventType = StyleChange.change(synEle.getChild("StyleChange").getChildText("SmallType"), alm.getSpecificProblems(), null);
					alm.setSubEventType(Short.parseShort(subEventType));
					String eventType = StyleChange.change(synEle.getChild("StyleChange").getChildText("MainType"), subEventType, null);
					alm.setEventType(new NMEventType(Short.parseShort(eventType)));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			sadlog.info(targetName+":"+target);
			InmsEvent inmsEvent = null;
			// The event is built after remapping, so it carries the new types, and before
			// filtering.
			inmsEvent = new InmsEvent(alm.toElement());
			boolean isNeedFilter = false;
			TargetObject targetObject = null;
			// The first target whose trimmed name matches decides filtering; if none matches,
			// isNeedFilter stays false and the alarm is always sent.
			for (int i=0; i<targetObjectList.size(); i++) {
				targetObject = (TargetObject) targetObjectList.get(i);
				if (targetObject.getName().trim().equals(targetName.trim())) {
					isNeedFilter = targetObject.getIsNeedFilter();
					break;
				}
			}
			if (isNeedFilter && !targetObject.isNeedSendToAgent(alm))
				return;
			sadlog.info("This alarm need send to agent!");
			try {
				// Exceptions from the listener are logged and not rethrown.
				listener.onEvent(inmsEvent);
			}
			catch (Exception e) {
				sadlog.error("This alarm send to agent fail:",e);
			}
		}
	}
	
	/**
	 * send a message to syslog
	 * @param severity 
	 * @param message, the message you want to send
	 */
	public void sendSyslogMessage(int severity,String message){
		// Sends only when isSendSyslog is set; the message is cleared after sending so it does not
		// carry into the next send.
		if(isSendSyslog){
			syslog.setAdditionalInfo(message);
			syslog.setSeverity(severity);
		    syslog.sendMessage();
		    syslog.setSyslogMessage("");
		}
	}

	public void sentClearAlarm() {		
	}
	
	public void setESName(String name) {
		this.adapterName = name;
	}
	public String name() {
		return adapterName;
	}

	public int type() {
		return 0;
	}

	public void setType(int type) {		
	}

  	private InmsEventListener listener = null;
  	private String state = null;
  	private List targetObjectList = null;
    private SyslogClient syslog = null;
  	private boolean isSendSyslog = false;
  	private static Logger sadlog = LogsMgr.SAD_LOG;
  	private Element synEle=null;
  	private int databaseType = 0;
  	private boolean isChange=false;
  	private int type = 3;
	private String adapterName;
	
}
