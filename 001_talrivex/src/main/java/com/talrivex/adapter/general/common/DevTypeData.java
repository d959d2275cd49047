/*
 * Holds one device type's settings and report definitions, and matches incoming text against those
 * reports. Settings come from a joined database query or from a device_<id>.xml file under a given
 * path. getReportClass then fills vecReportData from the same source. analyseTextData tries the
 * reports in order and wraps the first match. On the file path, an MOChangeInterface
 * implementation is created by reflection and given to every report.
 */
package com.talrivex.adapter.general.common;

import com.talrivex.adapter.common.SimpleDBBroker;
import com.talrivex.adapter.general.common.textdata.XMLTextData;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DevTypeData {

  private String devName;
  private String startFlag;
  private String endFlag;
  private boolean containStart;
  private boolean containEnd;
  private int mocId;
  private String mocName;
  private int devTypeId;
  private Vector vecReportData;
  private SimpleDBBroker dbBroker;
  /**
   * Set only from the file's textType. The database path leaves it at 0, which equals TEXT_TYPE.
   */
  private int devTextType;
  public static int TEXT_TYPE = 0;
  public static int XML_TYPE = 1;
  private MOChangeInterface moChange;
  private Element rootElement;

  /*构造函数从数据库或设备配置文件中生成设备数据内容
   */
  public DevTypeData(int devTypeId, boolean queryDB, String path) throws
      Exception {
    try {
      setDevTypeId(devTypeId);
      // Only the first result row is used; with no rows, result[0] throws and the exception
      // reaches the caller. The contain flags are true for any text other than "0".
      if (queryDB) {
        dbBroker = new SimpleDBBroker();
        String sql =
            new StringBuffer().append(
                "select tree.cMocSourceName,info.cStart,info.cEnd,info.nMocId,moc.cMocName,info.isContainStart,info.isContainEnd  ").
            append("from tDevTypeInfo info,tMocTree tree,tObjectClass moc  ").
            append("where tree.nIncludeSubType =").append(devTypeId).
            append("   and info.nDevTypeId =").append(devTypeId).
            append("   and info.nMocId = moc.nMocId").toString();
        String[][] result = dbBroker.getResultArray(sql);
        setDevName(result[0][0]);
        setStartFlag(result[0][1]);
        setEndFlag(result[0][2]);
        setMocId(Integer.parseInt(result[0][3]));
        setMocName(result[0][4]);
        setContainStart(result[0][5].equals("0") ? false : true);
        setContainEnd(result[0][6].equals("0") ? false : true);
      }
      else {
        // The file path is path + "/device_" + id + ".xml": path "conf" and id 7 give
        // "conf/device_7.xml". Contain flags are true only for the exact text "true". textType
        // "XML" selects XML_TYPE; any other value selects TEXT_TYPE.
        SAXBuilder sb = new SAXBuilder();
        rootElement = sb.build(new File(new StringBuffer().append(path).append("/device_").
                          append(devTypeId).append(".xml")
                          .toString())).getRootElement();
        setDevName(rootElement.getChild("devName").getText());
        setStartFlag(rootElement.getChild("start").getText());
        setEndFlag(rootElement.getChild("end").getText());
        setMocId(Integer.parseInt(rootElement.getChild("mocId").getText()));
        setMocName(rootElement.getChild("mocName").getText());
        setContainStart(rootElement.getChild("containStart").getText().equals(
            "true") ? true : false);
        setContainEnd(rootElement.getChild("containEnd").getText().equals("true") ?  true : false);
        setDevTextType(rootElement.getChild("textType").getText().equals("XML") ?
                       XML_TYPE : TEXT_TYPE);
        this.setMoChangeClass(rootElement.getChild("moChange"));
      }
      // Runs after either branch, because the file path needs rootElement and moChange already set
      // when it builds reports.
      this.getReportClass(queryDB);
    }
    catch (Exception e) {
      throw e;
    }

  }

  /**
   * Pass queryDB as true here. With false, getReportClass reads rootElement, which this
   * constructor does not set.
   */
  public DevTypeData(String devName, int devTypeId, String cStart, String cEnd,
                     int nMocId, String cMocName,boolean containStart ,boolean containEnd,boolean queryDB) {
    this.setDevName(devName);
    this.setDevTypeId(devTypeId);
    this.setEndFlag(cEnd);
    this.setMocId(nMocId);
    this.setMocName(cMocName);
    this.setStartFlag(cStart);
    this.setContainEnd(containEnd);
    this.setContainStart(containStart);
    this.dbBroker = new SimpleDBBroker();
    this.getReportClass(queryDB);
  }
  /**
   * Creates the class named by the class child, using the first constructor that getConstructors
   * returns, with no arguments. Then the whole element goes to setChangePara. If the class does
   * not implement MOChangeInterface, or that constructor needs parameters, this throws.
   */
  public void setMoChangeClass(Element moChangeEle)throws Exception{
    String className = moChangeEle.getChild("class").getText();
    Object[] initParameter = new Object[0];
    Class cClass = Class.forName(className);
    Constructor[] cConstructors = cClass.getConstructors();
    try{
      moChange = (MOChangeInterface)cConstructors[0].newInstance(initParameter);
      moChange.setChangePara(moChangeEle);
    }
    catch(Exception e){
      throw e;
    }
  }


  /**
   * Rebuilds vecReportData from scratch. The file path makes one ReportData per Report child. The
   * database path makes one per tReportInfo row for this device type and parses every listed
   * column except the name as an int. On a query or parse error it prints the trace and keeps the
   * rows added so far.
   */
  private void getReportClass(boolean queryDB) {
    vecReportData = new Vector();
    if (!queryDB) {
      List list = rootElement.getChildren("Report");
      for (int i = 0; i < list.size(); i++) {
        Element ele = (Element) list.get(i);
        ReportData rptData = new ReportData(ele, this.getDevTypeId());
        rptData.setMoChangeClass(moChange);
        vecReportData.addElement(rptData);
      }
      return;
    }
    String sql = new StringBuffer().append(
        "select nReportId,cReportName,nPriLevel,nKeyRelate,nFilter, nDb,nType,tTemplet  ").
        append("from tReportInfo  ").
        append("where nDevTypeId=").append(this.getDevTypeId()).toString();
    try {
      String[][] array = dbBroker.getResultArray(sql);
      for (int i = 0; i < array.length; i++) {
        ReportData rptData = new ReportData(Integer.parseInt(array[i][0]),
                                            array[i][1],
                                            Integer.parseInt(array[i][2]),
                                            Integer.parseInt(array[i][3]),
                                            Integer.parseInt(array[i][4]),
                                            Integer.parseInt(array[i][5]),
                                            this.getDevTypeId(),
                                            Integer.parseInt(array[i][6]));
        vecReportData.addElement(rptData);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null if no report matches. A report whose check or analysis throws is skipped, and the
   * next one is tried. A match gets an nmsname child holding devName and is wrapped in
   * ReportResult with sType="alarm" and isSend="true".
   */
  public Element analyseTextData(XMLTextData textData, Logger logger) throws
      Exception {
    for (int i = 0; i < vecReportData.size(); i++) {
      ReportData rptData = (ReportData)vecReportData.elementAt(i);
      try {
        boolean match = rptData.isReport(textData, logger);
        if (match) {
          Element ele = rptData.analyseTextData(textData, logger);
          ele.addContent(new Element("nmsname").setText(this.getDevName()));
          Element reportEle = new Element("ReportResult");
          reportEle.setAttribute("sType","alarm");
          reportEle.setAttribute("isSend","true");
          reportEle.addContent(ele);
          return reportEle;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        continue;

      }
    }
    return null;
  }

	/**
	 * A null flag matches every line. Otherwise the line matches if it contains any ';'-separated
	 * piece: "BEGIN;START" matches "** START **". An empty piece, as in "A;;B", also matches every
	 * line, since indexOf("") is 0.
	 */
	public boolean isStart(String line){
		if(this.getStartFlag() == null ){
			return true;
		}
		String[] array = this.getStartFlag().split(";");
		for(int i=0; i < array.length; i++){
			if(line.indexOf(array[i])!= -1){
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same matching rule as isStart, applied to the end flag.
	 */
	public boolean isEnd(String line){
		if(this.getEndFlag() == null ){
			return true;
		}
		String[] array = this.getEndFlag().split(";");
		for(int i=0; i < array.length; i++){
			if(line.indexOf(array[i])!= -1){
				return true;
			}
		}
		return false;	}


	public static void main(String[] args) {

  }

  public String getDevName() {
    return devName;
  }

  public void setDevName(String devName) {
    this.devName = devName;
  }

  public int getDevTypeId() {
    return devTypeId;
  }

  public void setDevTypeId(int devTypeId) {
    this.devTypeId = devTypeId;
  }

  public String getStartFlag() {
    return startFlag;
  }

  public void setStartFlag(String startFlag) {
    this.startFlag = startFlag;
  }

  public String getEndFlag() {
    return endFlag;
  }

  public void setEndFlag(String endFlag) {
    this.endFlag = endFlag;
  }

  public int getMocId() {
    return mocId;
  }

  public void setMocId(int mocId) {
    this.mocId = mocId;
  }

  public String getMocName() {
    return mocName;
  }

  public void setMocName(String mocName) {
    this.mocName = mocName;
  }

  public void setContainEnd(boolean containEnd) {
    this.containEnd = containEnd;
  }

  public boolean isContainEnd() {
    return containEnd;
  }

  public boolean isContainStart() {
    return containStart;
  }

  public void setContainStart(boolean containStart) {
    this.containStart = containStart;
  }

  public int getDevTextType() {
    return devTextType;
  }

  public void setDevTextType(int devTextType) {
    this.devTextType = devTextType;
  }
}
