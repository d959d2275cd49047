/*
 * Describes one monitor event: its step, type, cause exception and clear cause. EventManager keeps
 * these in a HashSet, so queued clear requests that compare equal collapse into one entry.
 * Equality compares the step and type strings, the exception messages rather than the exception
 * objects, and the clear causes by getIdx(). hashCode is built from those same parts. Setters
 * return this so they can be chained, and they turn a null step or type into "".
 */
package com.talrivex.adapter.database.monitor;

import com.catt.event.core.IfEvent;

/**
 * 上报事件信息描述实体.
 */
public class EventBean
{
	/** 事件所在步骤.*/
	private String eventStep = "";
	
	/** 事件类型.*/
	private String eventType = "";
	
	/** 事件原因.*/
	private Throwable e = null;
	
	/** 清除事件原因.*/
	private IfEvent clearEventCause = null;
	
	@Override
	public int hashCode()
	{
		// Null parts hash as "" (0), so a missing exception and an exception with a null message
		// add the same amount; unequal beans may share a hash, but equal ones always do.
		int eshc = (eventStep == null ? "" : eventStep).hashCode();
		int ethc = (eventType == null ? "" : eventType).hashCode();
		int exhc = (e == null ? "" : e.getMessage() == null ? "" : e.getMessage()).hashCode();
		int cechc = (clearEventCause == null ? "".hashCode() : clearEventCause.getIdx());
		
		return eshc + ethc + exhc + cechc;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean isSame = true;
		
		// Anything other than an EventBean makes the cast below throw ClassCastException. The
		// eventStep.equals call relies on the setters never storing null.
		if (obj == null)
		{
			isSame = false;
		}
		else
		{
			EventBean that = (EventBean)obj;
			
			isSame &= this.eventStep.equals(that.eventStep);
			isSame &= this.eventType.equals(that.eventType);
			
			// Exceptions match when both are absent, or when both are present with equal or
			// both-null messages; a one-sided null is unequal.
			if (this.e == null && that.e == null)
			{
				isSame &= true;
			}
			else if (this.e != null && that.e != null)
			{
				String eca = e.getMessage();
				String ecb = that.e.getMessage();
				
				if (eca == null && ecb == null)
				{
					isSame &= true;
				}
				else if (eca != null && ecb != null)
				{
					isSame &= eca.equals(ecb);
				}
				else
				{
					isSame &= false;
				}
			}
			else
			{
				isSame &= false;
			}
			
			// Clear causes match only by index, so two distinct IfEvent objects with the same
			// getIdx() count as the same cause.
			if (this.clearEventCause == null && that.clearEventCause == null)
			{
				isSame &= true;
			}
			else if (this.clearEventCause != null && that.clearEventCause != null)
			{
				isSame &= this.clearEventCause.getIdx() == that.clearEventCause.getIdx();
			}
			else
			{
				isSame &= false;
			}
		}
		return isSame;
	}
	
	public String getEventStep()
	{
		return eventStep;
	}

	public EventBean setEventStep(String eventStep)
	{
		this.eventStep = (eventStep == null ? "" : eventStep);
		
		return this;
	}

	public String getEventType()
	{
		return eventType;
	}

	public EventBean setEventType(String eventType)
	{
		this.eventType = (eventType == null ? "" : eventType);
		
		return this;
	}
	
	public Throwable getException()
	{
		return e;
	}

	public EventBean setException(Throwable e)
	{
		this.e = e;
		
		return this;
	}

	public IfEvent getClearEventCause()
	{
		return clearEventCause;
	}
	
	public EventBean setClearEventCause(IfEvent clearEventCause)
	{
		this.clearEventCause = clearEventCause;
		
		return this;
	}
}
