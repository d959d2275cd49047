/*
 * Sets up logging once per class load. The static block first applies the logback XML file named
 * by Params.logbackXml, then fetches a fixed set of named SLF4J loggers into public constants that
 * other code logs through. Each constant's logger name is the key logback's configuration uses to
 * route its output, so renaming one here or in the XML file unlinks the two. Because configuration
 * runs before any getLogger call, the loggers are created under the loaded settings.
 */
package com.talrivex.adapter.common;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import com.talrivex.adapter.common.conf.Params;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName:         LogsMgr.java
 * @Description:    日志管理类, 初始化各个日志
 * 
 */
public class LogsMgr {

	/**
	 * Each field is final and assigned exactly once in the static block below, so adding a logger
	 * needs both a field here and an assignment there.
	 */
	public static final Logger AMN_LOG;// 1.AgentMain入口
	public static final Logger CCK_LOG;// 2.配置校验
	public static final Logger DDN_LOG;// 3.网管功能域事件分发
	public static final Logger MDN_LOG;// 4.其它包下多功能域日志

	public static final Logger ACL_LOG;// 5.1 接收正常告警
	public static final Logger ADL_LOG;// 5.2 告警处理
	public static final Logger ADS_LOG;// 5.3 告警分发
	public static final Logger ASD_LOG;// 5.4 发送到各网管前面服务器
	public static final Logger SNR_LOG;// 6.1解析下发规则
	public static final Logger SNM_LOG;// 6.2解析网络对应
	public static final Logger SAC_LOG;// 6.3告警入缓存
	public static final Logger SAD_LOG;// 6.4告警入库
	public static final Logger SSA_LOG;// 6.5接收各网管告警同步
	public static final Logger SSR_LOG;// 6.6接收各网管规则同步
	public static final Logger SKO_LOG;// 6.7其它业务日志
	public static final Logger CBO_LOG;// 6.8反向CORBA接口
	public static final Logger AER_LOG;// 7.  告警异常记录日志
	public static final Logger OTH_LOG;// 8.  接收各网管客户端业务接口
	public static final Logger SAA_LOG;// 9.1 简单版告警适配器日志
	public static final Logger SRS_LOG;// 9.3 简单版解析同步数据到内存日志
	public static final Logger SJS_LOG;// 9.4 简单版同步数据到JMS日志

	// MonitorPro 专用
	public static final Logger MAC_LOG;// 10.01.  接收正常告警
	public static final Logger MAD_LOG;// 10.02.  告警处理
	public static final Logger MAS_LOG;// 10.03. 告警分发
	public static final Logger MST_LOG;// 10.04.数据统计
	public static final Logger MDB_LOG;// 10.05. 数据库接口日志
	public static final Logger MSK_LOG;// 10.06. 前置机Socket接口日志
	public static final Logger MSF_LOG;// 10.07自身监控
	public static final Logger MCC_LOG;// 10.08 缓存接口
	public static final Logger MDA_LOG;// 10.09延时告警
	//10.0A 服务器静默等待确认是否宕机日志
	public static final Logger WMT_LOG;

	/**
	 * Replaces the current logback setup with the file at the given path. The cast relies on
	 * logback being the SLF4J binding, and Joran then parses the file into the context. A failed
	 * parse is only printed, so class loading still completes and the loggers are created under
	 * whatever configuration remains.
	 */
	public static void loadLogBackConfig(String logbackXmlPath) {
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(lc);
		// Resetting before doConfigure keeps settings from an earlier configuration from mixing
		// with those of the new file.
		lc.reset();
		try {
			configurator.doConfigure(logbackXmlPath);
		} catch (Exception e) {
			// Only the stack trace is printed, since no logger can be relied on at this point to
			// report the failure.
			e.printStackTrace();
		}
	}

	static {
		// 1.AgentMain进入主日志
		loadLogBackConfig(Params.logbackXml);
		// These names must match logger entries in the logback file to get their own appenders; a
		// name the file does not mention inherits the root logger's settings.
		AMN_LOG = LoggerFactory.getLogger("agentMain");
		CCK_LOG = LoggerFactory.getLogger("configCheck");
		DDN_LOG = LoggerFactory.getLogger("disDomain");
		MDN_LOG = LoggerFactory.getLogger("mutiDomain");
		
		// 2.接收正常告警
		ACL_LOG = LoggerFactory.getLogger("alarmCollect");
		// 3.告警处理
		ADL_LOG = LoggerFactory.getLogger("alarmDeal");
		// 4. 告警分发
		ADS_LOG = LoggerFactory.getLogger("alarmDispense");

		// 7. 发送到各网管前面服务器
		ASD_LOG = LoggerFactory.getLogger("alarmSend");

		// 8.1解析下发规则（解析JMS的JAR包代码中带有此日志）
		SNR_LOG = LoggerFactory.getLogger("syncRule");
		// 8.2解析网络对应（过滤网元，需要对比网络对应表，解析JMS的JAR包代码中带有此日志）
		SNM_LOG = LoggerFactory.getLogger("syncNeMap");
		// 8.3接收各网管告警同步到缓存
		SAC_LOG = LoggerFactory.getLogger("syncAlarm2Cache");
		// 8.4接收各网管告警同步入库
		SAD_LOG = LoggerFactory.getLogger("syncAlarm2DB");

		// 8.5接收各网管告警同步
		SSA_LOG = LoggerFactory.getLogger("socketSyncAlarm");
		// 8.6接收各网管规则同步
		SSR_LOG = LoggerFactory.getLogger("socketSyncRule");
		// 8.7其它接口日志
		SKO_LOG = LoggerFactory.getLogger("socketOther");

		// 8.8客户端业务接口日志
		CBO_LOG = LoggerFactory.getLogger("corbaOther");

		// 9. 告警异常记录日志
		AER_LOG = LoggerFactory.getLogger("alarmError");
		// 10. 接收各网管客户端业务接口
		OTH_LOG = LoggerFactory.getLogger("otherLog");
		
		// 11.1 简单版告警适配器日志
		SAA_LOG = LoggerFactory.getLogger("simpAlarmAdapter");
		// 11.3 简单版解析同步数据到内存日志
		SRS_LOG = LoggerFactory.getLogger("simpRuleSttc");
		// 11.4 简单版同步数据到JMS日志
		SJS_LOG = LoggerFactory.getLogger("simpJmsSttc");
		
		// 10.1.1. 接收告警
		MAC_LOG = LoggerFactory.getLogger("monitorAlarmCollect");
		// 10.1.2.告警处理
		MAD_LOG = LoggerFactory.getLogger("monitorAlarmDeal");
		// 10.1.3.告警分发
		MAS_LOG = LoggerFactory.getLogger("monitorAlarmSend");
		// 10.1.4.数据统计
		MST_LOG = LoggerFactory.getLogger("monitorStatistic");
		// 10.1.5.数据库接口日志
		MDB_LOG = LoggerFactory.getLogger("dbMonitor");
		// 10.1.6.前置机Socket接口日志
		MSK_LOG = LoggerFactory.getLogger("socketMonitor");
		// 10.1.7.自身监控
		MSF_LOG = LoggerFactory.getLogger("monitorSelf");
		// 10.1.8.告警缓存接口
		MCC_LOG = LoggerFactory.getLogger("monitorCache");
		
		// 10.1.9 延时告警
		MDA_LOG = LoggerFactory.getLogger("monitorDelayAlarm");
		
		// 服务器宕机之前的静默状态
		WMT_LOG = LoggerFactory.getLogger("waitmonitor");
	}
}
