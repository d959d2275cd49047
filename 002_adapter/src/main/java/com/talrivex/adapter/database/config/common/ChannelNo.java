/*
 * Extends ManagerObjectInstant, taking mocId from the mocid attribute of the cn child and mocName
 * from its text.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 通道对象
 */
public class ChannelNo extends ManagerObjectInstant {
	public ChannelNo() {
	}
	
	public ChannelNo(Element xmlProfile){
		super(xmlProfile);
		this.mocId = Integer.valueOf(xmlProfile.getChild("cn").getAttributeValue("mocid"));
		this.mocName = xmlProfile.getChildTextTrim("cn");
	}
}
