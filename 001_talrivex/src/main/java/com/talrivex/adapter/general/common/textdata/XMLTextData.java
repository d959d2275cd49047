/*
 * Turns report text into a JDOM root element behind TextDataInterface and reports XML_TYPE.
 * setStringData prepends a GB2312 XML declaration to the trimmed input and parses it; setVecData
 * joins lines with newlines and reuses that path; getDataString serializes the stored element back
 * with GB2312 encoding. dataEle stays null until a parse succeeds, and a failed parse leaves the
 * previous element in place because the assignment is skipped.
 */
package com.talrivex.adapter.general.common.textdata;

import com.talrivex.adapter.general.common.DevTypeData;
import com.talrivex.adapter.general.common.TextDataInterface;

import java.io.StringReader;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: </p>
 * <p>Description: 用于原始报告为XML格式字符串的设备</p>
 */
public class XMLTextData implements TextDataInterface {

	//xml初始化时候的初始化串,jdom的xml元素

	private Element dataEle;



	public XMLTextData(){

	}
	public Element getData(){
		return this.dataEle;
	}

	/**
	 * 从字符串初始化，自动添加XML文件头，然后解析成jdom的xml元素
	 * @param str String
	 * @throws Exception
	 */
	public void setStringData(String str) throws Exception{
		//手动添加XML文件头，编码为GB2312
		try{
			// The input must be a bare element with no declaration of its own, since a second
			// declaration after this prefix makes the document ill-formed.
			str = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n"+str.trim();
			SAXBuilder sb = new SAXBuilder();
			// These three features stop the parser from fetching external entities or an external
			// DTD while building.
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			this.dataEle = sb.build(new StringReader(str)).getRootElement();
		}
		catch(Exception xe){
			// The wrapper copies the original stack trace but not the cause, and its message
			// carries the whole input, already including the added declaration.
			Exception e = new Exception("XMLTextData setStringData发生错误:"+xe.getMessage()+"\n str="+str+"\n");
			e.setStackTrace(xe.getStackTrace());
			throw e;
		}
	}
	/**
	 * 获取文本数据
	 * @return String
	 */
	public String getDataString(){
		XMLOutputter o=new XMLOutputter();
		o.setEncoding("gb2312");
		return o.outputString(this.dataEle);
	}

	public void setVecData(Vector vec) throws Exception{
		//把各行用换行符拼接成一个字符串再解析
		StringBuffer sb = new StringBuffer();
		for(int k=0;k<vec.size();k++){
			// Each element is cast to String, so the vector must hold only strings; an empty
			// vector leaves only the declaration, which has no root element and fails to parse.
			sb.append((String)vec.elementAt(k)+"\n");
		}
		setStringData(sb.toString());
	}
	/**
	 * 获取数据类型
	 * @return DevTypeData.XML_TYPE
	 * @see  DevTypeData.TEXT_TYPE
	 *    DevTypeData.XML_TYPE
	 */
	public int getTextType(){
		return DevTypeData.XML_TYPE;
	}



}
