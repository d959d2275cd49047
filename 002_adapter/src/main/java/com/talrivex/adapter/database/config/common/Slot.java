/*
 * Holds a slot's managed-object record, built from the mocid attribute and trimmed text of the
 * slot child of an XML profile. The slot id, the slot type and the ids of the owning NE, bay,
 * shelf and NE type all start at -1 and are filled in through setters after construction.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 槽位对象
 * 
 */
public class Slot extends ManagerObjectInstant{
	private int slotId=-1;
	private int slotType=-1;
	//owned
	private int attrNeId=-1;
	private int attrBayId=-1;//-1 if not exist
	private int attrShelfId=-1;//-1 if not exist
	
	private int attrNeTypeId=-1;
	
	public Slot(){}
	
	/**
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Slot(Element xmlProfile){
		super(xmlProfile);
		
		String mocInfo_str = xmlProfile.getChild("slot").getAttributeValue("mocid"); 
		// A missing slot child raises NullPointerException, and a mocid that is not a decimal
		// integer raises NumberFormatException.
		mocId=Integer.valueOf(mocInfo_str);
		
		mocName=xmlProfile.getChildTextTrim("slot");
		
		
	}
	/**
	 * slot in EMS中的唯一ID
	 * @param slotId,int
	 */
	public void setSlotId(int slotId){
		this.slotId=slotId;
	}
	public int getSlotId(){
		return slotId;
	}
	
	public void setSlotType(int slotType){
		this.slotType=slotType;
	}
	public int getSlotType(){
		return slotType;
	}
	
	public void setAttrNeId(int attrNeId){
		this.attrNeId=attrNeId;
	}
	public int getAttrNeId(){
		return attrNeId;
	}
	
	public void setAttrBayId(int attrBayId){
		this.attrBayId=attrBayId;
	}
	public int getAttrBayId(){
		return attrBayId;
	}
	
	public void setAttrShelfId(int attrShelfId){
		this.attrShelfId=attrShelfId;
	}
	public int getAttrShelfId(){
		return attrShelfId;
	}
	
	public void setAttrNeTypeId(int attrNeTypeId){
		this.attrNeTypeId=attrNeTypeId;
	}
	public int getAttrNeTypeId(){
		return this.attrNeTypeId;
	}
	
	public String toString(){
		StringBuffer buff =new StringBuffer() ;
		// With slotId 3 and slotType 7 the result begins "Slot[slotId: 3;slotType:7;", followed by
		// the inherited text and "]".
		buff.append("Slot[slotId: ") ;
		buff.append(this.slotId) ;
		buff.append(";slotType:") ;
		buff.append(this.slotType) ;
		buff.append(";");
		buff.append(super.toString()) ;
		
		buff.append("]\n") ;
		return buff.toString() ;
	}
}
