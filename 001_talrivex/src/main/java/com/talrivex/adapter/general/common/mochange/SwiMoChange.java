/*
 * Fills MO fields of an XML report from a template. setChangePara must run first, loading the
 * template named by TempletFile into a TempManager and a MachReport. changeMoData then reads
 * additionalText, EMSName and MOI from the data, asks MachReport for four values and writes them
 * back into the same element.
 */
package com.talrivex.adapter.general.common.mochange;

import com.talrivex.adapter.general.common.MOChangeInterface;
import com.talrivex.adapter.general.common.textdata.XMLTextData;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>Description: MO 相关信息转换类</p>
 */

public class SwiMoChange implements MOChangeInterface{
  TempManager tempManager;
  MachReport machReport;
  
  /**
   * 根据配置内容获取转换需要的设备信息
   * @param paraEle Element
   */
  public void setChangePara(Element paraEle)throws Exception
  {
    tempManager = new TempManager(paraEle.getChild("TempletFile").getText(), false);
    
    machReport  = new MachReport(tempManager);
  }
  
  /**
   * 转换MO相关信息
   * @param data XMLTextData
   * @param logger Logger
   */
  public void changeMoData(XMLTextData data, Logger logger) throws Exception
  {
    Element dataEle = data.getData();
    String detail   = dataEle.getChild("additionalText").getText();
    String mach     = dataEle.getChild("EMSName").getText();
    
    String office   = dataEle.getChild("MOI").getText();
    // Only the part before the first comma is kept, e.g. "A,B" becomes "A".
    if(office.indexOf(",") != -1){
      String array[] = office.split(",");
      office = array[0];
    }
    
    ReportContent rc = new ReportContent(detail);
    String valueNameArray[] = {"MOC","MOI","NMocId","neType"};
    
    // The office goes to the shared MachReport through setNe before analyseValue runs, so each
    // call sets it anew.
    this.machReport.setNe(office);
    
    String valueArray[] = machReport.analyseValue(rc, mach, logger, valueNameArray);
    
    
    // valueArray[i] belongs to valueNameArray[i]. Null entries leave the data unchanged, and a
    // child that does not exist yet is created.
    if(valueArray != null){
      for(int i = 0 ; i < valueArray.length ; i++){
        if(valueArray[i] != null){
          if(dataEle.getChild(valueNameArray[i]) != null){
            dataEle.getChild(valueNameArray[i]).setText(valueArray[i]);
          }else{
            dataEle.addContent(new Element(valueNameArray[i]).setText(valueArray[i]));
          }
        }
      }
    }
  }
}
