package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import org.jdom.Element;

/**
 * 局站对象
 * #stationId@int   　 : 局站编号
 * 
 */
public class Station extends ManagerObjectInstant{
		
	public Station(){}
	
	/**
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Station(Element xmlProfile){
		super(xmlProfile);

	         Md5 dm = new Md5(); 
			//mocId station
	         mocId=Integer.valueOf(xmlProfile.getChild("station").getAttributeValue("mocid")) ;
	         
	         //mocName station
	         mocName=xmlProfile.getChildTextTrim("station");
	         
	         //fatherMoiId system
	        fatherMoiId=Md5.getMD5(xmlProfile.getChildTextTrim("system").trim());
		

	}
	
	/**
	 * 用于设置stationId
	 * @param stationId,int
	 */
	public void setStationId(int stationId){
		this.stationId=stationId;
	}
	
	/**
	 * 获得stationId
	 */
	public int getStationId(){
		return stationId;
	}
	
		
	/**
	 * Zero is the default until setStationId is called.
	 */
	private int stationId=0;
	
		
	
}
