/*
 * Builds a cs managed object from an XML profile. mocId comes from the cs element's mocid
 * attribute, mocName from its text, and the parent id is the MD5 of the trimmed system text.
 */
package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import org.jdom.Element;

public class Cs extends ManagerObjectInstant{
    
    public Cs(){
        super();
    }
    public Cs(Element xmlProfile){
        super(xmlProfile);
        new Md5();
        mocId = Integer.valueOf(xmlProfile.getChild("cs").getAttributeValue("mocid")).intValue();
        mocName = xmlProfile.getChildTextTrim("cs");
        fatherMoiId = Md5.getMD5(xmlProfile.getChildTextTrim("system").trim());
    }
    
}
