/*
 * Builds the alarm text written to the JMS alarm log from two configurable patterns, which are
 * read once when the object is created. One is a date pattern and the other is a print template
 * with %d, %t, %m and %c placeholders. The public format(NMEnum, String, int) stamps the current
 * time and fills the template through the private overload. format(Date) exposes the same date
 * formatter, so hand-built lines show the same time layout.
 */
package com.talrivex.adapter.database.jms;

import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.common.alarm.NMEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * JMS上报告警格式化
 * 
 */
public class JmsAlarmFormat
{	
	//告警时间
	SimpleDateFormat sdf = null;
	//打印格式
	String pattern = null;
	
	public JmsAlarmFormat()
	{
		String temp = ConfigXml.getInstn().getXmlp().getProperty(
				"/MonitorAlarm/jms/datePattern");
		
		// A missing or empty property falls back to a millisecond-precision default; any other
		// text is passed straight to SimpleDateFormat.
		if (temp == null || temp.length() == 0)
		{
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
		}
		else
		{
			sdf = new SimpleDateFormat(temp);
		}
		
		temp = ConfigXml.getInstn().getXmlp().getProperty(
				"/MonitorAlarm/jms/printPattern");
		
		// The fallback template puts the four placeholders inside one @alarm[...] block, so
		// "times" shows the count or stays empty.
		if (temp == null || temp.length() == 0)
		{
			pattern = "@alarm[date=\"%d\" type=\"%t\" detail=\"%m\" times=\"%c\"]";
		}
		else
		{
			pattern = temp;
		}
	}
	
	/**
	 * 
	 * 打印告警格式化处理
	 * 
	 * @param eventType  告警类型
	 * @param message    告警消息
	 * @param count      告警次数，不大于0时不输出
	 */
	public String format(NMEnum eventType, String message, int count)
	{
		return format(
				sdf.format(new Date()), 
				eventType.getText(), 
				message, 
				count);
	}
	
	/**
	 * 
	 * 打印告警格式化处理
	 * 
	 * @param date       告警发生时间
	 * @param eventType  告警类型
	 * @param message    告警消息 
	 * @param count      告警次数，不大于0时不输出
	 */
	private String format(String date, String eventType, String message, int count)
	{
		// Placeholders are replaced in the order %d, %t, %m, %c, and every occurrence of each is
		// replaced. A count of 3 gives times="3", while 0 or -1 gives times="". The message must
		// be non-null, because String.replace rejects a null replacement.
		return pattern
				.replace("%d", date)
				.replace("%t", eventType)
				.replace("%m", message)
				.replace("%c", "" + (count > 0 ? count : ""));
	}
	
	/**
	 * 
	 * 格式化日期->时间字符串
	 * 
	 * @param date
	 */
	public String format(Date date)
	{
		return sdf.format(date);
	}
}
