/*
 * Describes one field of a command's result data and renders it as JDOM XML. generate always
 * builds a Field element with the type as an attribute and the name as text. generateMoc builds a
 * Moc element only when the MOC flag is set.
 */
package com.talrivex.adapter.report.resource;

import org.jdom.Element;

/**
 * 关于指令结果数据的描述类
 */
public class Field{
	String name; //字段的名称	
	String type; //字段的类型	
	boolean isMOC; //是否是moc中的字段信息	
	String mocName;//当MOC为真时，表示字段在mml定义中的moc名称
	
	/**
	 * Starts with no name, type or MOC name and the MOC flag off, so generateMoc returns null
	 * until the flag is set.
	 */
	public Field(){
		name = null;
		type = null;
		isMOC = false;
		mocName = null;
	} 
	
	public Field(String name, String type, boolean isMOC, String mocName){
		this.name = name;
		this.type = type;
		this.isMOC = isMOC;
		this.mocName = mocName;
	} 

    /**
	 * 生成xml元素
	 * 
	 * @return
	 *         <p>
	 *         Element
	 */
	public Element generate(){
		Element ele = new Element("Field");
		ele.setAttribute("type", type);
		ele.setText(name);
		return ele;
	} 

	/**
	 * 生成MOC定义的数据
	 * 
	 * @return
	 */
	public Element generateMoc(){
		if(isMOC){
			Element mocEle = new Element("Moc");
			mocEle.addContent(new Element("MocName").setText(mocName));
			mocEle.addContent(new Element("FieldName").setText(name));
			mocEle.addContent(new Element("FieldType").setText(type));
			return mocEle;
		}
		// Non-MOC fields yield null, so callers must check before adding the result to a parent
		// element.
		return null;
	} 

	public String getName(){ return this.name; }
	public String getType(){ return this.type; }
	public String getMocName(){ return this.mocName; }
	public boolean isIsMOC(){ return this.isMOC; }
	public void setIsMOC(boolean isMOC){ 
		this.isMOC = isMOC;
		// Clearing the flag also drops the MOC name, so turning it back on needs a new setMocName
		// call.
		if(!isMOC){
			mocName = null;
		}
	} 

	public void setMocName(String mocName){ this.mocName = mocName; }
	public void setName(String name){ this.name = name; }
	public void setType(String type){ this.type = type; }

}
