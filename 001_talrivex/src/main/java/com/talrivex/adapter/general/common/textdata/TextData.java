/*
 * Holds a plain string as report data behind TextDataInterface and reports TEXT_TYPE, so later
 * parsing treats it as unstructured text; setStringData or setText store the string and
 * getDataString or getText return it unchanged.
 */
package com.talrivex.adapter.general.common.textdata;

import com.talrivex.adapter.general.common.DevTypeData;
import com.talrivex.adapter.general.common.TextDataInterface;

import java.util.Vector;

/**
 * <p>Title: </p>
 * <p>Description: 用于非收取对象和测试方便、自定义简单格式设备，例如短信猫，文本方式</p>
 */
/*
 * 把一段简单文本包装起来，对后面的适配器提供标准的 TextDataInterface 接口，以便解析。
 */
public class TextData implements TextDataInterface {

	//初始化时候的字符串

	private String text;
	public TextData(){

	}

	public void setStringData(String str) throws Exception{
		setText(str);
	}

	public void setVecData(Vector vec) throws Exception{


	}
	/**
	 * 获取文本数据
	 * @return String
	 */
	public String getDataString(){
		// Returns null until setStringData or setText has been called.
		return this.text;
	}

	/**
	 * 获取数据类型
	 * @return DevTypeData.TEXT_TYPE
	 * @see  DevTypeData.TEXT_TYPE
	 *    DevTypeData.XML_TYPE
	 */
	public int getTextType(){
		return DevTypeData.TEXT_TYPE;
	}

	public java.lang.String getText() {
		return text;
	}

	public void setText(java.lang.String text) {
		this.text = text;
	}

}
