/*
 * Builds an alarm report as a JDOM tree and renders it as XML text. The constructor creates a
 * fixed skeleton: a root "异常日志" element holding ReportResult (sType="alarm"), which holds an empty
 * alarm element. Setters only store values. getExceptionElement copies them into named children of
 * alarm, creating each child on first use and overwriting it later, so the same tree is reused
 * across calls. getExceptionAlarm runs that refresh and serialises the whole tree.
 */
package com.talrivex.adapter.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ExceptionAlarm {
  private String moc;
  private String moi;
  private String neType;
  private String specificProblem;
  private String additionalText;
  private Element almEle;
  /**
   * Gives eventTime as year-month-day hour:minute:second on a 24-hour clock.
   */
  private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private String proposedRepairActions;
  private String nmsname;
  private String mocid;
  /**
   * Stays 0 if never set, and is written to the tree as its decimal text.
   */
  private int perceivedSeverity;
  private String hostAddr;

  public ExceptionAlarm() {
    almEle = new Element("异常日志");
    Element ele = new Element("ReportResult").setAttribute("sType","alarm");
    ele.addContent(new Element("alarm"));
    almEle.addContent(ele);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * almEle is assigned the same root that getExceptionElement returns. Output starts at that root,
   * so it includes the outer wrapper element as well as alarm.
   */
  public String getExceptionAlarm() {
    almEle = getExceptionElement();
    XMLOutputter outter = new XMLOutputter();
    return outter.outputString(almEle);
  }

  /**
   * Refreshes eventTime with the current time on every call; probableCause, eventType and
   * eventAckStatus are fixed values.
   */
  public Element getExceptionElement() {
    Element ele = almEle.getChild("ReportResult").getChild("alarm");
    setElementChild(ele, "eventTime", format.format(new Date()));
    setElementChild(ele, "MOC", moc);
    setElementChild(ele, "MOI", moi);
    setElementChild(ele, "perceivedSeverity", String.valueOf(perceivedSeverity));
    setElementChild(ele, "probableCause", "0");
    setElementChild(ele, "specificProblems", specificProblem);
    setElementChild(ele, "proposedRepairActions", proposedRepairActions);
    setElementChild(ele, "additionalText", additionalText);
    setElementChild(ele, "eventType", "3");
    setElementChild(ele, "eventAckStatus", "false");
    setElementChild(ele, "NMocId", mocid);
    setElementChild(ele, "neType", neType);
    setElementChild(ele, "nmsname", nmsname);

    return almEle;
  }

  /**
   * Reuses an existing child with the given name, so calling getExceptionElement many times
   * updates values in place instead of appending duplicate elements.
   */
  private void setElementChild(Element ele, String name, String text) {
    if (ele.getChild(name) == null) {
      ele.addContent(new Element(name).setText(text));
    }
    else {
      ele.getChild(name).setText(text);
    }
  }

  public void setMoc(String moc) {
    this.moc = moc;
  }

  public void setMoi(String moi) {
    this.moi = moi;
  }

  public void setNeType(String neType) {
    this.neType = neType;
  }

  public void setSpecificProblem(String specificProblem) {
    this.specificProblem = specificProblem;
  }

  public void setAdditionalText(String additionalText) {
    this.additionalText = additionalText;
  }

  public void setProposedRepairActions(String proposedRepairActions) {
    this.proposedRepairActions = proposedRepairActions;
  }

  public void setNmsname(String nmsname) {
    this.nmsname = nmsname;
  }

  public void setMocid(String mocid) {
    this.mocid = mocid;
  }

  public void setPerceivedSeverity(int perceivedSeverity) {
    this.perceivedSeverity = perceivedSeverity;
  }

  private void jbInit() throws Exception {
  }
}
