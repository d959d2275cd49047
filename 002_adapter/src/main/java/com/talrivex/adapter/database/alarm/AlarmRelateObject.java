/*
 * Pairs an alarm accepted by the filter with its receive time and a lifetime in seconds, so the
 * filter can tell when the record has expired.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.common.alarm.NMAlarm;

import java.util.Date;

/**
 * 存储已经采集过的告警
 *
 */
public class AlarmRelateObject {
	public AlarmRelateObject(){
		
	}
	public AlarmRelateObject(NMAlarm alm,Date rcvTime,long lifeCycle){
		this.alm = alm;
		this.rcvTime = rcvTime;
		this.lifeCycle = lifeCycle;
	}
	public void setAlm(NMAlarm alm) {
		this.alm = alm;
	}
	public NMAlarm getAlm() {
		return alm;
	}
	public void setRcvTime(Date rcvTime) {
		this.rcvTime = rcvTime;
	}
	public Date getRcvTime() {
		return rcvTime;
	}
	public void setLifeCycle(long lifeCycle) {
		this.lifeCycle = lifeCycle;
	}
	public long getLifeCycle() {
		return lifeCycle;
	}
	public boolean isDead(){
		Date nowTime = new Date();
		// Expired once elapsed milliseconds reach lifeCycle*1000; with lifeCycle 600 and rcvTime
		// 600000 ms ago this returns true. A null rcvTime throws NullPointerException.
		if((nowTime.getTime()-rcvTime.getTime())>=(lifeCycle*1000))
		   return true;
		else
		   return false;
	}
	private NMAlarm alm = null;
	private Date rcvTime = null;
	private long lifeCycle = 0;		//单位：s
	
}
