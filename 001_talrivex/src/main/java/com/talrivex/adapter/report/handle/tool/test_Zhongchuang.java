/*
 * Drives a DynRptHandle from an XML config and writes a numbered separator to ZhongChuang/test.txt
 * as each event arrives. testDynRptHandle registers this object as listener, passes the whole root
 * element to initHandle and calls startHandle on the calling thread. testFileCollect offers a
 * FileCollect path built from test.xml, though main uses only the DynRptHandle path.
 */
package com.talrivex.adapter.report.handle.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.DynRptHandle;
import com.talrivex.adapter.report.handle.FileCollect;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class test_Zhongchuang  extends Thread implements DynHandleListener ,InmsEventListener{
	PrintStream write;
	int count=0; //报告计数
  public test_Zhongchuang(){
      try{
    	
		// The ZhongChuang directory must already exist; otherwise the exception is printed and
		// write stays null, so onEvent's first println fails and only prints that error.
		write=new PrintStream(new FileOutputStream(new File("ZhongChuang/test.txt") ));

      }catch(Exception e){
        e.printStackTrace();
      }
  }

  public void testDynRptHandle(String fileName){
    try{
      SAXBuilder sb=new SAXBuilder();
      Element configEle=sb.build(new File(fileName)).getRootElement();
      EventSource  source=new DynRptHandle();
      source.setEventListener(this);
      source.initHandle(configEle);
      // startHandle runs on this thread, so "started" is logged only after it returns.
      source.startHandle();
      DebugLogWriter.write("started");
    }catch(Exception e){
      e.printStackTrace();
    }
  }


  public void testFileCollect() {
    try {
      SAXBuilder sb = new SAXBuilder();
      Element configEle = sb.build(new File("test.xml")).getRootElement();
      sb = new SAXBuilder();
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

  public void collectEnd(int count) {
  }

  /**
   * 收到当前数据事件
   * @param event InmsEvent 采集到的当前数据事件
   */
  public void onEvent(InmsEvent event) {
    try {
      // The separator goes to the file while the record itself goes to the debug log; count is
      // incremented only after both succeed, so a failed event keeps its number.
      write.println("\n——————————————报告"+count+"-----------------\n");
      DebugLogWriter.write(TinyTools.ElementToString(event.eleRecord,""));
      write.flush();
      count++;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 收到事件
   * @param ele Element 采集到的事件内容（xml格式）
   * @param sNeName String 收到此事件的网元名称.
   */
  public void onEvent(Element ele, String sNeName) {
      DebugLogWriter.write("in handle.onEvent");
  }

  /**
   * 引发异常事件
   * @param e Exception 引发的异常
   */
  public void onException(Exception e) {
	DebugLogWriter.write("in onException :"+e.getMessage());
	e.printStackTrace();
  }
  
  

  public static void main(String[] args){
    test_Zhongchuang test=new test_Zhongchuang();
    if (args.length==0){
      test.testDynRptHandle("test/zhongchuang_config.xml");
    }else{
	  // The 2 marks that a config path was given on the command line.
	  DebugLogWriter.write("2");
      test.testDynRptHandle(args[0]);
    }

  }

}
