/*
 * Holds the latest collection or processing state of one network element: app type, names and
 * interface type. It writes that state to the MAC log as a block framed by begin and end marker
 * lines. log(state, detail) suppresses repeats: the same state and detail within logPeriodTime
 * minutes of the last written occurTime are skipped. Otherwise the fields are updated, stamped
 * with the current time and written. log() writes the current fields without any check.
 */
package com.talrivex.adapter.database.monitor;

import com.talrivex.adapter.common.LogsMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

/**
 * 状态日志记录.
 */

public class StateLog
{
	/**
	 * 正常状态
	 */
	public final static int STATE_OK = 1;

	/**
	 * 异常状态
	 */
	public final static int STATE_ERROE = 2;

	private static Logger stateLog = LogsMgr.MAC_LOG;
	// 字符串开始标志
	private static String firstStr = "+++Agent Begin+++";
	// 字符串结束标志
	private static String lastStr = "---Agent End---";
	
	/**
	 * The same formatter writes occurTime and parses it back in isNeedLog, so occurTime must keep
	 * this second-precision layout.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 仿真应用类型代码。
	 */
	private int appType;

	/**
	 * 网元名
	 */
	private String emsName = "";

	/**
	 * 子网元名
	 */
	private String subEmsName = "";

	/**
	 * 连接类型。
	 */
	private int interfaceType;

	/**
	 * 状态类型标志： 1-表示采集或处理数据正常 2-表示采集或处理数据错误
	 */
	private int state;

	/**
	 * 状态更新时间，格式为：yyyy-mm-dd hh:mi:ss
	 */
	private String occurTime = "";

	/**
	 * 状态描述内容。
	 */
	private String detailInfo = "";
	
	// 记连续相同状态记录的时间，以分钟为单位
	private int logPeriodTime = 3;

	public StateLog()
	{}

	public StateLog(int appType, String emsName, String subEmsName,
		int interfaceType)
	{
		this.appType = appType;
		this.emsName = emsName;
		this.subEmsName = subEmsName;
		this.interfaceType = interfaceType;
	}
	
	public void log()
	{
		stateLog.info(this.convert2Record());
	}
	
	/**
	 * 状态需要记录时，更新状态并输出状态日志
	 */
	public void log(int state, String detailInfo)
	{
		// Only a record that is actually written updates state, detail and occurTime; skipped
		// calls leave the last written time in place.
		if (isNeedLog(state, detailInfo))
		{
			this.setState(state);
			this.setDetailInfo(detailInfo);
			this.setOccurTime(sdf.format(new Date()));
			
			this.log();
		}
	}

	/**
	 * Example with logPeriodTime 3, same state and detail written at 10:00:00. At 10:02:30,
	 * elapsed is 150000 ms, which is at most 180000, so it returns false. At 10:03:01, elapsed is
	 * 181000 ms, so it returns true. A different state or detail always returns true.
	 */
	public boolean isNeedLog(int s, String detail)
	{
		if (state == s && detailInfo.equals(detail))
		{
			try
			{
				// An empty occurTime means nothing has been written yet, so the first matching
				// call always logs.
				if (this.occurTime.equals(""))
					return true;

				long elapsed = new Date().getTime() - sdf.parse(occurTime).getTime();
				if (elapsed <= this.logPeriodTime * 60000)
					return false;

				return true;

			}
			catch (ParseException ex)
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}

	/**
	 * 转换成需要记录的状态信息：以firstStr开始、lastStr结束，中间每行一个"名称=值"
	 */
	public String convert2Record()
	{
		// Lines end with \r\n, and a leading line break makes the begin marker start its own line
		// in the log.
		StringBuffer sb = new StringBuffer();
		sb.append("\r\n" + StateLog.firstStr + "\r\n");
		sb.append("AppType=" + this.appType + "\r\n");
		sb.append("EmsName=" + this.emsName + "\r\n");
		sb.append("SubEmsName=" + this.subEmsName + "\r\n");
		sb.append("InterfaceType=" + this.interfaceType + "\r\n");
		sb.append("State=" + this.state + "\r\n");
		sb.append("OccurTime=" + this.occurTime + "\r\n");
		sb.append("DetaiInfo=" + this.detailInfo + "\r\n");
		sb.append(StateLog.lastStr);
		
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return convert2Record();
	}

	public int getAppType()
	{
		return appType;
	}

	public String getDetailInfo()
	{
		return detailInfo;
	}

	public String getEmsName()
	{
		return emsName;
	}

	public int getInterfaceType()
	{
		return interfaceType;
	}

	public String getOccurTime()
	{
		return occurTime;
	}

	public int getState()
	{
		return state;
	}

	public String getSubEmsName()
	{
		return subEmsName;
	}

	public int getLogPeriodTime()
	{
		return logPeriodTime;
	}

	public void setAppType(int appType)
	{
		this.appType = appType;
	}

	public void setDetailInfo(String detaiInfo)
	{
		this.detailInfo = detaiInfo;
	}

	public void setEmsName(String emsName)
	{
		this.emsName = emsName;
	}

	public void setInterfaceType(int interfaceType)
	{
		this.interfaceType = interfaceType;
	}

	public void setOccurTime(String occurTime)
	{
		this.occurTime = occurTime;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setSubEmsName(String subEmsName)
	{
		this.subEmsName = subEmsName;
	}

	/**
	 * The period is in minutes; isNeedLog multiplies it by 60000 to compare with milliseconds.
	 */
	public void setLogPeriodTime(int logPeriodTime)
	{
		this.logPeriodTime = logPeriodTime;
	}
}
