/*
 * Streams a fixed log file line by line into a ReportTextBuffer and prints each report the buffer
 * completes. All work runs in the constructor, which main triggers.
 */
package com.talrivex.adapter.report.handle.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.ReportTextBuffer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class testReportTextBuffer {
   
  public testReportTextBuffer() {
    try{
     
    String sStart="+++";
    String sEnd="++";
    int count=0;
    BufferedReader in =new BufferedReader(new FileReader(new File("2330_2004_7_25")));
    ReportTextBuffer buffer=new ReportTextBuffer(sStart,sEnd,
						 ReportTextBuffer.Top,
						 0,0);
    
    String str=in.readLine();
    while( str !=null){
      // A non-null result is treated as the lines of one finished report, so count numbers reports
      // rather than lines.
      Vector v=buffer.addLine(str);
      if ( v !=null){
        DebugLogWriter.write("第"+(count+1)+"个报告:");
        for (int i=0;i<v.size();i++){
          DebugLogWriter.write((String)v.elementAt(i));
        }
        count++;
      }
      str=in.readLine();
    }
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  public static void main(String[] args){
    testReportTextBuffer test= new testReportTextBuffer();
  }
  

  /**
   * Prints a label, then each element with its index, for example 0=first line.
   */
  private static void see(Vector v,String str) {
    DebugLogWriter.write(str);
    for (int i=0;i<v.size();i++){
      DebugLogWriter.write(i+"="+(String)v.elementAt(i));
    }
  }
}
