/*
 * Holds a shelf's managed-object record. The constructor reads mocId from the mocid attribute of
 * the shelf child and mocName from its trimmed text, while the shelf id and the owning NE id, name
 * and type are set afterwards through setters.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 框对象
 * 
 */
public class Shelf extends ManagerObjectInstant{
		
	private int shelfId=0;
	
	//owned
	private int attrNeId=-1;
	private int attrBayId=-1;//-1 if not exist
	
	private String attrNeName="";
	private int attrNeTypeId=0;
	
	public Shelf(){}
	
	/**
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Shelf(Element xmlProfile){
		super(xmlProfile);
		
		String mocInfo_str = xmlProfile.getChild("shelf").getAttributeValue("mocid"); 
		mocId=Integer.valueOf(mocInfo_str);
		
		mocName=xmlProfile.getChildTextTrim("shelf");
	}
	/**
	 * shelf in EMS中的唯一ID
	 * @param shelfId,int
	 */
	public void setShelfId(int shelfId){
		this.shelfId=shelfId;
	}
	public int getShelfId(){
		return shelfId;
	}
	public void setAttrNeId(int attrNeId){
		this.attrNeId=attrNeId;
	}
	public int getAttrNeId(){
		return attrNeId;
	}
	public void setAttrNeName(String attrNeName){
		this.attrNeName=attrNeName;
	}
	public String getAttrNeName(){
		return attrNeName;
	}	
	public void setAttrBayId(int attrBayId){
		this.attrBayId=attrBayId;
	}
	public int getAttrBayId(){
		return attrBayId;
	}
	public void setAttrNeTypeId(int attrNeTypeId){
		this.attrNeTypeId=attrNeTypeId;
	}
	public int getAttrNeTypeId(){
		return this.attrNeTypeId;
	}
	
	/**
	 * Only the inherited text and a closing bracket with a newline are written; shelfId and the
	 * attr fields are left out of the output.
	 */
	public String toString(){
		StringBuffer buff =new StringBuffer() ;
		buff.append(super.toString()) ;		
		buff.append("]\n") ;
		return buff.toString() ;
	}
}
