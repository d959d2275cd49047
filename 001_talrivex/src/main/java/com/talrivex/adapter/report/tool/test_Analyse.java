/*
 * Runs the analysis handler once against a local XML file. The constructor prepares configuration,
 * builds a TeleStar_Handle that reports back to this object, reads Mach, NeName and Report from
 * test/test_Analyse.xml, and passes them to analyse. Results arrive in onEvent and are logged.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.TeleStar.TeleStar_Handle;
import com.talrivex.common.InmsEvent;
import com.talrivex.utility.TinyTools;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class test_Analyse implements DynHandleListener{
	TeleStar_Handle collect;
	String moiPrefix;
    public test_Analyse(){
    	InitConfigForTest initForTest = new InitConfigForTest();
    	try{
        	initForTest.createConfigEle(null);
            initForTest.initProcess();
            // This instance is passed in as the DynHandleListener, so Element results reported by
            // the handler reach onEvent(Element, String) below.
            collect = new TeleStar_Handle(null,initForTest.getTempManager(),this);
            moiPrefix = initForTest.getMoiPrefix();
    		SAXBuilder sb = new SAXBuilder();                       // 需要jdom lib
            Element ele = sb.build(new File("test/test_Analyse.xml")).getRootElement();
            DebugLogWriter.write("report is "+ele.getChild("Report").getText());
            // Non-blank Report text is passed as it is. Otherwise the report is treated as nested
            // XML, and its first child element is serialized instead.
            if(ele.getChild("Report").getText()!=null&&ele.getChild("Report").getText().trim().length()!=0){
            	DebugLogWriter.write("2");
            	String mach = ele.getChild("Mach").getText();
            	String neName = ele.getChild("NeName").getText();
            	String report = ele.getChild("Report").getText();
            	collect.analyse(mach,neName,report);
            }else{
            	DebugLogWriter.write("1");
            	// If Report has neither text nor a child element, get(0) throws, and the catch
            	// below only prints the trace.
            	collect.analyse(ele.getChild("Mach").getText(),ele.getChild("NeName").getText(),TinyTools.ElementToString((Element)ele.getChild("Report").getChildren().get(0),""));
            }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    public static void main(String args[]){

        new test_Analyse();

    }

	public void collectEnd(int count) {
		
	}

	public void onEvent(InmsEvent event) {
		
	}

	public void onEvent(Element result, String sNe) {
		DebugLogWriter.write("get result");
		DebugLogWriter.write(TinyTools.ElementToString(result,""));
	}

	public void onException(Exception e) {
		e.printStackTrace();
	}
}
