/*
 * Builds an equipment managed object from an XML profile, taking mocId from the equipment
 * element's mocid attribute and mocName from its text; no parent id is set.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

public class Equipment extends ManagerObjectInstant{
	
	public Equipment(){
        super();
    }
    public Equipment(Element xmlProfile){
        super(xmlProfile);
        mocId = Integer.valueOf(xmlProfile.getChild("equipment").getAttributeValue("mocid")).intValue();
        mocName = xmlProfile.getChildTextTrim("equipment");
    }

}
