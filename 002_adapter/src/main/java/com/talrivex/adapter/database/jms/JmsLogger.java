/*
 * Writes alarm reports to the AER log and counts them per alarm type in static counters. Once a
 * type's count reaches its threshold, each further report of that type also logs a summary line
 * built by JmsAlarmFormat. init() must run before any report, since it loads the thresholds and
 * creates the shared formatter, which stays null until then. Reports that carry an alarm or raw
 * data first log a detail line and then go through checkThreshold; the message-only report goes
 * straight to the check. clear() is an instance method, yet it resets the shared static counters.
 */
package com.talrivex.adapter.database.jms;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.adapter.database.alarm.CombinationSqlSentence;
import com.talrivex.adapter.database.alarm.NeedCollectDataElement;
import com.talrivex.common.alarm.NMAlarm;
import com.talrivex.common.alarm.NMEnum;
import com.talrivex.inms.common.adapter.RawDataValue;

import java.util.Date;

import org.slf4j.Logger;

/**
 * 写告警日志，按告警类型计数，达到阀值时输出告警.
 */

public class JmsLogger
{
	/**
	 * 配置好的日志 Logger 对象
	 */
	private static Logger logger = LogsMgr.AER_LOG;
	
	//数据错误阀值
	private static int dataErrorThreshold = 1;

	//无依赖关系错误阀值
	private static int relyErrorThreshold = 1;

	//处理失败阀值
	private static int failListThreshold = 10;

	//数据错误计数
	private static int dataErrorCnt = 0;
	//无依赖关系错误计数
	private static int relyErrorCnt = 0;
	//处理失败计数
	private static int failListCnt = 0;
	
	//告警格式化
	private static JmsAlarmFormat jaf = null;
	
	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for bad text, so a missing
	 * property also falls back to that threshold's default.
	 */
	public static void init()
	{
		try
		{
			dataErrorThreshold = Integer.parseInt(
					ConfigXml.getInstn().getXmlp().getProperty(
							"/MonitorAlarm/jms/threshold/errordata"));
		}
		catch(NumberFormatException e)
		{
			dataErrorThreshold = 1;
		}

		try
		{
			relyErrorThreshold = Integer.parseInt(
					ConfigXml.getInstn().getXmlp().getProperty(
							"/MonitorAlarm/jms/threshold/norelydata"));
		}
		catch(NumberFormatException e)
		{
			relyErrorThreshold = 1;
		}

		try
		{
			failListThreshold = Integer.parseInt(
					ConfigXml.getInstn().getXmlp().getProperty(
							"/MonitorAlarm/jms/threshold/dealfaildata"));	
		}
		catch (NumberFormatException e)
		{
			failListThreshold = 10;
		}
		// The formatter is created here, so its date and print patterns are fixed from this call
		// onward.
		jaf = new JmsAlarmFormat();
	}

	/**
	 * 报告一个异常.
	 * @param message        信息内容
	 * @param eventType      告警类型
	 */
	public static void report(String message, NMEnum eventType)
	{
		// No detail line is written here; output appears only if the threshold check logs a
		// summary.
		checkThreshold(eventType, message);
	}
	
	/**
	 * 报告一个告警.
	 * @param alarm           告警内容
	 * @param eventType       告警类型
	 */
	public static void report(
			NMAlarm alarm,
			NMEnum eventType)
	{
		logger.info(getPrintInfo(alarm, eventType, ""));
		checkThreshold(eventType, "");
	}
	
	/**
	 * 报告一个告警.
	 * @param alarm           告警内容
	 * @param eventType       告警类型
	 * @param message         信息内容
	 */
	public static void report(
			NMAlarm alarm,
			NMEnum eventType,
			String message)
	{
		logger.info(getPrintInfo(alarm, eventType, message));
		checkThreshold(eventType, message);
	}

	/**
	 * 报告一个数据异常.
	 * @param rawDataValue     原始数据内容
	 * @param cs               本规则组合
	 * @param message          信息内容
	 */
	public static void report(
			RawDataValue rawDataValue, 
			CombinationSqlSentence cs, 
			String message)
	{
		logger.info(getPrintInfo(rawDataValue, cs, NMEnum.DATA_ERROR_ALARM, message));
		checkThreshold(NMEnum.DATA_ERROR_ALARM, message);
	}
	
	/**
	 * Builds the detail line: formatted time, type text, message, then one <alias>value</alias>
	 * pair for each element in the combination's list, in list order. For example, aliases a and b
	 * with values 1 and 2 give "...<a>1</a><b>2</b>".
	 */
	private static String getPrintInfo(
			RawDataValue rawDataValue, 
			CombinationSqlSentence cs, 
			NMEnum eventType,
			String message)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(jaf.format(new Date()));
		sb.append(" " + eventType.getText());
		sb.append(" " + message);
		for(NeedCollectDataElement ncde : cs.getNeedCollectDataElementList())
		{
			sb.append("<" + ncde.getElemetAliasName() + ">");
			sb.append(rawDataValue.get(ncde.getElemetAliasName()));
			sb.append("</" + ncde.getElemetAliasName() + ">");
		}
		
		return sb.toString();
	}
	
	/**
	 * Same leading time, type and message as the raw-data form, followed by the alarm's own
	 * toString text.
	 */
	private static String getPrintInfo(
			NMAlarm alarm, 
			NMEnum eventType,
			String message)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(jaf.format(new Date()));
		sb.append(" " + eventType.getText());
		sb.append(" " + message);
		sb.append(" " + alarm.toString());
		
		return sb.toString()	;
	}
	
	/**
	 * 根据告警类型，升高计数器及判断阀值，达到阀值时才告警
	 *
	 * @param eventType     错误类型：数据错误/无依赖关系/处理失败/其他异常
	 */
	private static void checkThreshold(NMEnum eventType, String message)
	{
		switch (eventType)
		{
			case DATA_ERROR_ALARM:
				dataErrorCnt++;
				if (dataErrorCnt >= dataErrorThreshold)
				{
					logger.info(jaf.format(eventType, message, dataErrorCnt));
				}
				break;
			case NO_RELY_ALARM:
				relyErrorCnt++;
				if (relyErrorCnt >= relyErrorThreshold)
				{
					logger.info(jaf.format(eventType, message, relyErrorCnt));
				}
				break;
			case  DEAL_FAIL_ALARM:
				failListCnt++;
				if (failListCnt >= failListThreshold)
				{
					logger.info(jaf.format(eventType, message, failListCnt));
				}
				break;
			case OTHER_EXCEPTION:
				logger.info(jaf.format(eventType, message, -1));
				break;
			default:
				break;
		}
	}

	/**
	 * 恢复正常，清零计数
	 */
	public void clear()
	{
		dataErrorCnt = 0;
		relyErrorCnt = 0;
		failListCnt = 0;
	}
}
