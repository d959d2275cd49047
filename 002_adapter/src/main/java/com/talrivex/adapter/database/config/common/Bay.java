/*
 * Extends ManagerObjectInstant, taking mocId from the mocid attribute of the bay child and mocName
 * from that child's text. bayId and attrNeId stay at -1 until set.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 机架对象
 */
public class Bay extends ManagerObjectInstant {
	public Bay() {
	}
	
	public Bay(Element xmlProfile){
		super(xmlProfile);
		this.mocId = Integer.valueOf(xmlProfile.getChild("bay").getAttributeValue("mocid"));
		this.mocName = xmlProfile.getChildTextTrim("bay");
	}

	public void setBayId(int bayId) {
		this.bayId = bayId;
	}

	public int getBayId() {
		return bayId;
	}

	
	public void setAttrNeId(int attrNeId) {
		this.attrNeId = attrNeId;
	}

	
	public int getAttrNeId() {
		return attrNeId;
	}

	private int bayId = -1;
	private int attrNeId = -1;
}
