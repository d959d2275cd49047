/*
 * Splits the text files in a directory into reports using start and end marker lines that depend
 * on the mach value, extracts each report's key through a ValueElement built from an XML template,
 * and writes the reports with distinct keys to one output file in key order. GetReport loads the
 * template, opens the writer and calls readFile on every regular file. readFile gathers lines in
 * the shared vContent vector and hands each finished report to analyse, which skips keys already
 * seen and inserts new ones into vNumber in the order given by compareNumber. The fields in, rc,
 * vContent and vNumber are shared state across these calls, so one instance serves one run at a
 * time. GetInformationFromReport runs several templates over one file and writes one line of
 * name="value" pairs per report.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.adapter.report.handle.select.ValueElement;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class GetCC08Repot {
  /**
   * Reader for the file being split; every readFile call opens a new one.
   */
  LineNumberReader in;
  PrintWriter      writer;
  /**
   * Data entries with distinct keys, kept in ascending order as ranked by compareNumber.
   */
  Vector           vNumber   = new Vector();
  /**
   * Lines of the report being collected; an empty vector means no start line has been seen yet,
   * which is how the readers tell whether they are inside a report.
   */
  Vector           vContent  = new Vector();
  ReportContent    rc;
  Element          tempEle;
  String           sStart    = "START";
  String           sEnd      = "END";
  /**
   * Key extractor built from the template root; GetReport sets it before any analyse call uses it.
   */
  ValueElement     value;

  /**
   * mach selects the marker and ordering rules. A file is skipped when its bare name equals
   * writeFile. Each saved report is written after a header holding its 1-based position and its
   * key.
   */
  public void GetReport(String mach, String reportDirectory,
      String writeFile,String tempFile) {
    try {
      SAXBuilder sb = new SAXBuilder();
      tempEle = sb.build(new File(tempFile)).getRootElement();
      value=new ValueElement(tempEle);
      writer = new PrintWriter(
          new FileOutputStream(new File(writeFile)));
      File directory = new File(reportDirectory);
      // listFiles yields null when reportDirectory is not a readable directory; the exception this
      // raises in the loop is caught and printed below.
      File[] reportFile = directory.listFiles();
      for (int i = 0; i < reportFile.length; i++) {
        if (reportFile[i].getName().equals(writeFile))
          continue;
        if (reportFile[i].isFile()) {
          // Only this type takes the reader in which an end marker also opens the next report,
          // because its start and end markers are the same text.
          if (mach.equals("F150")) {
            readFile(mach, reportFile[i], true,true);
          } else {
            readFile(mach, reportFile[i], true,false);
          }
        }
      }
      // E.g. with keys 7 and 12 saved, header 1 with key 7 and its lines come first, then header 2
      // with key 12.
      for (int i = 0; i < vNumber.size(); i++) {
        Data d = (Data) vNumber.elementAt(i);
        writer.write("\n" + mach + "第" + (i + 1) + "个报告:" + d.number + "\n");
        writer.write((d.content));
      }
      writer.close();
      DebugLogWriter.write("at last  " + "一共" + vNumber.size() + "个报告");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Checks the last 24 characters of the trimmed line: positions 4 and 7 must be '-', 14 and 17
   * must be ':', and the final two characters must occur in the weekday list, e.g. a line ending
   * in the pattern dddd-dd-dd  hh:mm:ss  MO. Lines shorter than 24 characters never match.
   */
  private boolean isS1240Start(String line){
    line=line.trim();
    if(line.length()<24)
      return false;
    String str=line.substring(line.length()-24,line.length());
    if(!(isThisChar(str,4,'-')&&isThisChar(str,7,'-')
        &&isThisChar(str,14,':')&&isThisChar(str,17,':')))
      return false;
    if("MO TU WE TH FR SA SU".indexOf(str.substring(str.length()-2,str.length()))==-1)
      return false;
    return true;
  }

  private boolean isThisChar(String str,int id,char c) {
    if(str.charAt(id)==c)
      return true;
    return false;
  }

  /**
   * Returns whether str is a start line (start true) or an end line for mach; an unrecognised mach
   * always gives false, so no report is ever collected for it.
   */
  private boolean findStartEnd(String mach, String str, boolean start) {
    // Start is any line containing three plus signs; end is a line with the dashes-and-END marker.
    if (mach.equals("CC08")) {
      if (start) {
        if (str.indexOf("+++") != -1)
          return true;
        else
          return false;
      } else {
        if (str.indexOf("---    END") != -1)
          return true;
        else
          return false;
      }
    } else if (mach.equals("S1240")) {
      // Start uses the trailing timestamp check above; end is any of four report banner phrases.
      if (start) {
        return isS1240Start(str);
      } else {
        if (str.indexOf("       UNSOLICITED REP") != -1)
          return true;
        if (str.indexOf("LAST REPORT") != -1)
          return true;
        if (str.indexOf("UNSOLICITED REPORT") != -1)
          return true;
        if (str.indexOf("REPORT FOLLOW") != -1)
          return true;
        return false;
      }
    } else if (mach.equals("AXE10")) {
      if (start) {
        // A start line must hold both the padded WO text and PAGE; end is any line containing END.
        if (str.indexOf("WO      ") != -1 && str.indexOf("PAGE") != -1)
          return true;
        else
          return false;
      } else {
        if (str.indexOf("END") != -1)
          return true;
        else
          return false;
      }
    } else if (mach.equals("ztean")) {
      if (start) {
        if (str.indexOf("START") != -1)
          return true;
        else
          return false;
      } else {
        if (str.indexOf("END") != -1)
          return true;
        else
          return false;
      }
    } else if (mach.equals("F150")) {
      // Start and end share one marker, so each marker line closes the previous report and opens
      // the next.
      if (start) {
        if(str.indexOf("MSGNO.")!=-1)
          return true;
        else
          return false;
      } else {
        if(str.indexOf("MSGNO.")!=-1)
          return true;
        else
          return false;
      }
    }
    return false;
  }

  // a report ends where the next one starts; the end line belongs to the next report
  private void readFile(String mach, File file, boolean isAnalyse,boolean notEnd) {
    String str = null;
    if(notEnd){
    try {
        in = new LineNumberReader(new FileReader(file));
        str=in.readLine();

       while (str!=null) {
         if (vContent.size() == 0) {
          if (findStartEnd(mach, str, true))
            vContent.addElement(str);
        } else {
          if (str.trim().length() == 0){
            str=in.readLine();
            continue;
          }
            // The marker line is added after the flush, so it begins the next report: lines M1, a,
            // M2, b give reports [M1, a] and [M2, b].
            if (findStartEnd(mach, str, false)) {
              if (isAnalyse) {
                rc = new ReportContent(vContent);
                analyse(rc, value,mach);
              } else
                writeFile(vContent);
                vContent.removeAllElements();;
            }
            vContent.addElement(str);
        }
        str=in.readLine();
        }

      // Flushes the last report, which has no following marker to close it.
      if (vContent.size() != 0) {
        if (isAnalyse) {
          rc = new ReportContent(vContent);
          analyse(rc, value,mach);
        } else
          writeFile(vContent);
            vContent.removeAllElements();;
       }
      in.close();
   } catch (Exception e) {
      e.printStackTrace();
    }}else{
     readFile(mach,file,isAnalyse);
    }
}

  /**
   * The end line is added before the check, so it stays with the report it closes.
   */
  private void readFile(String mach, File file, boolean isAnalyse) {
    DebugLogWriter.write("read from "+file.getName());
    try {
      in = new LineNumberReader(new FileReader(file));
      String str = in.readLine();
      while (str != null) {
        if (vContent.size() == 0) {
          if (findStartEnd(mach, str, true))
            vContent.addElement(str);
        } else {
          if (str.trim().length() == 0){
            str = in.readLine();
            continue;
        }
          vContent.addElement(str);
          if(findStartEnd(mach, str, false)) {
            if (isAnalyse) {
              rc = new ReportContent(vContent);
              analyse(rc, value,mach);
            } else
              writeFile(vContent);
              vContent.removeAllElements();;
          }
        }
        str = in.readLine();
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes each line with a newline and a blank line after the report; reached only when isAnalyse
   * is false, and every shown caller passes true.
   */
  private void writeFile(Vector vec) {
    for (int i = 0; i < vec.size(); i++) {
      writer.write((String) vec.elementAt(i) + "\n");
    }
    writer.write("\n");
  }

  /**
   * Runs the template over the report into a fresh result element and reads its key child as the
   * report number. Only the first report with a given key is kept. A new entry goes before the
   * first entry that compareNumber ranks above it: keys [3, 9] and new key 5 give 3>5 false, 9>5
   * true, so 5 lands at index 1. A missing key child throws, and the report is dropped after the
   * trace is printed.
   */
  public void analyse(ReportContent rc, ValueElement value,String mach) {
    try {
      Element result=new Element("result");
      value.analyse(result, rc,false);
      String number=result.getChild("key").getText();
      boolean find=false;
      for(int i=0;i<vNumber.size();i++){
        Data d=(Data)vNumber.elementAt(i);
        if(d.number.equals(number)){
          find=true;
          break;
        }
      }
      if(!find){
        Data d=new Data();
        d.number=number;
        d.setContent(rc);
        boolean insert=false;
        for(int i=0;i<vNumber.size();i++){
          Data dd=(Data)vNumber.elementAt(i);
          if(compareNumber(mach,dd.number,d.number)){
            vNumber.insertElementAt(d,i);
            insert=true;
            break;
          }
        }
        if(!insert)
          vNumber.addElement(d);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True when str1 sorts after str2. One type compares as ints, and a non-numeric key throws out
   * to analyse's handler. Another strips leading zeros and compares as ints, falling back to
   * string order. The rest use String.compareTo. An unknown mach returns false, so new entries are
   * appended.
   */
  private boolean compareNumber(String mach,String str1,String str2){
    if(mach.equals("CC08")){
      return Integer.parseInt(str1)>Integer.parseInt(str2);
    }else if(mach.equals("S1240")){
      try{
        // E.g. 00121 compares as 121; a key with letters or too large for an int falls back to
        // lexicographic order.
        return Integer.parseInt(trimZero(str1))>Integer.parseInt(trimZero(str2));
      }catch(NumberFormatException e){
        if(str1.compareTo(str2)>0)
          return true;
        else
          return false;
      }
    }else if(mach.equals("AXE10")){
      if(str1.compareTo(str2)>0)
        return true;
      else
        return false;
    }else if(mach.equals("ztean")){
      if(str1.compareTo(str2)>0)
        return true;
      else
        return false;
    }else if(mach.equals("F150")){
      if(str1.compareTo(str2)>0)
        return true;
      else
        return false;
    }
    return false;
  }

  /**
   * Strips leading '0' characters; an all-zero or empty string becomes "0", so parseInt still gets
   * a digit.
   */
  private String trimZero(String str){
    for(int i=0;i<str.length();i++){
      if(str.charAt(i)!='0')
        return str.substring(i,str.length());
    }
    return "0";
  }

  /**
   * One saved report: its key and its text joined with newlines.
   */
  class Data {
    String number;
    String content;

    public void setContent(ReportContent rc) {
      content="";
      // Copies every line now, because the caller clears the line vector right after analyse
      // returns.
      for(int i=0;i<rc.getLength();i++){
        content=content+rc.readLine(i)+"\n";
      }
      if(content.length()==0){
         DebugLogWriter.write("content.length==0)");
      }
    }

  }
  /**
   * Runs GetReport with fixed paths for the type whose markers are START and END.
   */
  public static void main(String[] args) {
    GetCC08Repot getRepot=new GetCC08Repot();
    String directory="D:/userA/programe/ztea/test/";
    String writeFile="D:/userA/programe/ztea/alarm.log";
    String tempFile="D:/userA/programe/ztea/ztea.xml";
    String mach="ztean";
    getRepot.GetReport(mach,directory,writeFile,tempFile);
  }
// get some information
  public void GetInformationFromReport(){
      String orignFile="E:/work/惠州现场/交换机报告/alm_CC08_type.log";
      String writeFile="E:/work/惠州现场/交换机报告/alm_CC08_告警类型.log";
      String tempFile="E:/work/惠州现场/交换机报告/取CC08告警类型模板.xml";
      String mach="CC08";
     try{
    SAXBuilder sb = new SAXBuilder();
    Element tempEle = sb.build(new File(tempFile)).getRootElement();
    Vector v=new Vector();
    for(int i=0;i<tempEle.getChildren("ValueElement").size();i++){
        Element e=(Element)tempEle.getChildren("ValueElement").get(i);
        ValueElement value=new ValueElement(e);
        DebugLogWriter.write(TinyTools.ElementToString(e,""));
        v.addElement(value);
    }
    PrintWriter writer = new PrintWriter(
          new FileOutputStream(new File(writeFile)));
    LineNumberReader in = new LineNumberReader(new FileReader(orignFile));
    String str = in.readLine();
    while (str != null) {
        if (vContent.size() == 0) {
          if (findStartEnd(mach, str, true))
            vContent.addElement(str);
        } else {
          if (str.trim().length() == 0){
            str = in.readLine();
            continue;
          }
          vContent.addElement(str);
          if(findStartEnd(mach, str, false)) {
             rc = new ReportContent(vContent);
             fetchInfor(rc,writer,v);
             vContent.removeAllElements();;
         }
        }
        str = in.readLine();
      }
    writer.close();
    in.close();
  } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Each template adds name="text" for the first child it produced, so keys 12 and A give key="12"
   * type="A". A template that throws or produces no child is printed and skipped, which leaves
   * fewer pairs on the line.
   */
  private void fetchInfor(ReportContent rc,PrintWriter writer,Vector vecValue){
    String str="";
    for(int i=0;i<vecValue.size();i++){
        ValueElement value=(ValueElement)vecValue.elementAt(i);
        Element result=new Element("result");
        try{
        value.analyse(result,rc,false);
        Element e=(Element)result.getChildren().get(0);
        str=str+e.getName()+"=\"";
        str=str+e.getText()+"\" ";
        }catch(Exception e){
            e.printStackTrace();
          }
    }
    DebugLogWriter.write(str);
    writer.println(str);
    // Flushing after each report keeps the written lines on disk even if a later report fails.
    writer.flush();

  }
}
