/*
 * Locates a value inside a JDOM tree by a path taken from configuration, then reads or writes it
 * either as element text or as a named attribute of the last element. The path is stored as pairs
 * of name and index. setData binds the data element and clears the cached target. getValue always
 * walks the path without creating nodes, while setValue walks it with creation only when nothing
 * is cached. getLocationEle and getEle do the walking.
 */
package com.talrivex.adapter.general.common;

import java.util.List;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/** 
 * <p>Description: xml 格式数据定位类</p> 
 */

public class XMLLocation {
  
  String attributeName = null;//保存属性名称
  
  /**
   * Each row holds an element name and its child index as text, e.g. {"alarm","0"},{"item","2"}.
   */
  String locationArray[][];
  
  Element dataElement;
  
  Element valueElement;

  /**
   * 根据jdom Element 分析出对应的XMLLocation
   * @param ele Element
   */
  public XMLLocation(Element ele) {
    // Each child of the config element is one path step. Its name is the element name, and its
    // optional index attribute picks among same-named siblings, defaulting to 0. Only the last
    // step's attributeName is used.
    List list = ele.getChildren();
    if(list == null || list.size() == 0){
    	attributeName = null;
        locationArray = new String[0][2];
    	return ;
    }
    
    Element lastEle = (Element)list.get(list.size() - 1);
    
    if(lastEle.getAttribute("attributeName") == null){
    	attributeName = null;
    }else{
    	attributeName = lastEle.getAttributeValue("attributeName");
    }
    
    locationArray = new String[list.size()][2];
    for (int i = 0; i < locationArray.length; i++) {
      Element e = (Element) list.get(i);
      locationArray[i] = new String[2];
      locationArray[i][0] = e.getName();
      locationArray[i][1] = "0";
      if (e.getAttribute("index") != null) {
        locationArray[i][1] = e.getAttributeValue("index");
      }
    }
  }

  /**
   * 设置需要定位的对象
   * @param data Element
   */
  public void setData(Element data){
    this.dataElement = data;
    // 新数据需要重新定位
    this.valueElement = null;
  }

  /**
   * 将value 设置到需要定位的类中
   * @param value String
   * @throws Exception 
   */
  public void setValue(String value) throws Exception{
	// The target is looked up only if no earlier getValue or setValue on this data has cached it,
	// since setData clears the cache. Missing steps are created.
	if(valueElement == null){
	      valueElement = this.getLocationEle(dataElement, true);
	}
	if(this.attributeName == null){
      valueElement.setText(value);
	}else{
		// An existing attribute is only overwritten, never added. A missing one raises an
		// exception that prints the path and the data.
		if(valueElement.getAttribute(attributeName) == null){
			XMLOutputter outter = new XMLOutputter();
			outter.setEncoding("gb2312");
			throw new Exception("XML模板 与数据格式不符 ,数据中找不到指定的属性名\n 模板定义："+this.getLocationString()
		                                    +"\n 数据： "+ outter.outputString(dataElement)+"\n");
		}
		valueElement.setAttribute(this.attributeName, value);
	}
  }
  
  private String getLocationString(){
	  StringBuffer sb = new StringBuffer();
	  for(int i = 0 ;i < locationArray.length ; i++){
		  // Produces text like alarm:0-item:2 for error messages.
		  sb.append(locationArray[i][0]+":"+locationArray[i][1]);
		  if(i != locationArray.length -1){
			  sb.append("-");
		  }
       }

	  return sb.toString();
  }

  /**
   * 获取需要定位对象的值
   * @return String
   * @throws Exception 
   */
  public String getValue() throws Exception{
    valueElement = this.getLocationEle(dataElement, false);
      
    if(this.attributeName == null){
      return valueElement.getText();
    }else{
    	if(valueElement.getAttribute(attributeName) == null){
    		XMLOutputter outter = new XMLOutputter();
			outter.setEncoding("gb2312");
			throw new Exception("XML模板 与数据格式不符 ,数据中找不到指定的属性名\n 模板定义："+this.getLocationString()
                    +"\n 数据： "+ outter.outputString(dataElement)+"\n");
    	}
    	return valueElement.getAttributeValue(this.attributeName);
    }
  }

  /**
   * 获取数据定位的最后一层的对象
   * @param data Element
   * @param append boolean
   * @throws Exception 
   * @return Element
   */
  public Element getLocationEle(Element data, boolean append) throws Exception {
    // An empty path yields null.
    if(locationArray.length == 0){
      return null;
    }
	Element ele = data;
	// The first step has to match the root name. If it does not, an exception is thrown.
	if(!ele.getName().equals(locationArray[0][0])){
		// 格式不正确
		XMLOutputter outter = new XMLOutputter();
		outter.setEncoding("gb2312");
		throw new Exception("XML模板 "+ this.getLocationString()+
            " 与数据格式不符 " + outter.outputString(data));
	}
	// The first step only checks the root name, so its index is ignored. Each later step descends
	// one level.
	for (int i = 1; i < locationArray.length; i++) {
	  ele = getEle(Integer.parseInt(locationArray[i][1]),
	                       locationArray[i][0], ele, append);
	  if (ele == null) {
	      XMLOutputter outter = new XMLOutputter();
		  outter.setEncoding("gb2312");
	      throw new Exception("XML模板 "+ this.getLocationString()+
            " 与数据格式不符 " + outter.outputString(data));
	  }
	}
	return ele;
  }
  
  /**
   * 获取子元素
   * @param index int
   * @param name String
   * @param data Element
   * @param append boolean
   * @return Element
   */
  private Element getEle(int index, String name, Element data, boolean append) {
    List list = data.getChildren(name);
    if (list != null && list.size() > index) {
      return (Element) list.get(index);
    }else{
      if(append){
        Element e = new Element(name);
        
        // Pads with new children until the requested index exists. Example: with one existing
        // "item" and index 3, the loop adds three items at i = 1, 2 and 3, then returns the last
        // one, now at position 3.
        for(int i = list.size(); i <= index; i++){
          data.addContent(e);
          if(i < index){
            e = new Element(name);
          }
        }
        
        return e;
      }else{
        return null;
      }
    }
  }
}
