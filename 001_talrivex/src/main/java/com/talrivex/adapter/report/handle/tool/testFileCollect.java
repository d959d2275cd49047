/*
 * Builds a FileCollect from test.xml and logs each report it passes back. The constructor does all
 * the work: it reads the template file name and wraps it in a TempManager. It then gives the
 * collector this object as listener along with the Connect element, and starts collecting.
 */
package com.talrivex.adapter.report.handle.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.FileCollect;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.TinyTools;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class testFileCollect implements InmsEventListener, DynHandleListener {

  public testFileCollect() {
    try {
      SAXBuilder sb = new SAXBuilder();
      Element configEle = sb.build(new File("test.xml")).getRootElement();
      sb = new SAXBuilder();
      // If the TempletFileName element is absent, getChild returns null and the resulting
      // NullPointerException is only printed.
      String tempName = configEle.getChild("TempletFileName").getText();
      TempManager tempManager = new TempManager(tempName);
      FileCollect fileCollect = new FileCollect(this);
      fileCollect.setTempManager(tempManager);
      fileCollect.setConfigEle(configEle.getChild("Connect"));
      fileCollect.startCollect();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Nothing is done when a collection pass ends.
   */
  public void collectEnd(int count) {
  }

  /**
   * 收到当前数据事件
   * @param event InmsEvent 采集到的当前数据事件
   */
  public void onEvent(InmsEvent event) {
    try {
      Element ele = event.getEleRecord();
      XMLOutputter outter = new XMLOutputter();
      outter.setEncoding("gb2312");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 发生异常事件
   * @param e Exception 异常事件
   */
  public void onException(Exception e) {
	DebugLogWriter.write("in onException :"+e.getMessage());
    e.printStackTrace();
  }

  /**
   * 收到事件
   * @param ele Element 采集到的事件内容（xml格式）
   * @param sNeName String 收到此事件的网元名称.
   */
  public void onEvent(Element ele, String sNeName) {
    try {
    	DebugLogWriter.write("get a report:"+sNeName);
    	DebugLogWriter.write(TinyTools.ElementToString(ele,""));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
  public static void main(String[] args) {
    // All work happens in the constructor, so creating the object runs the test.
    new testFileCollect();
  }

}
