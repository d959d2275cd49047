/*
 * Configuration for backing up alarm records: an enable flag, source and backup table names,
 * table-creation SQL, a base backup SQL and three per-category flags. isNeedBackUp maps an event
 * type to its flag. Data-error, no-dependency and deal-failure alarms each have their own flag,
 * all defaulting to true.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.common.alarm.NMEnum;

public class BackUpConf {
	/**
	 * Not consulted by isNeedBackUp; it is only exposed through isEnable.
	 */
	private boolean enable = true;
	private String tableName = null;
	
	//是否备份当前的error数据
	private boolean backErrorData = true;

	//是否备份当前的无依赖数据
	private boolean backNoRelyData = true;

	//是否备份当前的fail数据
	private boolean backDealFailData = true;

	//备份的表名称
	private String backUpTableName = null;
	
	//备份SQL（基本部分）
	private String backUpBaseSql = null;
	
	//创建表的SQL
	private String createTableSql = null;

	public boolean isBackErrorData() {
		return backErrorData;
	}
	
	/**
	 * Any event type outside the three cases returns false. A null eventType throws
	 * NullPointerException in the switch.
	 */
	public boolean isNeedBackUp(NMEnum eventType){
		boolean isNeed = false;
		switch(eventType){
		case DATA_ERROR_ALARM:
			isNeed = backErrorData;
			break;
		case NO_RELY_ALARM:
			isNeed = backNoRelyData;
			break;
		case DEAL_FAIL_ALARM:
			isNeed = backDealFailData;
			break;
		default:
			break;
		}
		return isNeed;
	}

	public void setBackErrorData(boolean backErrorData) {
		this.backErrorData = backErrorData;
	}

	public boolean isBackNoRelyData() {
		return backNoRelyData;
	}

	public void setBackNoRelyData(boolean backNoRelyData) {
		this.backNoRelyData = backNoRelyData;
	}

	public boolean isBackDealFailData() {
		return backDealFailData;
	}

	public void setBackDealFailData(boolean backDealFailData) {
		this.backDealFailData = backDealFailData;
	}

	public String getBackUpTableName() {
		return backUpTableName;
	}

	public void setBackUpTableName(String backUpTableName) {
		this.backUpTableName = backUpTableName;
	}

	/**
	 * CombinationSqlSentence.getBackUpSql replaces "#eventType#" in this text and then appends a
	 * where clause on the first table's primary keys.
	 */
	public String getBackUpBaseSql() {
		return backUpBaseSql;
	}

	public void setBackUpBaseSql(String backUpBaseSql) {
		this.backUpBaseSql = backUpBaseSql;
	}

	public String getCreateTableSql() {
		return createTableSql;
	}

	public void setCreateTableSql(String createTableSql) {
		this.createTableSql = createTableSql;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
}
