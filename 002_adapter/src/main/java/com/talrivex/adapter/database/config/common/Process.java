/*
 * Builds a process managed-object record from an XML profile, taking mocId from the mocid
 * attribute of the process child and mocName from that child's trimmed text.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

/**
 * 进程对象
 *
 */
public class Process extends ManagerObjectInstant{

	public Process(){
		
	}
	
	/**
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Process(Element xmlProfile){
		super(xmlProfile);
		
		String mocInfo_str = xmlProfile.getChild("process").getAttributeValue("mocid"); 
		mocId=Integer.valueOf(mocInfo_str);
		
		mocName=xmlProfile.getChildTextTrim("process");
	}
}
