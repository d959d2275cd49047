/*
 * Builds a ctp managed object from an XML profile, reading mocId and mocName from the ctp element.
 * It sets no parent id, so fatherMoiId stays empty until setFatherMoiId is called.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

public class Ctp extends ManagerObjectInstant{
	public Ctp(){
        super();
    }
    public Ctp(Element xmlProfile){
        super(xmlProfile);
        mocId = Integer.valueOf(xmlProfile.getChild("ctp").getAttributeValue("mocid")).intValue();
        mocName = xmlProfile.getChildTextTrim("ctp");
    }
    /**
     * Fourteen placeholders; nRateId comes before nCityId and the list ends at nNeId.
     */
    public static final String insertCtpSql = "insert into tCtpInstant(nMoiId,nMocId,cMoiName,nFMoiId,nState,dModifyTime,Pos_X,Pos_Y,Type,Disp_Name,DevType,nRateId,nCityId,nNeId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
}
