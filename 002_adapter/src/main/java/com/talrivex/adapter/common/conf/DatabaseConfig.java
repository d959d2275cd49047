/*
 * Holds database and alarm-queue settings read from the shared XML configuration, in two lazily
 * built instances: one from the /Database/Default section and one from /Database/User. Each starts
 * from the field defaults and overwrites only the values the file supplies in an accepted form, so
 * a missing or malformed entry silently keeps the default. The user instance can be dropped with
 * resetUserInstn and is rebuilt through ConfigXml on its next request.
 */
package com.talrivex.adapter.common.conf;

import com.talrivex.utility.xml.XMLProperties;

/**
 * @ClassName:      DatabaseConfig.java
 * 
 */
public class DatabaseConfig {
	/** 队列最大等待时间 */
	private int alarmQueueMaxWaitTime = 120000;

	/** 插表失败重发间隔时间 */
	private int exFailQueueInterval = 120000;

	/** 插表失败尝试重发次数 */
	private int reSendNumTca = 3;

	/** 尝试重发的时间范围(毫秒) */
	private long reSendTimeLimit = 86400000L;

	/** 前置环境  告警是否加密 */
	private boolean isEncrypt = true;

	private boolean isUseFtp = true;

	/** 获取数据库连接用的参数  驱动JDBC-URL用户名密码 */
	private String driver;

	private String url;

	private String username;

	private String password;

	/** 最大重连次数 */
	private int maxReconnCnt = 10;

	/** 静态实例，默认数据 */
	private static volatile DatabaseConfig defaultInstance = null;

	/** 静态实例，用户配置数据 */
	private static volatile DatabaseConfig userInstance = null;

	/** 私有构造 */
	private DatabaseConfig() {
	}

	/** 双重锁定单例 */
	public static DatabaseConfig getDefaultInstn() {
		if (defaultInstance == null) {
			synchronized (DatabaseConfig.class) {
				if (defaultInstance == null) {
					DatabaseConfig instance = new DatabaseConfig();
					// The instance is fully read before it is stored in the volatile field, so
					// another thread passing the unsynchronized null check never sees a
					// half-filled object.
					instance.readDatabaseConfig("Default");
					defaultInstance = instance;
				}
			}
		}
		return defaultInstance;
	}

	/** 双重锁定单例 */
	public static DatabaseConfig getUserInstn() {
		if (userInstance == null) {
			synchronized (DatabaseConfig.class) {
				if (userInstance == null) {
					DatabaseConfig instance = new DatabaseConfig();
					instance.readDatabaseConfig("User");
					userInstance = instance;
				}
			}
		}
		return userInstance;
	}

	/** 配置文件重载后丢弃用户配置实例，下次取用时重新读取 */
	public static void resetUserInstn() {
		userInstance = null;
	}

	/** 读取配置文件中数据库的相关配置信息 */
	private void readDatabaseConfig(String dbTag) {
		String tmp = "";
		// The pattern allows only digits but also accepts an empty string, which the parse calls
		// reject, so empty entries keep the default too.
		String numRegex = "^[0-9]*$";
		XMLProperties xmlp = ConfigXml.getInstn().getXmlp();
		tmp = xmlp.getProperty("/Database/" + dbTag + "/alarmQueueMaxWaitTime");
		if (tmp != null && tmp.matches(numRegex)) {
			try {
				// The file gives minutes: a value of 2 becomes 2 * 1000 * 60 = 120000 ms, which is
				// the default.
				alarmQueueMaxWaitTime = Integer.parseInt(tmp) * 1000 * 60;
			} catch (NumberFormatException e) {
				// keep default
			}
		}
		tmp = xmlp.getProperty("/Database/" + dbTag + "/reSendNumTca");
		if (tmp != null && tmp.matches(numRegex)) {
			// Large values overflow int; the NumberFormatException keeps the default.
			try {
				reSendNumTca = Integer.parseInt(tmp);
			} catch (NumberFormatException e) {
				// keep default
			}
			reSendNumTca = reSendNumTca < 0 ? 0 : reSendNumTca;
		}
		
		tmp = xmlp.getProperty("/Database/" + dbTag + "/reSendTimeLimit");
		if (tmp != null && tmp.matches(numRegex)) {
			try {
				// This limit is taken as milliseconds, with no conversion.
				reSendTimeLimit = Long.parseLong(tmp);
			} catch (NumberFormatException e) {
				// keep default
			}
		}

		tmp = xmlp.getProperty("/Database/" + dbTag + "/exFailQueueInterval");
		if (tmp != null && tmp.matches(numRegex)) {
			try {
				// This interval is given in seconds: 120 becomes 120000 ms.
				exFailQueueInterval = Integer.parseInt(tmp) * 1000;
			} catch (NumberFormatException e) {
				// keep default
			}
		}
		// The encryption and FTP flags are read from global paths rather than under dbTag, so both
		// instances see the same values; only the exact text "false" turns either one off.
		tmp = xmlp.getProperty("/encrypt/enable");
		if (tmp != null && "false".equals(tmp)) {
			isEncrypt = false;
		}
		tmp = xmlp.getProperty("/encrypt/useFtp");
		if (tmp != null && "false".equals(tmp)) {
			isUseFtp = false;
		}
		
		tmp = xmlp.getProperty("/Database/" + dbTag + "/db_driver");
		// Connection fields have no default, so a missing or empty entry leaves them null.
		if (tmp != null && !"".equals(tmp)) {
			driver = tmp;
		}
		
		tmp = xmlp.getProperty("/Database/" + dbTag + "/db_url");
		if (tmp != null && !"".equals(tmp)) {
			url = tmp;
		}
		
		tmp = xmlp.getProperty("/Database/" + dbTag + "/username");
		if (tmp != null && !"".equals(tmp)) {
			username = tmp;
		}
		
		tmp = xmlp.getProperty("/Database/" + dbTag + "/password");
		if (tmp != null && !"".equals(tmp)) {
			password = tmp;
		}
	}

	public int getAlarmQueueMaxWaitTime() {
		return alarmQueueMaxWaitTime;
	}

	public int getReSendNumTca() {
		return reSendNumTca;
	}

	public int getExFailQueueInterval() {
		return exFailQueueInterval;
	}

	public long getReSendTimeLimit() {
		return reSendTimeLimit;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public boolean isUseFtp() {
		return isUseFtp;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * This value is not read from the file and is always 10.
	 */
	public int getMaxReconnCnt() {
		return maxReconnCnt;
	}
}
