/*
 * Suppresses repeated alarms by checking each incoming alarm against a list of recently accepted
 * ones. A match on managed object instance and specific problem blocks sending, except when the
 * new alarm has severity 5 and the stored one does not. Accepted alarms are stored as
 * AlarmRelateObject entries stamped with the current time. Entries older than the life cycle (in
 * seconds) are pruned during each check.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.common.alarm.NMAlarm;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 告警过滤，检测需要过滤的告警
 *
 */
public class AlarmFilter {
    public AlarmFilter() {
    	almRelateObjectList = new LinkedList();
    }
    public AlarmFilter(long almRelateObjectLifeCycle){
    	almRelateObjectList = new LinkedList();
    	this.almRelateObjectLifeCycle = almRelateObjectLifeCycle;
    }
    /**
     * 采集的告警是否需要发送到Agent
     * @param alm NMAlarm
     * @return boolean：true：需要；false：不需要
     */
    public boolean isNeedSendToAgent(NMAlarm alm){
    	boolean rt = true;
    	AlarmRelateObject almRelateObject = null;
    	// With nothing stored, the alarm is recorded and accepted at once without any comparison.
    	if(almRelateObjectList.size() == 0){
    		almRelateObject = new AlarmRelateObject(alm,new Date(),almRelateObjectLifeCycle);
    		almRelateObjectList.add(almRelateObject);
    		return rt;
    	}
    	for(int i=0;i<almRelateObjectList.size();i++){
    		almRelateObject = (AlarmRelateObject)almRelateObjectList.get(i);
    		if(almRelateObject.isDead()){
    			// Removing shifts the next entry into slot i, so i is stepped back to avoid
    			// skipping it.
    			almRelateObjectList.remove(i);
    			i--;
    		}	
    		else{
    			NMAlarm relateAlm = almRelateObject.getAlm();
    			if(alm.getManageredObjectInstance().toString().equals(relateAlm.getManageredObjectInstance().toString())
                   &&alm.getSpecificProblems().equals(relateAlm.getSpecificProblems())){
					// A severity-5 alarm replaces an older non-5 record, which is removed so the
					// new one is stored below. Any other match rejects the alarm. The loop still
					// runs to the end so later expired entries are pruned.
					if(relateAlm.getPerceivedSeverity().getSeverity() != 5
    				   && alm.getPerceivedSeverity().getSeverity() == 5){//新事件级别为5，且原先存在的事件级别不是5
			    		almRelateObjectList.remove(i);
			    		i--;
					}
					else
						rt = false;
				}
			}
    	}//for
		// Only accepted alarms are stored, so the window runs from the first accepted copy. With a
		// life cycle of 600, a repeat 5 minutes later is rejected; one 11 minutes later finds the
		// old entry dead, removes it and is accepted.
		if(rt){
			almRelateObject = new AlarmRelateObject(alm,new Date(),almRelateObjectLifeCycle);
			almRelateObjectList.add(almRelateObject);
		}
		return rt;
    }
	public void setAlmRelateObjectList(List almRelateObjectList) {
		this.almRelateObjectList = almRelateObjectList;
	}
	public List getAlmRelateObjectList() {
		return almRelateObjectList;
	}
	public void setAlmRelateObjectLifeCycle(long almRelateObjectLifeCycle) {
		this.almRelateObjectLifeCycle = almRelateObjectLifeCycle;
	}
	public long getAlmRelateObjectLifeCycle() {
		return almRelateObjectLifeCycle;
	}
	private List almRelateObjectList = null;//AlarmRelateObject List;
	/**
	 * Seconds; AlarmRelateObject.isDead multiplies by 1000.
	 */
	private long almRelateObjectLifeCycle = 600;	//10*60S
}
