/*
 * Groups incoming text lines into reports, which are Vectors of lines, using the start and end
 * rules of the DevTypeData it is given, and hands finished reports to a consumer through a bounded
 * queue. addLine tracks whether a report is open; when one closes, addReport queues it, blocking
 * while the queue is full. fetchReport blocks until a report is queued. All three share the
 * buffer's monitor.
 */
package com.talrivex.adapter.general.handle;

import com.talrivex.adapter.general.common.DevTypeData;

import java.util.Vector;

public class TextDataBuffer {
  private DevTypeData devTypeData;

  private int maxCount = 100;
  
  private Vector vecData;

  private Vector vecReport;
  
  /**
   * True while a report is open, from a start line until its end line.
   */
  private boolean findStart;
  private int total;

  public  TextDataBuffer(DevTypeData devType) {
    devTypeData = devType;
    vecData = new Vector();
    vecReport = new Vector();
    total =0;
  }
  
  public void setMaxCount(int count){
    maxCount=count;
  }

  public synchronized void addLine(String str) {
    if (!findStart) {
      if (devTypeData.isStart(str)) {
        if (devTypeData.isContainStart()) {
          //此行需要记录
          vecReport.addElement(str);
        }
        findStart = true;
        // A line that matches both the start and the end rule closes a one-line report at once.
        if (devTypeData.getEndFlag() != null && devTypeData.isEnd(str)) {
          //结束
          addReport(vecReport);
          vecReport = new Vector();
          findStart = false;
        }
      }
    }
    else {
      // Without an end flag, each new start line closes the previous report and opens the next, so
      // the last report stays open until another start line arrives.
      if (devTypeData.getEndFlag() == null) {
        //如果结束标记为空，并且找到了头标记，那么以每个头标记作头
        if (devTypeData.isStart(str)) {
          addReport(vecReport);
          vecReport = new Vector();
          if (devTypeData.isContainStart())
            vecReport.addElement(str);
        }
        else {
          //此行需要记录
          vecReport.addElement(str);
        }
      }
      else if (devTypeData.isEnd(str)) {
        if (devTypeData.isContainEnd()) {
          //此行需要记录
          vecReport.addElement(str);
        }
        addReport(vecReport);
        vecReport = new Vector();
        findStart = false;
      }
      else {
        //此行需要记录
        vecReport.addElement(str);
      }
    }
  }

  public  synchronized  Vector fetchReport() {
    // Re-checks after every wake-up; an interrupt is ignored, so the caller keeps waiting.
    while (vecData.size() <= 0) {
      try {
        this.wait();
      }
      catch (InterruptedException e) {
      }
    }
    Vector inst = (Vector) vecData.elementAt(0);
    vecData.removeElementAt(0);
    if (vecData.size()<maxCount)
    this.notify();
    return inst;
  }
  
  private void addReport(Vector vec){
    // Blocks once maxCount reports are queued (100 unless setMaxCount changed it); wait releases
    // the lock so fetchReport can drain the queue.
    while (vecData.size() >= maxCount) {
      try {
        wait();
      }
      catch (InterruptedException e) {
      }
    }
    vecData.addElement(vec);
    total ++;
    this.notify();
  }

  /**
   * Counts every report ever queued and is not reduced by fetchReport, unlike getLeftCount.
   */
  public int getReportCount(){
    return total;
  }
  
  public int getLeftCount(){
    return vecData.size();
  }
}
