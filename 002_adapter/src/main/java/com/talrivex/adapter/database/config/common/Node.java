package com.talrivex.adapter.database.config.common;

import com.talrivex.utility.Md5;

import org.jdom.Element;

/**
 * 网元(子网)对象
 * #nodeId@int   　  : 网元编号(作为该对象在EMS中的唯一标示)
 * #neTypeId@int     :网元类型id
 * 
 */
public class Node extends ManagerObjectInstant{
	
	/**
	 * -1 marks a node id that was never assigned; only the (int, Element) constructor or setNodeId
	 * replaces it.
	 */
	private int nodeId=-1;
	private int  neTypeId=-1;
	
	/**
	 * construct
	 */
	public Node(){}
	
	/** 
	 * construct
	 * @param xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Node(Element xmlProfile){
		super(xmlProfile);		

        Md5 md5 = new Md5(); 
		//mocId node
        mocId=Integer.valueOf(xmlProfile.getChild("node").getAttributeValue("mocid")) ;
            
        //mocName node
        mocName= xmlProfile.getChildTextTrim("node") ; 
            
        //fatherMoiId system
        fatherMoiId= Md5.getMD5(xmlProfile.getChildTextTrim("system").trim()) ;
	
		
	}
	
	/** 
	 * construct
	 * @param nodeId,integer  
	 * 　　　　xmlProfile,Element  contains xml profile.节点的xml描述配置对象
	 */
	public Node(int nodeId,Element xmlProfile){
		// The XML fields are filled first, and nodeId is set afterwards so this explicit id is the
		// one kept.
		this(xmlProfile);
		this.nodeId=nodeId;
	}
	
	
	
	/**
	 * 用于设置该对象在EMS中的唯一的编号
	 * @param nodeId,int
	 */
	public void setNodeId(int nodeId){
		this.nodeId=nodeId;
	}
	/**
	 * 用于设置该对象的网元类型id
	 * @param neTypeId,int
	 */
	public void setNeTypeId(int neTypeId){
		this.neTypeId=neTypeId;
	}
	
	/**
	 * 获得该对象在EMS中的唯一的编号
	 */
	public int getNodeId(){
		return this.nodeId;
	}
	
	
	
	public int getNeTypeId() {
		return neTypeId;
	}
	public String toString(){
		StringBuffer buff =new StringBuffer() ;
		buff.append("Node[nodeId: ") ;
		buff.append(this.nodeId) ;
		buff.append(";neTypeId:");
		buff.append(this.neTypeId);
		buff.append(super.toString()) ;
		
		buff.append("]\n") ;
		return buff.toString() ;
	}
}
