/*
 * Extends the grouping row with network element group settings read from an XML profile. These are
 * the class id and parent group id from the negrp element's attributes, a starting group id, a
 * specialty group id and the charset. The inherited insert and delete methods still read goiId,
 * fGoiId and goiName, not neGrpId, fatherGrpId or neGrpName.
 */
package com.talrivex.adapter.database.config.common;

import org.jdom.Element;

public class NeGroup extends GroupingInstant {
    public NeGroup(){
        super();
    }
    /**
     * Calls the no-argument parent constructor implicitly. Each Integer.valueOf throws
     * NumberFormatException on a missing or non-numeric value, and a missing negrp element throws
     * NullPointerException.
     */
    public NeGroup(Element xmlProfile){
        this.mocId = Integer.valueOf(xmlProfile.getChild("negrp").getAttributeValue("mocid")).intValue();
        this.fatherGrpId = Integer.valueOf(xmlProfile.getChild("negrp").getAttributeValue("fatherGrpId")).intValue();
        this.startGrpId = Integer.valueOf(xmlProfile.getChildTextTrim("startgrpid")).intValue();
        this.specialtyGoiId = Integer.valueOf(xmlProfile.getChildTextTrim("specialtyGoiId")).intValue();
        this.convertcharacterset = xmlProfile.getChildTextTrim("convertcharacterset");
    }
    public void setNeGrpId(int neGrpId){
        this.neGrpId = neGrpId;
    }
    public int getNeGrpId(){
        return neGrpId;
    }
    public void setStartGrpId(int startGrpId){
        this.startGrpId = startGrpId;
    }
    public int getStartGrpId(){
        return startGrpId;
    }
    public void setFatherGrpId(int fatherGrpId){
        this.fatherGrpId = fatherGrpId;
    }
    public int getFatherGrpId(){
        return this.fatherGrpId;
    }
    public void setSpecialtyGoiId(int specialtyGoiId){
        this.specialtyGoiId = specialtyGoiId;
    }
    public int getSpecialtyGoiId(){
        return specialtyGoiId;
    }
    public String getNeGrpName(){
        return neGrpName;
    }
    public void setNeGrpName(String neGrpName){
    	this.neGrpName = neGrpName;
    }
    public String toString(){
        StringBuffer buff = new StringBuffer();
        buff.append("NeGroup[neGrpId: ");
        buff.append(neGrpId);
        buff.append(";startGrpId:");
        buff.append(startGrpId);
        buff.append(";neGrpName:");
        buff.append(neGrpName);
        buff.append(";fatherGrpId:");
        buff.append(fatherGrpId);
        buff.append(";specialtyGoiId");
        buff.append(specialtyGoiId);
        // GroupingInstant has no toString of its own, so this appends Object's class name and hash
        // code.
        buff.append(super.toString());
        buff.append("]\n");
        return buff.toString();
    }

    /**
     * neGrpId, fatherGrpId and specialtyGoiId start at -1 until a setter or the profile supplies
     * them.
     */
    private int neGrpId = -1;
    private int startGrpId = 1;
    private int fatherGrpId = -1;
    private int specialtyGoiId = -1;
    private String neGrpName = "";
}
