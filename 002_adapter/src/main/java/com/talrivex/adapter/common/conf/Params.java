package com.talrivex.adapter.common.conf;

/**
 * @ClassName:      Params.java
 *
 */
public class Params {

	/** xml配置文件 */
	public static String confXml = "./config.xml";

	/** txt配置文件 */
	public static String confTxt = "./config.txt";

	/** xml FTP配置文件 */
	public static String ftpXml = "./DataKeeper.xml";

	/** xml log4j日志配置文件 */
	public static String log4jXml = "./conf/log4j.xml";
	
	/** xml log日志配置文件 */
	public static String logbackXml = "./conf/logback.xml";
	
	/** xml jms配置文件 */
	public static String JmsXml = "./conf/jms.xml";

	/** ini配置文件*/
	@Deprecated/* ini配置文件，暂时废弃 */
	public static String cmdIni = "./conf/cmd.ini";

	/** xml devtype配置文件 */
	public static String devtypeEnumXml = "./conf/devtypeEnum.xml";
	
	/** xml domain配置文件 */
	public static String domainEnumXml = "./conf/domainEnum.xml";

	/** 编码字符集 */
	public static String charset = "GBK";

	/** 系统自身监控发出的告警 NETWORK_ELEMENT_NAME 自身监控网元对象名称*/
	public static final String SELFALARM_NAME = "系统自身监控";

	/** 系统自身监控发出的告警 DEVICETYPE 设备类型ID*/
	public static final int SELFALARM_DEVTYPE = 3201;

	/** 系统自身监控发出的告警 DEVICETYPE 设备类型值*/
	public static final String SELFALARM_DEVTYPE_STR = "3201";

	/** 未知设备类型 */
	public static final String COMMON_DEVTYPE_STR = "0";

	/** 系统自身监控发出的告警 交互失败*/
	public static final String SELFALARM_NOALARM = "分钟内没有收到告警数据";

	/** 系统自身监控发出的告警 交互失败*/
	public static final String SELFALARM_OTA = "超时告警数越限";

	/** 数据加密KEY*/
	public static final String DB_DES_KEY = "CHANGEME";
}
