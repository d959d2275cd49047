/*
 * Builds a csc managed object from an XML profile. mocId comes from the csc element's mocid
 * attribute, mocName from its text, and the parent id is the MD5 of the trimmed system text.
 */
package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import org.jdom.Element;

public class Csc extends ManagerObjectInstant{
        
        public Csc(){
            super();
        }
        public Csc(Element xmlProfile){
            super(xmlProfile);
            new Md5();
            mocId = Integer.valueOf(xmlProfile.getChild("csc").getAttributeValue("mocid")).intValue();
            mocName = xmlProfile.getChildTextTrim("csc");
            fatherMoiId = Md5.getMD5(xmlProfile.getChildTextTrim("system").trim());
        }
        
}
