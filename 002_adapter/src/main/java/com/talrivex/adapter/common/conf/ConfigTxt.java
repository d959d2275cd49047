/*
 * Keeps three long counters in ./config.txt as key=value lines and reads or rewrites the file on
 * every access, so no value is cached in memory. The lazily built singleton checks the file once
 * when it is created. A missing file, or one lacking any of the three keys, is replaced by a fresh
 * file with every value set to 0.
 */
package com.talrivex.adapter.common.conf;

import com.talrivex.adapter.database.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @ClassName:      ConfigTxt.java
 * 
 */
public class ConfigTxt {

	/** txt配置文件路径 */
	private final String FILE_PATH = "./config.txt";

	/** 属性字段 当前处理ID */
	private final String CUR_ALARM_ID = "curAlarmId";

	/** 属性字段 结束处理ID */
	private final String END_ALARM_ID = "endAlarmId";

	/** 属性字段 最后一条手工清除告警数据前置机中的ID */
	private final String LAST_MAN_CLEAR_PC_SYNC_TIME = "lastManClearPcSyncTime";

	/** 静态实例 */
	private static volatile ConfigTxt instance = null;

	/**
	 * 构造函数 if FILE_PATH is not exists then create one.
	 */
	private ConfigTxt() {
		File txtFile = new File(FILE_PATH);
		if (false == txtFile.exists()) {
			ceateFile();
		} else {
			if (false == checkProperties(txtFile)) {
				txtFile.delete();
				ceateFile();
			}
		}
	}

	/** 双重锁定单例 */
	public static ConfigTxt getInstn() {
		if (instance == null) {
			synchronized (ConfigTxt.class) {
				if (instance == null) {
					instance = new ConfigTxt();
				}
			}
		}
		return instance;
	}

	/**创建FILE_PATH文件方法 */
	public void ceateFile() {
		StringBuilder sb = new StringBuilder();
		// Lines end with CRLF, matching what setProperty writes back.
		sb.append(CUR_ALARM_ID).append("=0\r\n");
		sb.append(END_ALARM_ID).append("=0\r\n");
		sb.append(LAST_MAN_CLEAR_PC_SYNC_TIME).append("=0\r\n");
		try {
			File file = FileUtils.createFile(FILE_PATH);
			FileUtils.fileCover(file, sb.toString(), false);
		} catch (IOException e) {
			// A file that cannot be created ends the whole process with exit code 1.
			System.err.println("创建文件[" + FILE_PATH + "]失败." + "程序退出!" + e.getMessage());
			System.exit(1);
		}
	}

	/**检测FILE_PATH文件是否完好 */
	public boolean checkProperties(File txtFile) {
		List<String> lines = null;
		try {
			lines = FileUtils.readLines(txtFile);
		} catch (IOException e) {
			System.err.println("检查文件[" + FILE_PATH + "]失败." + "删除重建!" + e.getMessage());
			return false;
		}
		int isIncludeAll = 0;
		// Counts the lines that start with any of the three keys, so a repeated key also counts:
		// two curAlarmId lines plus one endAlarmId line reach 3 and pass.
		for (String line : lines) {
			if (line.startsWith(LAST_MAN_CLEAR_PC_SYNC_TIME)
					|| line.startsWith(CUR_ALARM_ID)
					|| line.startsWith(END_ALARM_ID)) {
				isIncludeAll++;
			}
			if (isIncludeAll == 3) {
				break;
			}
		}
		return isIncludeAll == 3;
	}


	/**
	 * 读取某个property，返回 long
	 *
	 * @param property 属性字段
	 */
	public long getProperty(String property) {
		long rst = 0L;
		try {
			File txtFile = FileUtils.createFile(FILE_PATH);
			List<String> lines = FileUtils.readLines(txtFile);
			for (String line : lines) {
				if (line.startsWith(property)) {
					// Takes the text after the first '=', so "endAlarmId=42" yields 42. A missing
					// '=' or non-numeric text lands in the catch and the method returns 0, as it
					// does when the key is absent.
					rst = Long.parseLong(line.split("=")[1].trim());
					break;
				}
			}
		} catch (Exception e) {
			System.err.println("读取文件[" + FILE_PATH + "]的[" + property + "]属性失败!");
		}
		return rst;
	}

	/**
	 * 设置某个property，入参 long
	 *
	 * @param property 属性字段
	 * @param value 属性值
	 */
	public void setProperty(String property, long value) {
		try {
			StringBuilder newContent = new StringBuilder();
			File txtFile = FileUtils.createFile(FILE_PATH);
			List<String> lines = FileUtils.readLines(txtFile);
			for (String line : lines) {
				// Every line starting with the key is replaced and all others are copied
				// unchanged. If no line matches, the key is not added, and a failure is only
				// printed to stderr.
				if (line.startsWith(property)) {
					newContent.append(property).append('=').append(value).append("\r\n");
				} else {
					newContent.append(line).append("\r\n");
				}
			}
			FileUtils.fileCover(txtFile, newContent.toString(), false);
		} catch (Exception e) {
			System.err.println("设置文件[" + FILE_PATH + "]的[" + property + "]属性失败!");
		}
	}

	public long getCurAlarmId() {
		return getProperty(CUR_ALARM_ID);
	}

	public void setCurAlarmId(long curAlarmId) {
		setProperty(CUR_ALARM_ID, curAlarmId);
	}

	public long getEndAlarmId() {
		return getProperty(END_ALARM_ID);
	}

	public void setEndAlarmId(long endAlarmId) {
		setProperty(END_ALARM_ID, endAlarmId);
	}

	public long getLastManClearPcSyncTime() {
		return getProperty(LAST_MAN_CLEAR_PC_SYNC_TIME);
	}

	public void setLastManClearPcSyncTime(long lastManClearPcSyncTime) {
		setProperty(LAST_MAN_CLEAR_PC_SYNC_TIME, lastManClearPcSyncTime);
	}
}
