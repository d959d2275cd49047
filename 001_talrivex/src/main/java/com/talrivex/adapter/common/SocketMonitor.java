/*
 * Checks a file's length forever on its own thread, sleeping sleeptime (one hour by default) after
 * each check. If the length differs from the last check, the new length is stored and logged. If
 * it is unchanged, the listener is asked to reset its connection. A missing file reports length 0.
 */
package com.talrivex.adapter.common;

import java.io.File;

public class SocketMonitor extends Thread {

  long sleeptime = 60 * 60 * 1000;
  String filename = "";
  SocketListener listener;

  /**
   * Starts at -1, so the first check always counts as a change and does not trigger a reset.
   */
  long length = -1;

  public SocketMonitor() {
  }

  public void setSleepTime(long sleeptime) {
    this.sleeptime = sleeptime;
  }

  public void setFileName(String filename) {
    this.filename = filename;
  }

  public void setListener(SocketListener listener) {
    this.listener = listener;
  }

  public void run() {
    while (true) {
      File file = new File(filename);
      long len = file.length();
      if (len != length) {
        length = len;

        DebugLogWriter.write(new StringBuffer().append("len=").append(len).toString());
        DebugLogWriter.write(new StringBuffer().append("length=").append(len).toString());

        try {
          Thread.sleep(sleeptime);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        try {
          // Requires a listener to be set; otherwise this throws and is printed.
          listener.resetConnect();
          DebugLogWriter.write("文件没有发生变化，调用监听器的resetConnect方法");
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        try {
          Thread.sleep(sleeptime);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
