package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import org.jdom.Element;

public class Gw extends ManagerObjectInstant{
        
        public Gw(){
            super();
        }
        /**
         * Throws if the gw child or a numeric mocid is missing; the parent is the MD5 of the
         * system name.
         */
        public Gw(Element xmlProfile){
            super(xmlProfile);
            new Md5();
            mocId = Integer.valueOf(xmlProfile.getChild("gw").getAttributeValue("mocid")).intValue();
            mocName = xmlProfile.getChildTextTrim("gw");
            fatherMoiId = Md5.getMD5(xmlProfile.getChildTextTrim("system").trim());
        }
        
}
