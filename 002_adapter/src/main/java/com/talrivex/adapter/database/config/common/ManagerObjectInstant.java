/*
 * Models one managed-object row of tObjectInstant and is the base for the cs, csc, gw, ctp and
 * equipment objects built from XML profiles. The XML constructor reads the system name, device
 * type, target charset, version text, data domain and the MD5 flag. setMoiName then derives moiId
 * as the MD5 of the trimmed name, with the version appended when the flag is on. Rows are written
 * either by binding a statement the caller prepared from insertMoiSql, or as SQL text from
 * getInsertSql and getDeleteSql.
 */
package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import java.sql.PreparedStatement;
import java.util.Date;

import org.jdom.Element;

public class ManagerObjectInstant{



    /**
     * Stamps modifyTime with the current time in milliseconds; the XML constructor runs this first
     * through this().
     */
    public ManagerObjectInstant(){
    	Date date=new Date();
        this.modifyTime = date.getTime();
    }
    public ManagerObjectInstant(Element xmlProfile){
        this();
        systemName = xmlProfile.getChildTextTrim("system");
        // devtype must be an integer. A missing or non-numeric value throws NumberFormatException
        // out of the constructor, whereas domainid below has a fallback.
        devType = Integer.valueOf(xmlProfile.getChildTextTrim("devtype")).intValue();
        convertcharacterset = xmlProfile.getChildTextTrim("convertcharacterset");
    	source_Nms_Name = xmlProfile.getChildTextTrim("version");
        try{
        	// Falls back to 1010000 when domainid is missing or not a number.
        	dataDomain_Id=new Long(xmlProfile.getChildTextTrim("domainid")).longValue();	
        }catch(Exception e){      	
        	dataDomain_Id=1010000L;
        }
        try{
			// Only the exact text true turns the flag on. The flag is static, so each profile read
			// sets it for every instance, including ones already built.
			String tmp = xmlProfile.getChildTextTrim("isIncludeEms2Md5");
			if(tmp != null && tmp.equals("true")){
				this.isIncludeEms2Md5 = true;
			}else{
				this.isIncludeEms2Md5 = false;
			}
        }catch(Exception ex){
        	this.isIncludeEms2Md5 = false;
        }
    }

    public String getSystemName(){
        return systemName;
    }
    public void setMoiId(String moiId){
        this.moiId = moiId;
    }
    public String getMoiId(){
        return moiId;
    }
    public void setMocId(int mocId){
        this.mocId = mocId;
    }
    public int getMocId(){
        return mocId;
    }
    /**
     * Trims the name and then overwrites moiId with the MD5 of that name, with source_Nms_Name
     * appended when isIncludeEms2Md5 is on. For example, " NE-1 " with the flag on and version V2
     * hashes "NE-1V2". The version must therefore be set first, and a later setMoiId replaces the
     * derived id. A null name throws inside the try, is printed, and leaves moiName and moiId
     * unchanged.
     */
    public void setMoiName(String moiName){
        try
        {
        	this.moiName = moiName.trim();
        	StringBuffer buf = new StringBuffer(this.moiName);
        	if (isIncludeEms2Md5)
        		buf.append(source_Nms_Name);
        	this.moiId = Md5.getMD5(buf.toString());
        	buf = null;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    public String getMoiName(){
        return moiName;
    }
    public void setFatherMoiId(String fatherMoiId){
    	this.fatherMoiId = fatherMoiId;
    }
    public String getFatherMoiId(){
    	return fatherMoiId;
    }
    
    public void setMoiDispName(String moiDispName){
    	try
    	{
		   this.moiDispName = moiDispName;
		}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    public String getMoiDispName(){
    	return moiDispName;
    }
    public void setMoiType(String moiType){
    	try
    	{
		   this.moiType = moiType;
		}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    public String getMoiType(){
    	return moiType;
    }

    public void setMocName(String mocName){
        try
        {
        	this.mocName = mocName;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    public String getMocName(){
        
        return mocName;
    }
    
    public void setDevType(int devType){
        this.devType = devType;
    }
    public int getDevType(){
        return devType;
    }
    public void setCityId(int cityId){
        this.cityId = cityId;
    }
    public int getCityId(){
        return cityId;
    }
    public void setRateId(int rateId){
        this.rateId = rateId;
    }
    public int getRateId(){
        return rateId;
    }
    public void setNeMd5Id(String neMd5Id){
        this.neMd5Id = neMd5Id;
    }
    public String getNeMd5Id(){
        return neMd5Id;
    }
    
	public void setSource_Nms_Name(final String source_Nms_Name) {
		this.source_Nms_Name = source_Nms_Name;
	}
	public String getSource_Nms_Name() {
		return source_Nms_Name;
	}
	public void setDataDomain_Id(final long dataDomain_Id) {
		this.dataDomain_Id = dataDomain_Id;
	}
	public long getDataDomain_Id() {
		return dataDomain_Id;
	}

    /**
     * Binds the sixteen placeholders of insertMoiSql in column order and executes; the caller
     * prepares and closes the statement. Name, type, display name and source text are encoded as
     * GB2312 and decoded with convertcharacterset. A null among them or an unsupported charset
     * name throws, is printed with its message, and no row is written.
     */
    public void insertTObjectInstant(PreparedStatement pstmt){
        try{
	        pstmt.setString(1, moiId);
	        pstmt.setInt(2, mocId);
			pstmt.setString(3, new String(moiName.trim().getBytes("GB2312"),convertcharacterset));
	        pstmt.setString(4, fatherMoiId);
	        pstmt.setInt(5, state);
	        pstmt.setLong(6, modifyTime);
	        pstmt.setInt(7, 0);
	        pstmt.setInt(8, 0);
	        pstmt.setString(9, new String(moiType.getBytes("GB2312"),convertcharacterset));
			pstmt.setString(10, new String(moiDispName.getBytes("GB2312"),convertcharacterset));
	        pstmt.setInt(11, devType);
	        pstmt.setInt(12,cityId);
	        pstmt.setInt(13, rateId);
	        pstmt.setString(14, neMd5Id);
	        pstmt.setLong(15,dataDomain_Id);
	        pstmt.setString(16, new String(source_Nms_Name.trim().getBytes("GB2312"),convertcharacterset));
	        pstmt.execute();
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("insert into tObjectInstant exception:" + e.getMessage());
		}
    }

    public String toString(){
        StringBuffer buff = new StringBuffer();
        buff.append("ManagerObjectInstance [moiId:");
        buff.append(this.moiId);
        buff.append("; mocId:");
        buff.append(this.mocId);
        buff.append("; moiName:");
        buff.append(this.moiName);
        buff.append("; nfMoiId:");
        buff.append(this.fatherMoiId);
        buff.append("; moiDispName:");
        buff.append(this.moiDispName);
        buff.append("; moiType:");
        buff.append(this.moiType);
        buff.append("; nState:");
        buff.append(this.state);
        buff.append("; dModifyTime:");
        buff.append(this.modifyTime);
        buff.append(";devType:");
        buff.append(this.devType);
        buff.append(";cityId:");
        buff.append(this.cityId);
        buff.append(";rateId:");
        buff.append(this.rateId);
        buff.append(";neId:");
        buff.append(this.neMd5Id);
        buff.append(";dataDomain_Id:");
        buff.append(this.dataDomain_Id);
        buff.append(";source_Nms_Name:");
        buff.append(this.source_Nms_Name);
        buff.append("]\n");
        return buff.toString();
    }
    /**
     * Builds insert text with quotes doubled in every text value, so O'Neil becomes 'O''Neil' and
     * a null becomes 'null'. It lists fifteen columns without Source_Nms_Name, and it neither
     * trims nor recodes the name.
     */
    public String getInsertSql(){
    	
        String insert = "insert into tObjectInstant(nMoiId,nMocId,cMoiName,nFMoiId,nState,dModifyTime,Pos_X,Pos_Y" +
        ",Type,Disp_Name,DevType,nCityId,nRateId,nNeId,DataDomain_Id)" +
        " values('"+escapeSqlText(moiId)+"'," + mocId + ",'" + escapeSqlText(moiName) + "'" +
                    ",'" + escapeSqlText(fatherMoiId)+"',"+state+","+modifyTime+",0,0,'"+escapeSqlText(moiType)+"','"+escapeSqlText(moiDispName)+"'," +
                    devType+","+cityId+","+rateId+",'"+escapeSqlText(neMd5Id)+"',"+dataDomain_Id+")\n";
        return insert;
    }

    /**
     * Deletes by moiId alone, with quotes doubled, and ends the text with a newline.
     */
    public String getDeleteSql(){
        String delete ="delete from tObjectInstant where nMoiId='"+escapeSqlText(moiId)+"'\n";
        return delete;
    }

    private static String escapeSqlText(String value){
        return value == null ? null : value.replace("'", "''");
    }


    protected String moiId = "";
    protected int mocId = 0;
    protected String moiName = "";
    protected String mocName = "";
    protected String fatherMoiId = "";
    protected String moiDispName = "";
    protected String moiType = "";
    /**
     * state starts at 1 and has no setter here, so rows carry 1 unless a subclass assigns this
     * protected field.
     */
    protected int state = 1;
    protected long modifyTime = 0;
    protected int devType = 0;
    protected int cityId = 0;
    protected int rateId = 0;
    protected String neMd5Id = "";
    protected String systemName = "";
    protected String convertcharacterset="";
    protected String source_Nms_Name = "";
    /**
     * Objects built without a profile keep this default domain.
     */
    protected long dataDomain_Id = 101000;
    public static String insertMoiSql = "insert into tObjectInstant(nMoiId,nMocId,cMoiName,nFMoiId,nState,dModifyTime,Pos_X,Pos_Y,"+
            "Type,Disp_Name,DevType,nCityId,nRateId,nNeId,DataDomain_Id,Source_Nms_Name) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    protected static boolean isIncludeEms2Md5 = false;
    
    private String relateName;
    
    public String getRelating(){
        return relateName;
    }
    
    public void setRelating(String name){
        this.relateName = name;
    }
    
    public static String getInsertMoiSql(){
		return insertMoiSql;
	}
    
    /**
     * Computes the same hash that setMoiName would, but without trimming, so " NE-1 " and "NE-1"
     * give different ids here. Returns null for a null name.
     */
    public String getMD5Id(String moiName){
    	if (moiName == null)
    		return null;
    	StringBuffer buf = new StringBuffer(moiName);
    	if (isIncludeEms2Md5)
    		buf.append(source_Nms_Name);
    	return Md5.getMD5(buf.toString());
    }
    
}
