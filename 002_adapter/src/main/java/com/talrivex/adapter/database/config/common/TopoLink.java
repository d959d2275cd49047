/*
 * Describes a topology link between an A and a Z endpoint and writes it as one row of tMoiLink.
 * The constructor takes mocId and mocName from the link child of an XML profile, the NE moc name
 * from the node child, and fatherMoiId from Md5.getMD5 of the trimmed system text. The endpoint
 * and port setters store the value getMD5Id returns for each name. insertTMoiLink binds these
 * together with the room ids and data source in the column order of insertSql.
 */
package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import java.sql.PreparedStatement;

import org.jdom.Element;

/**
 * 链路对象
 * #aMoiName@String(a 端Mo Moi模型的名字(注意EMS中moiName必须唯一))
 * #zMoiName@String(z 端Mo Moi模型的名字(注意EMS中moiName必须唯一))
 * #aMoiroomId(a 端Mo Moi所属的机房ID)
 * #zMoiroomId(z 端Mo Moi所属的机房ID)
 * 
 */
public class TopoLink extends ManagerObjectInstant{
		
	/**
	 * The endpoint and port fields hold getMD5Id results, not the names passed to the setters;
	 * they stay empty strings until set.
	 */
	private String aMoiId="";
	private String zMoiId="";
	private String neMocName="";
	private String aPortId="";
	private String zPortId="";
	private String convertcharacterset = "";
	
	int dataSrc = 0;
	
	/**
	 * The room ids default to 0 because they have no initializer, and they are bound as they are
	 * when left unset.
	 */
	long aMoiRoomId,zMoiRoomId;
	
	public TopoLink(){}
	
	/**
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public TopoLink(Element xmlProfile){
		super(xmlProfile);
		
		//mocInfo
		String mocInfo_str = xmlProfile.getChild("link").getAttributeValue("mocid"); 
		mocId=Integer.valueOf(mocInfo_str);
		
		//mocName
		mocName=xmlProfile.getChildTextTrim("link");
		
		//neMocName
		neMocName = xmlProfile.getChildTextTrim("node");
		
		//fatherMoiId
       
        Md5 dm = new Md5();
        // The system child must exist: getChildTextTrim returns null for a missing child, and the
        // following trim call then throws NullPointerException.
        fatherMoiId= Md5.getMD5(xmlProfile.getChildTextTrim("system").trim());
        
        convertcharacterset = xmlProfile.getChildTextTrim("convertcharacterset");
	}
	
	/**
	 * 用于根据a端母体名称设置a端母体ID
	 * @param aMoiName,String
	 */
	public void setAMoiName(String aMoiName){		
		this.aMoiId=getMD5Id(aMoiName);
	}

	/**
	 * 获得a端母体ID
	 */
	public String getAMoiId(){
		return aMoiId;
	}
	
	/**
	 * 用于根据z端母体名称设置z端母体ID
	 * @param zMoiName,String
	 */
	public void setZMoiName(String zMoiName){
		this.zMoiId=getMD5Id(zMoiName);
	}

	/**
	 * 获得z端母体ID
	 */
	public String getZMoiId(){
		return zMoiId;
	}
	/**
	 * 用于设置网元mocname
	 * @param mocName,String
	 */
	public void setNeMocName(String mocName){		
		this.neMocName=mocName;
	}
	/**
	 * 获得网元mocname
	 */
	public String getNeMocName(){
		return this.neMocName;
	}
	
	
	
	/**
	 * 用于根据A端端口名称设置A端端口ID
	 * @param aPortMoiName,String
	 */
	public void setAPortMoiName(String aPortMoiName){		
		this.aPortId=getMD5Id(aPortMoiName);
	}

	/**
	 * 获得A端端口ID
	 */
	public String getAPortId(){
		return aPortId;
	}
	

	/**
	 * 用于根据z端端口名称设置z端端口ID
	 * @param zPortMoiName,String
	 */
	public void setZPortMoiName(String zPortMoiName){
		this.zPortId=getMD5Id(zPortMoiName);
	}

	/**
	 * 获得z端端口ID
	 */
	public String getZPortId(){
		return zPortId;
	}
	
	/**
	 * 用于设置数据来源
	 * @param dataStr
	 */
	public void setDataSrc(int dataStr){		
		this.dataSrc=dataStr;
	}
	/**
	 * 获取数据来源
	 */
	public int getDataStr(){
		return dataSrc;
	}
	
	/**
	 * 用于设置aMoiRoomId
	 * @param aMoiRoomId
	 */
	public void setAMoiRoomId(long aMoiRoomId){		
		this.aMoiRoomId=aMoiRoomId;
	}
	/**
	 * 获取aMoiRoomId
	 */
	public long getAMoiRoomId(){
		return aMoiRoomId;
	}
	
	/**
	 * 用于设置zMoiRoomId
	 * @param zMoiRoomId
	 */
	public void setZMoiRoomId(long zMoiRoomId){		
		this.zMoiRoomId=zMoiRoomId;
	}
	/**
	 * 获取zMoiRoomId
	 */
	public long getZMoiRoomId(){
		return zMoiRoomId;
	}
	
	
	/**
	 * The caller prepares pstmt from insertSql, and parameters 1 to 10 follow its column list. Any
	 * exception is printed and not rethrown, so the method returns normally even when the row was
	 * not inserted.
	 */
	public void insertTMoiLink(PreparedStatement pstmt){
		try {
			pstmt.setString(1, this.moiId);
			pstmt.setInt(2, this.mocId);
			pstmt.setString(3, aMoiId);
			pstmt.setString(4, zMoiId);
			pstmt.setString(5, aPortId);
			pstmt.setString(6, zPortId);
			pstmt.setInt(7, dataSrc);
			pstmt.setLong(8, dataDomain_Id);
			pstmt.setLong(9, aMoiRoomId);
			pstmt.setLong(10, zMoiRoomId);
			pstmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static String insertSql="insert into tMoiLink(nMoiId,nLinkMocId,nAMoiId,nZMoiId,nAPortId,nZPortId,nDataSrc,DataDomain_Id,nAMoiRoomId,nZMoiRoomId)" +
			" values(?,?,?,?,?,?,?,?,?,?)";
}
