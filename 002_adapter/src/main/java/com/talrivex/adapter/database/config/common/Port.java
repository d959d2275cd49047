/*
 * Holds a port's managed-object record built from an XML profile. The constructor takes mocId from
 * the mocid attribute of the port child and mocName from that child's trimmed text. The NE type,
 * slot type and slot ids start at 0 and are filled in later through setters, and toString prints
 * them after the inherited text.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 端口对象
 * #attrNeTypeId@int,
 * #attrSlotTypeId@int,
 * #attrSlotId@int
 * 
 */
public class Port extends ManagerObjectInstant{
	
	private int attrNeTypeId=0;
	private int attrSlotTypeId=0;
	private int attrSlotId=0;   
	
	/**
	 * construct
	 */
	public Port(){
	}
	
	/**
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Port(Element xmlProfile){
		super(xmlProfile);
		
		//mocInfo
		String mocInfo_str = xmlProfile.getChild("port").getAttributeValue("mocid"); 
		// Integer.valueOf throws NumberFormatException when mocid is absent or not a decimal
		// integer, and a missing port child fails one line earlier with NullPointerException.
		mocId=Integer.valueOf(mocInfo_str);
		
		//mocName
		mocName=xmlProfile.getChildTextTrim("port");
		
	}	
	
	public void setAttrNeTypeId(int attrNeTypeId){
		this.attrNeTypeId=attrNeTypeId;
	}

	public int getAttrNeTypeId() {
		return attrNeTypeId;
	}
	
	public void setAttrSlotTypeId(int attrSlotTypeId){
		this.attrSlotTypeId=attrSlotTypeId;
	}

	public int getAttrSlotTypeId() {
		return attrSlotTypeId;
	}
	
	public void setAttrSlotId(int attrSlotId){
		this.attrSlotId=attrSlotId;
	}

	public int getAttrSlotId() {
		return attrSlotId;
	}
	
	
	public String toString(){
		StringBuffer buff =new StringBuffer() ;
		buff.append("Port[") ;
		buff.append(super.toString()) ;
		buff.append(";attrNeTypeId:") ;		
		buff.append(this.attrNeTypeId);
		buff.append(";attrSlotTypeId:");
		buff.append(this.attrSlotTypeId);
		buff.append(";attrSlotId:") ;
		buff.append(this.attrSlotId);
		
		buff.append("]\n") ;
		return buff.toString() ;
	}
}
