/*
 * Holds a pair made of a field name and a foreign key name, and renders it as an equality
 * expression or as a bracketed debug string.
 */
package com.talrivex.adapter.database.alarm;

public class ForeignKey 
{
	public ForeignKey()
	{
		
	}
	
	public ForeignKey(String fieldName,String fkName)
	{
		this.fieldName = fieldName;
		this.fkName = fkName;
	}
	
	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}
	
	public String getFieldName()
	{
		return this.fieldName;
	}
	
	public void setFkName(String fkName)
	{
		this.fkName = fkName;
	}
	
	public String getFkName()
	{
		return this.fkName;
	}
	
	/**
	 * For example, fieldName "A_ID" and fkName "B.ID" give "A_ID=B.ID", and an unset part appears
	 * as "null".
	 */
	public String getExpression(){
		return this.fieldName+"="+this.fkName;
	}
	
	
	/**
	 * The trailing newline makes several concatenated keys print one per line.
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("ForeignKey [fieldName:");
		buff.append(fieldName);
		buff.append("; fkName:");
		buff.append(fkName);
		buff.append("]\n");
		return buff.toString();
	}
	
	private String fieldName = null;
	private String fkName = null;
}
