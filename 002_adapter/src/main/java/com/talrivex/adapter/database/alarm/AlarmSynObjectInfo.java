/*
 * Holds the parameters of one alarm synchronisation: time range, time column name/type/unit,
 * network-element column and name, an extra condition and the database type. getModifySql turns
 * them into a SQL predicate, and getSql splices that predicate into a caller's query.
 * timeFieldType and timeFieldName must be set before SQL is built. setNeName re-decodes the name
 * using the charset fields, so those setters must run before it.
 */
package com.talrivex.adapter.database.alarm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 告警同步信息，用于保存告警同步对象内容
 *
 */
public class AlarmSynObjectInfo {
	public AlarmSynObjectInfo(){
		
	}
	public void setNeName(String neName) {
		try{
			// Takes the string's bytes in origcharset (default ISO-8859-1) and decodes them as
			// convertcharset (default GBK). On any exception, including a null name, the value is
			// stored unchanged.
			this.neName = new String(neName.getBytes(origcharset),convertcharset);
		}
		catch(Exception ex){
			this.neName = neName;
			ex.printStackTrace();
		}
	}
	public String getNeName() {
		return neName;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setTimeFieldName(String timeFieldName) {
		this.timeFieldName = timeFieldName;
	}
	public void setNeFieldName(String neFieldName) {
		this.neFieldName = neFieldName;
	}
	public void setAlarmSynResult(String alarmSynResult) {
		this.alarmSynResult = alarmSynResult;
	}
	public void setDatabaseType(int databaseType) {
		this.databaseType = databaseType;
	}
	public void setTimeFieldType(String timeFieldType) {
		this.timeFieldType = timeFieldType;
	}
	public void setTimeFieldUnit(String timeFieldUnit) {
		this.timeFieldUnit = timeFieldUnit;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getTimeFieldName() {
		return timeFieldName;
	}
	public String getNeFieldName() {
		return neFieldName;
	}
	public String getAlarmSynResult() {
		return alarmSynResult;
	}
	public int getDatabaseType() {
		return databaseType;
	}
	public String getTimeFieldType() {
		return timeFieldType;
	}
	public String getTimeFieldUnit() {
		return timeFieldUnit;
	}
	public boolean isNeSyn() {
		return isNeSyn;
	}
	public void setIsNeSyn(boolean isNeSyn) {
		this.isNeSyn = isNeSyn;
	}
	public String getCondition() {
		return condition;
	}
	public String getOrigcharset() {
		return origcharset;
	}
	public void setOrigcharset(String Origcharset) {
		this.origcharset = Origcharset;
	}
	public String getConvertcharset() {
		return convertcharset;
	}
	public void setConvertcharset(String convertcharset) {
		this.convertcharset = convertcharset;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getSql(String querySql){
		String tmpSql = "";
		// Matching is case-sensitive on lowercase keywords, and position 0 counts as absent. If
		// "where" sits at index 0, no branch applies and an empty string is returned. Example:
		// "select * from t where a=1 order by b" becomes "select * from t where a=1  and
		// <predicate> order by b".
		int poswhere = querySql.indexOf("where");
		int posorder = querySql.indexOf("order by");
		if(poswhere > 0 && posorder >0)
		   tmpSql = querySql.substring(0,posorder)+" and "+getModifySql()+" "+querySql.substring(posorder);
		else if(poswhere > 0 && posorder <0)
			tmpSql = querySql+" and "+getModifySql();
		else if(poswhere < 0 && posorder <0)
			tmpSql = querySql+" where "+getModifySql();
		else if(poswhere < 0 && posorder >0)
			tmpSql = querySql.substring(0,posorder)+" where "+getModifySql()+" "+querySql.substring(posorder);
		return tmpSql;
	}
	public String getModifySql(){
		String modifySql = "";
		// Compared case-insensitively; any value other than "date" is treated as a numeric column.
		// A null timeFieldType throws NullPointerException.
		if(timeFieldType.toLowerCase().equals("date")){
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String startTimeStr = sdf.format(new Date(startTime));
		    String endTimeStr = sdf.format(new Date(endTime));
		    // Type 1 wraps the formatted times in to_date. Other types compare against plain
		    // quoted strings. Times are formatted in the JVM default time zone.
		    if(this.databaseType == 1){		//Oracle
		    	modifySql +=" "+timeFieldName+ ">=to_date('"+startTimeStr+"','yyyy-mm-dd hh24:mi:ss') and "+
		    	            timeFieldName+"<=to_date('"+endTimeStr+"','yyyy-mm-dd hh24:mi:ss')";
		    }
		    else{
		    	modifySql +=" "+timeFieldName+ ">='"+startTimeStr+"' and "+
	                            timeFieldName+"<='"+endTimeStr+"'";		    	
		    }
		}
		else{
			// Unit "s" uses integer division of the millisecond bounds, so startTime 1500 becomes
			// 1. Any other unit, including empty, keeps milliseconds.
			if(timeFieldUnit != null && timeFieldUnit.equals("s")){
				modifySql +=" "+timeFieldName+">="+(startTime/1000)+" and "+timeFieldName+"<="+(endTime/1000);
				
			}
			else
			    modifySql +=" "+timeFieldName+ ">="+startTime+" and "+timeFieldName+"<="+endTime;
		}
		// The network-element filter applies only when isNeSyn is true and the name is non-blank.
		// Single quotes are doubled so a'b becomes a''b inside the literal.
		if(isNeSyn && (neName != null) && !(neName.trim().equals("")))
		   modifySql += " and " + this.getNeFieldName()+"='"+neName.replace("'", "''")+"' ";
		// The condition is appended as written, after the time and network-element terms.
		if(condition != null && !condition.equals(""))
		   modifySql += " and " +condition+" ";
		return modifySql;
	}
	private String neName = "";
	private long startTime = 0;
	private long endTime = 0;
	private String timeFieldName="";	//时间字段名称
	private String timeFieldType = "";	//数据类型，date：日期型；number：数字型（millisecond）	
	private String timeFieldUnit = "";	//数字型时间字段的单位，空或者null时为毫秒，s：表示秒
	private String neFieldName = "";	//网元字段名称
	private String alarmSynResult = "";
	private int databaseType = 0;
	private boolean isNeSyn = false;
	private String condition = "";
	private String origcharset = "ISO-8859-1";
	private String convertcharset= "GBK";
	
}
