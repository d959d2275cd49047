/*
 * Reuses the parent's file splitting but overrides analyse so that every report whose extracted
 * key equals one fixed value is kept. Matches are appended in reading order, with duplicates kept
 * and no sorting. main runs it over a fixed directory with one type's marker rules.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.adapter.report.handle.select.ValueElement;

import org.jdom.Element;

public class GetSomeReport extends GetCC08Repot {
    /**
     * Reports with other keys, or whose template yields no key child, are dropped; any exception
     * is printed.
     */
    public void analyse(ReportContent rc, ValueElement value,String mach) {
        try {
          Element result=new Element("result");
          value.analyse(result, rc,false);
          String number=result.getChild("key").getText();
          if(number.equals("00121")){
            Data d=new Data();
            d.number=number;
            d.setContent(rc);
            vNumber.addElement(d);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    public static void main(String[] args) {
        GetSomeReport getRepot=new GetSomeReport();
        String directory="C:/userB/analyseS1240/data/";
        String writeFile="C:/userB/analyseS1240/type/alm_S1240_All_00121.log";
        String tempFile="C:/userB/analyseS1240/S1240.xml";
        String mach="S1240";
        getRepot.GetReport(mach,directory,writeFile,tempFile);
  }
}
