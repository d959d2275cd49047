/*
 * Reads the Adapter element under Agent in config.xml from the working directory, builds a
 * GeneralAdapter, registers itself as its listener, then initialises and starts it with that
 * element. Each event's record element is printed to standard output as XML between two debug-log
 * marker lines, and adapter exceptions are logged with their message and stack trace.
 */
package com.talrivex.adapter.general.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.general.handle.GeneralAdapter;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 用于测试通用采集的演示类
 */
public class testGeneralAdapter implements InmsEventListener {
    GeneralAdapter adapter;
    public testGeneralAdapter() {
        try{
            SAXBuilder sb=new SAXBuilder();
            Element confEle=sb.build(new File("config.xml")).getRootElement().getChild("Agent").getChild("Adapter");
            adapter=new GeneralAdapter();
            // Registered before initHandle and startHandle, so the listener is already in place
            // when the adapter starts.
            adapter.setEventListener(this);
            adapter.initHandle(confEle);
            adapter.startHandle();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void onEvent(InmsEvent event) {
        try {
            DebugLogWriter.write("------------------result-----------------");
            XMLOutputter out=new XMLOutputter();
            out.setEncoding("gb2312");
            out.output(event.eleRecord,System.out);
            DebugLogWriter.write("\n------------------end-----------------");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onException(Exception e) {
        DebugLogWriter.write("Exception :"+e.getMessage());
        e.printStackTrace();
    }
    public static void main(String args[]){
        new testGeneralAdapter();
    }
}
