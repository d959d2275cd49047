/*
 * Holds one mapping record: original element type id and name, slot id and display name, and port
 * display name, with defaults of 0 and empty text.
 */
package com.talrivex.adapter.database.config.lucent.sdh;

public class Mapping {
	/** 原始网元类型ID*/
	private int neTypeId = 0;
	/** 原始网元类型名称*/
	private String neTypeName = "";
	/** 原始插槽ID*/
	private int slotId = 0;
	/** 原始插槽名称*/
	private String slotDspName = "";
	/** 原始端口名称*/
	private String portDspName = "";
	
	public Mapping()	{
		
	}
	
	public String getNeTypeName()	{
		return this.neTypeName;
	}
	public int getNeTypeId()	{
		return this.neTypeId;
	}
	public int getSlotId()	{
		return this.slotId;
	}
	public String getSlotDspName()	{
		return this.slotDspName;
	}
	/**
	 * Only this setter turns null into an empty string; the other setters store what they get.
	 */
	public void setPortDspName(String portDspName)	{
		if( portDspName == null)	{
			portDspName = "";
		}
		this.portDspName = portDspName;
	}
	public void setNeTypeName(String neTypeName)	{
		this.neTypeName = neTypeName;
	}
	public void setNeTypeId(int neTypeId)	{
		this.neTypeId = neTypeId;
	}
	public void setSlotId(int slotId)	{
		this.slotId = slotId;
	}
	public void setSlotDspName(String slotDspName)	{
		this.slotDspName = slotDspName;
	}
	public String getPortDspName()	{
		return this.portDspName;
	}
	
	/**
	 * Writes each field as name:value followed by ';', e.g. a record with only the type id 3 set
	 * starts with [neTypeId:3;neTypeName:;slotId:0;
	 */
	public String toString()	{
		String buff = "[neTypeId:"+neTypeId+";";
		buff += "neTypeName:"+neTypeName+";";
		buff += "slotId:"+slotId+";";
		buff += "slotDspName:"+slotDspName+";";
		buff += "portDspName:"+portDspName+";";
		return buff;
	}
	
}
