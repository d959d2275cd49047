/*
 * Describes one value rule from configuration. It reads a value at a source path in XML data, can
 * compare that value with a fixed one or convert it through StyleChange by a style name, and
 * writes the result to a destination path. setData must bind the data before isMatch,
 * getAnalyseValue or changeValue is used, because the locations read and write that data's
 * element.
 */
package com.talrivex.adapter.general.common;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.StyleChange;
import com.talrivex.adapter.common.printController;
import com.talrivex.adapter.general.common.textdata.XMLTextData;

import org.apache.log4j.Logger;
import org.jdom.Element;

/** 
 * <p>Description: xml 类型数据转换配置针及号码转换处理</p> 
 */

public class XMLChange {

  private XMLTextData textData;

  private XMLLocation srcLocation = null;

  private XMLLocation destLocation = null;

  private String changeWay;

  private String compareValue;

  /**
   * Without destLocation the destination is the same XMLLocation object as the source, so
   * changeValue writes back into the element it just read.
   */
  public XMLChange(Element changeEle) {
    srcLocation = new XMLLocation(changeEle.getChild("srcLocation"));
    if(changeEle.getChild("style") != null){
      this.setChangeWay(changeEle.getChild("style").getText());
    }

    if(changeEle.getChild("destLocation") != null){
      destLocation = new XMLLocation(changeEle.getChild("destLocation"));
    }else{
      destLocation = srcLocation;
    }

    if(changeEle.getChild("compareValue") != null){
      compareValue = changeEle.getChild("compareValue").getText();
    }else{
      compareValue = null;
    }
  }

  /** 是否关键字*/
  public boolean isKey(){
    // A rule counts as a key only when compareValue was configured.
    if(compareValue == null){
      return false;
    }else{
      return true;
    }
  }

  /** 设置需要转换的数据*/
  public void setData(XMLTextData textData){
    this.textData = textData;
    srcLocation.setData(textData.getData());
    destLocation.setData(textData.getData());
  }

  /** 是否符合条件*/
  public boolean isMatch()throws Exception{
    try{
      // Exact, case-sensitive string comparison against the value read at the source path.
      if(!compareValue.equals(this.getAnalyseValue())){
        return false;
      }else{
        return true;
      }
    }catch(Exception e){
      throw e;
    }
  }

  /** 获取转换之前的变量*/
  public String getAnalyseValue()throws Exception{
    try{
      return srcLocation.getValue();
    }catch(Exception e){
      throw e;
    }
  }

  /** 获取转换之后的值*/
  public String getChangeValue(Logger logger) throws Exception{
    String value = this.getAnalyseValue();

    // Without a style the source value passes through unchanged. The debug lines are written only
    // when printController.bPrint is set.
    if (getChangeWay() != null){
      if(printController.bPrint){
        DebugLogWriter.write("StyleChange:sStyle=" + getChangeWay() +
                             " sValue=" + value);
      }
      value = StyleChange.change(getChangeWay(), value, logger);
      if(printController.bPrint){
        DebugLogWriter.write("StyleChange完成");
      }
    }

    return value;
  }

  /** 转换内容*/
  public void changeValue(Logger logger) throws Exception{
    // getChangeValue reads through srcLocation first. When source and destination are the same
    // object, setValue reuses the element that the read located.
    String value = this.getChangeValue(logger);

    destLocation.setValue(value);
  }
  /**
   * @return the changeWay
   */
  public String getChangeWay() {
    return changeWay;
  }
  /**
   * @param changeWay 需要设置的 changeWay
   */
  public void setChangeWay(String changeWay) {
    this.changeWay = changeWay;
  }
  /**
   * @return the compareValue
   */
  public String getCompareValue() {
    return compareValue;
  }
  /**
   * @param value 需要设置的 compareValue
   */
  public void setCompareValue(String value) {
    this.compareValue = value;
  }
}
