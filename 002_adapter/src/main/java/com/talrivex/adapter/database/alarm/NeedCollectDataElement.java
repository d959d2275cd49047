/*
 * Describes one collected field: a qualified name that Table matches against "table.column", an
 * alias that is the key into a RawDataValue row, and an integer type code. Table copies the name,
 * alias and type of a matched entry into a PrimaryKeyElement.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.inms.common.adapter.RawDataValue;

public class NeedCollectDataElement {
	public NeedCollectDataElement() {
	}

	public NeedCollectDataElement(String elementName,
			String elementAliasName, int elementType) {
		this.elementName = elementName;
		this.elementAliasName = elementAliasName;
		this.elementType = elementType;
	}

	public void setElementName(String elementName){
		this.elementName = elementName;
	}
	
	public String getElemetName(){
		return elementName;
	}
	
	public void setElementAliasName(String elementAliasName) {
		this.elementAliasName = elementAliasName;
	}

	public String getElemetAliasName(){
		return elementAliasName;
	}	

	public void setType(int elementType){
		this.elementType = elementType;
	}
	
	public int getElementType(){
		return elementType;
	}
	
	/**
	 * Looks the value up by alias, not by the qualified name.
	 */
	public Object getValue(RawDataValue rawData){
		return rawData.get(elementAliasName);
	}
	
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append("TableField [ElementName:");
		buff.append(elementName);
		buff.append("; ElementAliasName:");
		buff.append(elementAliasName);
		buff.append("; ElemntType:");
		buff.append(elementType);
		buff.append("]\n");
		return buff.toString();
	}
	
	private String elementName = null;
	private String elementAliasName = null;
	private int elementType = 0;
}
