/*
 * Builds a matching raise and clear alarm pair from one XML element. The constructor reads the
 * device type, object instance and class names, class id and text fields into the fields, then
 * builds two NMAlarm objects from them that differ only in perceived severity. The getters stamp
 * the current time on the stored alarm and return it. isInitSuccess becomes true only when parsing
 * and building both finish. The two send flags are only stored here, for callers to read.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMAttributes;
import com.talrivex.common.alarm.NMEventType;
import com.talrivex.common.alarm.NMObjectInstance;
import com.talrivex.common.alarm.NMSeverity;

import java.util.Date;
import java.util.Hashtable;

import org.jdom.Element;

public class InmsProcessAlarm {
	
	public InmsProcessAlarm(){
		
	}
	
	/**
	 * If devtype or mocid is missing or not numeric, parseInt throws; the exception is printed,
	 * isInitSuccess stays false and both alarms stay null, so callers must check isInitSuccess
	 * before using the getters.
	 */
	public InmsProcessAlarm(Element ele) {
		try {
			attrDevType = Integer.parseInt(ele.getChildTextTrim("devtype"));
			moiName = ele.getChildTextTrim("moiname");
			mocName = ele.getChildTextTrim("mocname");
			mocId = Integer.parseInt(ele.getChildTextTrim("mocid"));
			specificProblems = ele.getChildTextTrim("specificproblems");
			proposedRepairActions = ele.getChildTextTrim("proposedrepairactions");
			additionalText = ele.getChildTextTrim("additionaltext");
			
			// nmsname is optional and nmsName stays null without it; the other getChildTextTrim
			// calls return null for a missing child.
			if (null != ele.getChild("nmsname")) {
				nmsName = ele.getChildTextTrim("nmsname");
			}
			
			// Both builders read the fields parsed above, so they must run after parsing and
			// before isInitSuccess is set.
			initInmsProcessNewAlarm();
			initInmsProcessClearAlarm();
			isInitSuccess = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the same cached instance on every call; its event, NE and EMS times are overwritten
	 * with one shared Date, so earlier callers see the new times too.
	 */
	public NMAlarm getInmsNewAlarm(){
		Date now = new Date(); 
		newAlarm.setEventTime(now);		
		newAlarm.setNeTime(now); 
		newAlarm.setEmsTime(now);
		return newAlarm;
	}
	
	public NMAlarm getInmsClearAlarm(){
		Date now = new Date();
		clearAlarm.setEventTime(new Date());
		clearAlarm.setNeTime(now);
		clearAlarm.setEmsTime(now);
		return clearAlarm;
	}
	
	/**
	 * Changes both built alarms but not the additionalText field; both alarms must exist, so call
	 * this only after a successful init.
	 */
	public void setAdditionalText(String text) {
		newAlarm.setAdditionalText(text);
		clearAlarm.setAdditionalText(text);
	}
	
	private void initInmsProcessNewAlarm() {
		newAlarm = new NMAlarm();
		// constructMA guarantees the attribute map exists before DD_DOMAINID is put into it.
		constructMA(newAlarm);
		// Any failure reading the domain id is ignored and leaves no DD_DOMAINID entry; a null
		// value also ends here, because Hashtable rejects null values.
		try {
			newAlarm.getMonitoredAttributes().getAttributes().put("DD_DOMAINID", 
				ConfigXml.getInstn().getXmlp().getProperty("/Agent/domainid"));
		}
		catch (Exception e) {		
		}
		newAlarm.setNeType(attrDevType);
		NMObjectInstance nmoi = new NMObjectInstance();
		newAlarm.setManageredObjectClass(mocName);
		nmoi.setRDN(moiName);
		newAlarm.setManageredObjectInstance(nmoi);
		newAlarm.setMocid(mocId);
		newAlarm.setSpecificProblems(specificProblems);
		newAlarm.setEventType(new NMEventType((short)1));
		NMSeverity nmsev = new NMSeverity((byte)1);
		newAlarm.setPerceivedSeverity(nmsev);
		newAlarm.setAdditionalText(additionalText);
		newAlarm.setProposedRepairActions(proposedRepairActions);
		newAlarm.setNmsname(nmsName);
	}
	
	/**
	 * Built the same way as the new alarm, except that the perceived severity is 5 instead of 1.
	 */
	private void initInmsProcessClearAlarm() {
		clearAlarm = new NMAlarm();
		constructMA(clearAlarm);
		try {
			clearAlarm.getMonitoredAttributes().getAttributes().put("DD_DOMAINID", 
				ConfigXml.getInstn().getXmlp().getProperty("/Agent/domainid"));
		}
		catch (Exception e) {		
		}
		clearAlarm.setNeType(attrDevType);
		NMObjectInstance nmoi = new NMObjectInstance();
		clearAlarm.setManageredObjectClass(mocName);
		nmoi.setRDN(moiName);
		clearAlarm.setManageredObjectInstance(nmoi);
		clearAlarm.setMocid(mocId);
		clearAlarm.setSpecificProblems(specificProblems);
		clearAlarm.setEventType(new NMEventType((short)1));
		NMSeverity nmsev = new NMSeverity((byte)5);
		clearAlarm.setPerceivedSeverity(nmsev);
		clearAlarm.setAdditionalText(additionalText);
		clearAlarm.setProposedRepairActions(proposedRepairActions);
		clearAlarm.setNmsname(nmsName);
	}
	
	/**
	 * Keeps any existing NMAttributes and map, and only fills in whichever of the two is null.
	 */
	private void constructMA(NMAlarm alarm) {
		if (alarm.getMonitoredAttributes() == null) {
			alarm.setMonitoredAttributes(new NMAttributes());
			alarm.getMonitoredAttributes().setAttributes(new Hashtable());
		} else if ( alarm.getMonitoredAttributes().getAttributes() == null){
			alarm.getMonitoredAttributes().setAttributes(new Hashtable());
		}
	}
	
	public void setIsNeedSendNewAlarm(boolean isNeedSendNewAlarm) {
		this.isNeedSendNewAlarm = isNeedSendNewAlarm;
	}
	
	public boolean isNeedSendNewAlarm() {
		return isNeedSendNewAlarm;
	}	
	
	public void setIsNeedSendClearAlarm(boolean isNeedSendClearAlarm) {
		this.isNeedSendClearAlarm = isNeedSendClearAlarm;
	}
	
	/**
	 * The null checks let this run before or after a failed init; the field is kept either way.
	 */
	public void setNmsName(String nmsName) {
		this.nmsName = nmsName;
		if (clearAlarm != null) clearAlarm.setNmsname(nmsName);
		if (newAlarm != null) newAlarm.setNmsname(nmsName);
	}
	
	public boolean isNeedSendClearAlarm() {
		return isNeedSendClearAlarm;
	}	
	
	public boolean isInitSuccess() {
		return isInitSuccess;
	}
	
	public String getNmsName() {
		return nmsName;
	}
	
	/**
	 * These defaults are in place before the constructor body runs, so a parse failure leaves the
	 * later fields at these values.
	 */
	private int attrDevType = 0;
	private String moiName = "";
	private String mocName = "";
	private int mocId = 0;
	private String specificProblems = "";	
	/**
	 * Both send flags start true, so the raise and clear alarms are sent unless a caller turns
	 * them off.
	 */
	private boolean isNeedSendNewAlarm = true;
	private boolean isNeedSendClearAlarm = true;	
	private boolean isInitSuccess = false;
	private String additionalText = "";
	private String proposedRepairActions = "";
	private String nmsName = null;
	private NMAlarm newAlarm = null;
	private NMAlarm clearAlarm = null;	

}
