/*
 * Holds one report rule for a device type and applies it to XML report data. A rule built from a
 * config element reads its key relation and name, and wraps each valueChange entry in an
 * XMLChange, keeping key entries and value entries in separate lists. isReport tests the key
 * entries against incoming data to decide whether the rule applies. analyseTextData then runs
 * every value entry and finally the MO converter installed by setMoChangeClass, so that setter
 * must be called first. Each call rebinds the shared XMLChange objects to the current data through
 * setData.
 */
package com.talrivex.adapter.general.common;

import com.talrivex.adapter.general.common.textdata.XMLTextData;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/** 
 * <p>Description: 上报信息</p> 
 */

public class ReportData {

  private int reportId;
  private String reportName;

  private int priLevel;
  private int keyRelate;
  private int filtFlag;
  private int dbFlag;

  private int devTypeId;
  private int dataType;

  static int HANDLE = 0; //转换上报
  static int FILT = 1; //过滤上报
  static int NOSEND = 2; //不转发上报
  static int AND_RELATION = 0; //and 关系
  static int OR_RELATION = 1; //or 关系
  static int INSERT_DB = 0; //需要插入数据库
  static int UN_INSERT_DB = 1; //不需要插入数据库
  static int XML_DATA_TYPE = 0; //XML格式数据
  static int TEXT_DATA_TYPE = 1; //text 格式数据

  MOChangeInterface moChange;

  Vector vecKeyChange;
  Vector vecChange;

  Logger logger;

  public ReportData(int reportId, String reportName, int priLevel, int keyRelate,
                    int filtFlag, int dbFlag, int devTypeId, int dataType) {
    this.setDbFlag(dbFlag);
    this.setDevTypeId(devTypeId);
    this.setFiltFlag(filtFlag);
    this.setKeyRelate(keyRelate);
    this.setPriLevel(priLevel);
    this.setReportId(reportId);
    this.setReportName(reportName);
    this.setDataType(dataType);
  }

  /**
   * Only the device type, key relation, name and data type come from here, so the report id,
   * priority, filter and database flags stay 0. Any keyRelation text other than exactly "and"
   * selects OR. Without a key child the key list stays null, which isReport treats as always
   * reporting.
   */
  public ReportData(Element ele, int devId){
    this.setDevTypeId(devId);
    this.setKeyRelate(ele.getChild("keyRelation").getText().equals("and") ? AND_RELATION : OR_RELATION);
    this.setReportName(ele.getChild("reportName").getText());
    this.setDataType(XML_DATA_TYPE);

    if(ele.getChild("key") != null){
      this.setKeyChangeEle(ele.getChild("key").getChildren("valueChange"));
    }
    this.setValueChangeEle(ele.getChildren("valueChange"));
  }

  /**
   * 设置上报转换信息
   * @param list List
   */
  public void setValueChangeEle(List list){
    // Replaces any earlier list rather than appending to it. Entries run in list order in
    // analyseTextData, so a later entry sees values written by an earlier one.
    vecChange =  new Vector();
    for(int i = 0 ; i < list.size() ; i++){
      XMLChange change = new XMLChange((Element)list.get(i));
      vecChange.addElement(change);
    }
  }

  /**
   * 设置上报关键字信息
   * @param list List
   */
  public void setKeyChangeEle(List list){
    vecKeyChange = new Vector();
    for(int i = 0 ; i < list.size() ; i++){
      XMLChange change = new XMLChange((Element)list.get(i));
      vecKeyChange.addElement(change);
    }
  }

  public void setMoChangeClass(MOChangeInterface moChange){
    this.moChange = moChange;
  }

  /**
   * With AND, the first failed key returns false and passing all keys returns true. With OR, the
   * first match returns true and no match returns false. Example: key A matches and key B fails;
   * AND returns false at B, while OR returns true at A. An absent or empty key list always
   * reports.
   */
  public boolean isReport(XMLTextData textData, Logger logger) throws Exception{
    if(vecKeyChange == null || vecKeyChange.size() ==0){
      return true;
    }

    for(int i = 0; i < vecKeyChange.size() ; i++){
      XMLChange change = (XMLChange)vecKeyChange.elementAt(i);
      change.setData(textData);
      if(!change.isMatch()){
        if(this.getKeyRelate() == AND_RELATION){
          return false;
        }
      }else{
        if(this.getKeyRelate() == OR_RELATION){
          return true;
        }
      }
    }

    if(this.getKeyRelate() == AND_RELATION){
      return true;
    }else{
      return false;
    }
  }

  /**
   * The cast means only XMLTextData is accepted. The value changes edit the element held by
   * textData before the MO converter runs, so the converter sees the converted values.
   */
  public Element analyseTextData(TextDataInterface textDataInteface, Logger logger) throws Exception{
    XMLTextData textData = (XMLTextData)textDataInteface;

    for(int i = 0 ; i < vecChange.size() ; i++){
      XMLChange change = (XMLChange)vecChange.elementAt(i);
      change.setData(textData);
      change.changeValue(logger);
    }

    moChange.changeMoData(textData, logger);

    return textData.getData();
  }
  public int getReportId() {
    return reportId;
  }

  public void setReportId(int reportId) {
    this.reportId = reportId;
  }

  public String getReportName() {
    return reportName;
  }

  public void setReportName(String reportName) {
    this.reportName = reportName;
  }

  public int getPriLevel() {
    return priLevel;
  }

  public void setPriLevel(int priLevel) {
    this.priLevel = priLevel;
  }

  public int getKeyRelate() {
    return keyRelate;
  }

  public void setKeyRelate(int keyRelate) {
    this.keyRelate = keyRelate;
  }

  public int getFiltFlag() {
    return filtFlag;
  }

  public void setFiltFlag(int filtFlag) {
    this.filtFlag = filtFlag;
  }

  public int getDbFlag() {
    return dbFlag;
  }

  public void setDbFlag(int dbFlag) {
    this.dbFlag = dbFlag;
  }

  public int getDevTypeId() {
    return devTypeId;
  }

  public void setDevTypeId(int devTypeId) {
    this.devTypeId = devTypeId;
  }

  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }
}
