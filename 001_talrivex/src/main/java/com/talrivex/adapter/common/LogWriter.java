/*
 * Appends text lines to a log file whose name embeds the current date, and opens a new file when
 * the date text changes. Config supplies path and a filename whose part between the first and last
 * '$' is a SimpleDateFormat pattern: "run$yyyy-MM-dd$.txt" gives prefix "run" and postfix ".txt".
 * Each write checks the date first, then appends the text plus "\n" and flushes, so each line
 * reaches the file at once. After a write error, the writer is reopened on the same name for the
 * next call.
 */
package com.talrivex.adapter.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Element;

public class LogWriter {
  String filename;
  private String path = "";
  private String fileNamePrefix = "";
  private String fileNamePostfix = "";
  private BufferedWriter bw = null;
  private String dateFormateStr = "";
  private String currentDate = "";

  public LogWriter() {
  }

  /**
   * If opening fails, bw stays null. The first write then throws inside its try block, and its
   * catch reopens the writer.
   */
  public LogWriter(Element config) {
    path = config.getChildTextTrim("path");
    filename = config.getChildTextTrim("filename");
    //filename中$之间的内容为格式为加入日志日期
    fileNamePrefix = filename.substring(0, filename.indexOf('$'));
    fileNamePostfix = filename.substring(filename.lastIndexOf('$') + 1);
    dateFormateStr = filename.substring(filename.indexOf('$') + 1,
                                        filename.lastIndexOf('$'));
    try {
      currentDate = dateFormate(dateFormateStr);
      filename = new StringBuffer().append(fileNamePrefix)
          .append(currentDate).append(fileNamePostfix).toString();
      bw = this.getBufferedWriter(path, filename);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void write(String text) {
    //如果是一天以后的日志,新建一个日志
    if (!currentDate.equals(dateFormate(dateFormateStr))) {
      currentDate = dateFormate(dateFormateStr);
      filename = new StringBuffer().append(fileNamePrefix).append(
          currentDate).append(fileNamePostfix).toString();
      bw = this.getBufferedWriter(path, filename);
    }
    try {
      bw.write(new StringBuffer().append(text).append("\n").toString());
      bw.flush();
    }
    catch (Exception e) {
      e.printStackTrace();
      filename = new StringBuffer().append(fileNamePrefix).append(
          currentDate).append(fileNamePostfix).toString();
      bw = this.getBufferedWriter(path, filename);
    }
  }

  public String getFileName() {
    return filename;
  }

  public String getPathFileName() {
    return new StringBuffer().append(path).append("/").append(filename).
        toString();
  }

  /**
   * FileWriter is opened in append mode, so a restart on the same day continues the existing file.
   * Returns null if the file cannot be opened.
   */
  private BufferedWriter getBufferedWriter(String path, String filename) {
    BufferedWriter bw = null;
    try {
      File f = new File(path, filename);
      FileWriter fw = new FileWriter(f, true);
      bw = new BufferedWriter(fw);
    }
    catch (Exception e) {
      bw = null;
      e.printStackTrace();
    }
    return bw;
  }

  private String dateFormate(String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    return sdf.format(new Date());
  }

}
