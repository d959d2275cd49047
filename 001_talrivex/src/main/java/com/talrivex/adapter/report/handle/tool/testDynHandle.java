/*
 * Loads the adapter class named in an XML config, runs it, and logs each report it delivers along
 * with timing. The constructor records the start time. testDynRptHandle creates the class by
 * reflection, registers this object as its listener, initialises it with the Agent/Adapter element
 * and starts it on its own thread. onEvent then logs the elapsed time, the gap since the last
 * report and the report's content.
 */
package com.talrivex.adapter.report.handle.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class testDynHandle  extends Thread implements InmsEventListener{
	PrintStream write;
	int count=0; //报告计数
	/**
	 * starttime stays at construction time while currtime moves to each report's arrival, which
	 * gives the gap since the previous report.
	 */
	long currtime,starttime;
  public testDynHandle(){
   
      try{
			write=new PrintStream(new FileOutputStream(new File("test.txt") ));
				currtime=new Date().getTime();
				starttime=currtime;		
      }catch(Exception e){
        e.printStackTrace();
      }
  }

  public void testDynRptHandle(String fileName){
    try{
      SAXBuilder sb=new SAXBuilder();
      
      Element configEle=sb.build(new File(fileName)).getRootElement();
      
      
	DebugLogWriter.write("class:"+
	   ((configEle.getChild("Agent")).getChild("Adapter")).getAttributeValue("javaClass"));
      // The class needs a public no-argument constructor and must implement EventSource; otherwise
      // newInstance or the cast throws and the error is only printed.
      Class c=Class.forName(((configEle.getChild("Agent")).getChild("Adapter")).getAttributeValue("javaClass"));
    
      
      
      final EventSource source=(EventSource)c.newInstance();
     
      source.setEventListener(this);
      
      source.initHandle((configEle.getChild("Agent")).getChild("Adapter"));
      // Every collector but FileCollect loops in startHandle, so the handle runs on a thread of its own.
      new Thread(){ public void run(){ source.startHandle(); } }.start();
    }catch(Exception e){
      e.printStackTrace();
    }
  }


  public void onEvent(InmsEvent event){
    try{
	long l=new Date().getTime();
	count++;
	// Example: reports arriving 1000 ms and 1500 ms after start log a total of 1000 with a gap of
	// 1000, then a total of 1500 with a gap of 500.
	DebugLogWriter.write("一共经过 "+(l-starttime)+" 的时间内 接收 "+count+" 个报告，据前一个报告:"+(l-currtime));
	currtime=l;
	Element ele=event.eleRecord;
	Element moiEle=ele.getChild("alarm").getChild("MOI");
	if (moiEle== null ||  moiEle.getText().trim().length()==0 ){
		DebugLogWriter.write("moi is null");
		DebugLogWriter.write(TinyTools.ElementToString(ele,""));	
	}
	DebugLogWriter.write(TinyTools.ElementToString(ele,""));
	write.flush();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  public void onException(Exception e){
	DebugLogWriter.write("in onException :"+e.getMessage());
    e.printStackTrace();
  }
  

  public static void main(String[] args){
    testDynHandle test=new testDynHandle();
    if (args.length==0){
      test.testDynRptHandle("config.xml");
    }else
      test.testDynRptHandle(args[0]);

  }

}
