/*
 * A singleton thread that batches clear notifications to WaitMonitor. reportEvent forwards an
 * event at once, and the forms that take clear causes mark those causes true in allowClrMap.
 * clearEvent only queues an EventBean in clrEventSet. Each cycle of run logs the counters, sleeps
 * clearPeriod, drains the queue, and sends a clear only for beans whose cause is currently true,
 * then sets that cause false. A cause is therefore cleared at most once per report. getInstn does
 * not start the thread.
 */
package com.talrivex.adapter.database.monitor;

import com.catt.event.core.IfEvent;
import com.catt.sysself.waitmonitor.WaitMonitor;
import com.talrivex.adapter.common.LogsMgr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * 上报告警事件管理.
 */
public class EventManager extends Thread
{
	/** 日志.*/
	public static Logger wmtlog = LogsMgr.WMT_LOG;
	
	/** 标识线程停止.*/
	private boolean isStop = false;

	/** 待上报的清除事件.*/
	private Set<EventBean> clrEventSet = new HashSet<EventBean>();

	/** 本次上报的事件清除原因。系统在启动时，其有效值为false.*/
	private Map<IfEvent, Boolean> allowClrMap = new HashMap<IfEvent, Boolean>();
	
	/** 清除时长,默认30分钟清除一次.*/
	private long clearPeriod = 30 * 60 * 1000;

	/**程序运行期间上报告警的次数.*/
	private int eventCnt = 0;
	
	/** 自动清除次数.*/
	private int clrEventCnt = 0;

	private EventManager()
	{
	}
	
	/**
	 * volatile lets the double-checked lock in getInstn publish a fully built instance without
	 * locking on every call.
	 */
	private static volatile EventManager instance;
	
	public static EventManager getInstn()
	{
		if (instance == null)
		{
			synchronized (EventManager.class)
			{
				if (instance == null)
				{
					instance = new EventManager();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 
	 * 上报告警事件.
	 * 
	 * @param eventStep
	 * @param eventType
	 * @param e
	 */
	public void reportEvent(String eventStep, String eventType, Throwable e)
	{
		WaitMonitor.printEvent(eventStep, eventType, e);
		eventCnt++;
	}
	
	public void reportEvent(String eventStep, String eventType, Throwable e, IfEvent clearEventCause)
	{
		WaitMonitor.printEvent(eventStep, eventType, e);
		eventCnt++;
		
		synchronized (allowClrMap)
		{
			// Marking the cause true arms exactly one later clear for it; reporting again before
			// that clear has no further effect.
			allowClrMap.put(clearEventCause, true);
		}
	}
	
	public void reportEvent(String eventStep, String eventType, Throwable e, IfEvent[] clearEventCauses)
	{
		WaitMonitor.printEvent(eventStep, eventType, e);
		eventCnt++;
		
		if (clearEventCauses != null)
		{
			synchronized (allowClrMap)
			{
				for(IfEvent clearEventCause : clearEventCauses)
				{
					allowClrMap.put(clearEventCause, true);
				}
			}
		}
	}
	
	/**
	 * 
	 * 清除告警事件.
	 * 
	 * @param eventStep
	 * @param clearEventCause
	 */
	public void clearEvent(String eventStep, IfEvent clearEventCause)
	{
		// The step and cause decide set equality, so repeated identical clear requests before the
		// next cycle leave one entry.
		EventBean clrEvent = new EventBean().setEventStep(eventStep).setClearEventCause(clearEventCause);
		
		synchronized (clrEventSet)
		{
			clrEventSet.add(clrEvent);
		}
	}
	
	/**
	 * 
	 * 清除一组告警事件.
	 * 
	 * @param eventStep
	 * @param clearEventCauses
	 */
	public void clearEvent(String eventStep, IfEvent[] clearEventCauses)
	{
		if (clearEventCauses != null)
		{
			synchronized (clrEventSet)
			{
				for(IfEvent clearEventCause : clearEventCauses)
				{
					EventBean clrEvent = new EventBean().setEventStep(eventStep).setClearEventCause(clearEventCause);
					clrEventSet.add(clrEvent);
				}
			}
		}
	}
	
	@Override
	public void run()
	{
		wmtlog.info("[待监控系统 - 清除事件上报线程]启动...");
		
		StringBuilder sb = new StringBuilder();
		while(!isStop)
		{
			sb.setLength(0);
			sb.append("\r\n").append("++++++++++++++++++++++").append("\r\n");
			sb.append("累计上报异常事件次数：").append(eventCnt).append("\r\n");
			sb.append("累计上报清除事件次数：").append(clrEventCnt).append("\r\n");
			sb.append("----------------------").append("\r\n");
			wmtlog.info(sb.toString());
			
			try
			{
				// clearPeriod is in milliseconds; the default is 30 * 60 * 1000 = 1,800,000, which
				// is 30 minutes. An interrupted sleep is logged and the cycle drains the queue
				// early.
				Thread.sleep(this.clearPeriod);
			}
			catch (InterruptedException e)
			{
				wmtlog.error("[待监控系统 - 清除事件上报线程]休眠异常.", e);
			}
			
			// The queue is copied and emptied under its lock, so callers of clearEvent are not
			// blocked while WaitMonitor is called.
			Set<EventBean> tmpEventSet = new HashSet<EventBean>();
			synchronized (clrEventSet)
			{
				tmpEventSet.addAll(clrEventSet);
				clrEventSet.clear();
			}
			
			Iterator<EventBean> ebIts = tmpEventSet.iterator();
			while(ebIts.hasNext())
			{
				EventBean eb = ebIts.next();
				Boolean isAllow = allowClrMap.get(eb.getClearEventCause());
				
				// Suppose cause X is reported, then clearEvent(step, X) is queued: the next cycle
				// clears X and resets it to false. A later clearEvent for X without a new report
				// is then dropped.
				if (isAllow == null || isAllow == false)
				{
					//若之前无相同事件上报，就不清除此事件
					continue;
				}
				
				try
				{
					WaitMonitor.clearEvent(eb.getEventStep(), eb.getClearEventCause());
				
					wmtlog.info("成功上报清除事件:" + eb.getClearEventCause().getCause());
					
					clrEventCnt++;
				}
				catch(Exception e)
				{
					wmtlog.error("[待监控系统 - 清除事件上报线程]上报清除事件["+eb.getClearEventCause().getCause()+"]失败.", e);
				}
				finally
				{
					//每次清除一次后，置为false
					synchronized (allowClrMap)
					{
						allowClrMap.put(eb.getClearEventCause(), false);
					}
					
					ebIts.remove();
				}
			}
			
			tmpEventSet.clear();
		}
		
		//每次退出时，清零
		clrEventSet.clear();
		// After setStop the loop exits once the current sleep ends; queued clears are discarded
		// and both counters start from zero.
		eventCnt = 0;
		clrEventCnt = 0;
		
		wmtlog.info("[待监控系统 - 清除事件上报线程]停止.");
	}

	public long getClearPeriod()
	{
		return clearPeriod;
	}

	/**
	 * The value is read before each sleep, so a change takes effect from the next cycle.
	 */
	public void setClearPeriod(long clearPeriod)
	{
		this.clearPeriod = clearPeriod;
	}

	public boolean isStop()
	{
		return isStop;
	}

	public void setStop()
	{
		this.isStop = true;
	}
}
