/*
 * For each listed switch type, walks every report template and makes its alarm section carry an
 * origSeverity value element that duplicates perceivedSeverity. Templates are read through one
 * TempManager opened on Templet.jar, edited in memory, and written back with saveElement. Any
 * exception from changeMach ends the whole run, so the remaining types are skipped.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.config.TempData;
import com.talrivex.utility.TinyTools;

import java.util.List;

import org.jdom.Element;

public class ChangeTemplet {
    TempManager tempManager;
    public ChangeTemplet() {
        try {
            tempManager = new TempManager("Templet.jar",true);
            String[] array = new String[]{"CC08","S1240","DMS100","F150","EWSD","HUAWEI AN","UT AN","UT CORE","UT WIRELESS"};
            for(int i=0;i<array.length;i++){
                changeMach(array[i]);
                DebugLogWriter.write("\u4fee\u6539"+array[i]+"\u7ed3\u675f");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    
    public void changeMach(String mach) throws Exception{
        // "all" selects every report of the type, and each list entry's sReportName attribute
        // names the template to load.
        List reportList = tempManager.getMachSelectReportList(mach,"all");
        for(int i=0;i<reportList.size();i++){
            String reportName = ((Element)reportList.get(i)).getAttributeValue("sReportName");
            Element reportEle = tempManager.getSelectTemp(mach,reportName);
            List valueList = reportEle.getChild("alarm").getChildren("ValueElement");
            Element origSeverityEle = null;
            Element severityEle = null;
            for(int j=0;j<valueList.size();j++){
                Element ele = (Element) valueList.get(j);
                // If several entries share a name, the last one found is kept.
                if(ele.getChild("Name").getText().equals("origSeverity")){
                    origSeverityEle = ele;
                }
                if(ele.getChild("Name").getText().equals("perceivedSeverity")){
                    severityEle = ele;
                }
            }
            if(severityEle!=null){
                if(origSeverityEle==null){
                    // The copy is renamed, so perceivedSeverity itself stays unchanged.
                    origSeverityEle = TinyTools.getCopyElement(severityEle);
                    origSeverityEle.getChild("Name").setText("origSeverity");
                    reportEle.getChild("alarm").addContent(origSeverityEle);
                }else{
                    // The existing origSeverity is removed before the fresh copy is added, so a
                    // rerun refreshes it instead of adding another.
                    reportEle.getChild("alarm").removeContent(origSeverityEle);
                    origSeverityEle = TinyTools.getCopyElement(severityEle);
                    origSeverityEle.getChild("Name").setText("origSeverity");
                    reportEle.getChild("alarm").addContent(origSeverityEle);
                }
                tempManager.saveElement(TempData.getTempName(mach,reportName),reportEle);
                DebugLogWriter.write("\u4fee\u6539"+mach+","+reportName+"\u7ed3\u675f");
            }else{
                DebugLogWriter.write(mach+","+reportName+" \u62a5\u544a\u627e\u4e0d\u5230 perceivedSeverity");
            }
        }
    }
    public static void main(String[] args) {
        new ChangeTemplet();
    }
}
