/*
 * Runs the dynamic report handler on testConfig.xml with itself as the event listener and prints
 * every reported record. The constructor registers the listener, initialises the handler with the
 * configuration root and then starts it. onEvent writes each event's record element to standard
 * output between marker lines, and onException logs the message and the stack trace.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.DynRptHandle;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class testReportAdapter implements InmsEventListener
{
    DynRptHandle adapter;
    public testReportAdapter()
    {
        try{
            SAXBuilder sb = new SAXBuilder();
            Element confEle = sb.build(new File("testConfig.xml")).getRootElement();
            adapter = new DynRptHandle();
            // The listener is registered before initHandle and startHandle, so it is in place
            // before the handler starts.
            adapter.setEventListener(this);
            adapter.initHandle(confEle);
            adapter.startHandle();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void onEvent(InmsEvent event){
        try{
            DebugLogWriter.write("------------------result-----------------");
            XMLOutputter out = new XMLOutputter();
            out.setEncoding("");
            out.output(event.eleRecord,System.out);
            DebugLogWriter.write("\n------------------end-----------------");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void onException(Exception e){
	DebugLogWriter.write("Exception :"+e.getMessage());
        e.printStackTrace();
    }
    public static void main(String[] args)
    {
        testReportAdapter re = new testReportAdapter();
        
    }
}
