/*
 * Turns raw alarm records into alarm events by matching their text against report templates and
 * forwards each match to the registered listener. initHandle reads the template file name and MOI
 * prefix and opens a local log file; analyse is the entry point for a record and passes its joined
 * Content text to analyseMach1. analyseMach1 picks the first Report template that recognises the
 * content, extracts the alarm, rebuilds MOI, MOC and LMOC, applies clear-time handling, logs a
 * running count and dispatches. analyseMach is a variant without clear-time handling or file
 * logging.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.combine.CombinerPool;
import com.talrivex.adapter.report.handle.select.Report;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DynRptHandle_db implements EventSource {

	Element selectEle;

	Element combineEle;

	Element styleEle;

	Element rptEle;

	Element keyEle;

	int iStartLine;

	int iReadLine;

	int iCurrentLine;

	long lCurrentPos;

	long lStartPos;

	long lLength;

	public InmsEventListener listener;

	DBCO dbCo;

	String status = "ok";

	/**
	 * Prepended to every MOI; when a record has no MOI of its own, the MOC is cut from this
	 * prefix, so it must hold an equals sign after its last slash.
	 */
	String moiPrefix;

	CombinerPool pool;

	/**
	 * Reports dispatched by analyseMach1 and analyseMach since initHandle reset it to zero.
	 */
	int count = 0;

	Element conEle;
	
	/**
	 * Opened by initHandle over log_direport.txt, which FileWriter truncates on each open;
	 * analyseMach1 writes to it, so initHandle must have succeeded first.
	 */
	PrintWriter pw ;
	/**
	 * eventTime of the first dispatched report, used as the starting point in progress messages.
	 */
	String startTime;
	TempManager tempManager;
	public DynRptHandle_db() {
	}

	public void initHandle(Element ele) {
		try {
			conEle = ele.getChild("Connect");

			String tempName = ele.getChild("TempletFileName").getText();

			moiPrefix = ele.getChild("MoiPrefix").getText();
			tempManager = new TempManager(tempName);

			SAXBuilder sb = new SAXBuilder();

			count = 0;
			pw = new PrintWriter(new FileWriter("log_direport.txt"));
		} catch (Exception e) {
			// A missing TempletFileName or MoiPrefix child, or a file error, lands here; fields
			// assigned earlier keep their values and pw may stay null.
			status = "error";
			e.printStackTrace();
		}
	}

	public void startHandle() {

	}

	/**
	 * Each record needs MachClass, NeCode, DetailId and ClearTime children; a missing one throws,
	 * sets status to error and is passed to the listener.
	 */
	public void analyse(Element record) {
		try {
			String sMach = record.getChild("MachClass").getText();

			StringBuffer buffer = new StringBuffer();
			// A record's text may be split over several Content children; they are joined in order
			// before matching.
			List contentList = record.getChildren("Content");
			for (int j = 0; j < contentList.size(); j++) {
				buffer.append(((Element) contentList.get(j)).getText());
			}
			ReportContent rc = new ReportContent(buffer.toString());

			analyseMach1(record.getChild("NeCode").getText().trim(), sMach,
					record.getChild("DetailId").getText().trim(), record.getChild("ClearTime").getText().trim(), rc);

		} catch (Exception e) {
			status = "error";
			listener.onException(e);
		}

	}

	/**
	 * Logs any failure and prints the content before rethrowing, so analyse turns it into an error
	 * status.
	 */
	public void analyseMach1(String sNe, String sMach,String detailid,String cleartime, ReportContent rc)
			throws Exception {
		try {
			Element machEle = tempManager.getMachSelectEle(sMach);
			if (machEle == null) {
				DebugLogWriter.write("没有定义" + sMach + "的模板");
				return;
			}

			List list = machEle.getChildren("Report");

			// Templates are tried in order and the first whose isThisReport accepts the content
			// wins; later ones are never tried.
			for (int i = 0; i < list.size(); i++) {
				Element ele = (Element) list.get(i);
				Report report = new Report(ele);
				if (report.isThisReport(rc)) {
					Element reportEle = tempManager.getSelectTemp(sMach, ele
							.getAttributeValue("sReportName"));
					// A report that matches but has no select template is an error, thrown and
					// then logged again by the catch below.
					if (reportEle != null) {
						report = new Report(reportEle);
						Element result = report.analyseSub("ReportResult", rc,
								false);

						result.setAttribute("sType", reportEle
								.getAttributeValue("sReportType"));

						Element moiEle = result.getChild("alarm")
								.getChild("MOI");
						Element mocEle = result.getChild("alarm")
								.getChild("MOC");
						// Example: MOI text /a=1/b=2 gives MOC b, the text between the last slash
						// and the last equals sign, and MOI becomes the prefix plus the network
						// element code plus /a=1/b=2. Text whose last equals sign does not follow
						// its last slash throws StringIndexOutOfBoundsException.
						if (moiEle.getText() != null
								&& moiEle.getText().length() != 0) {
							mocEle.setText(moiEle.getText().substring(
									moiEle.getText().lastIndexOf("/") + 1,
									moiEle.getText().lastIndexOf("=")));

							moiEle.setText(moiPrefix + sNe + moiEle.getText());

						} else {
							moiEle.setText(moiPrefix + sNe);
							mocEle.setText(moiPrefix.substring(moiPrefix
									.lastIndexOf("/") + 1, moiPrefix
									.lastIndexOf("=")));
						}

						Element lmoiEle = result.getChild("alarm").getChild(
								"LMOI");
						// LMOC is always appended: empty when LMOI is absent or blank, otherwise
						// cut from LMOI the same way as MOC.
						Element lmocEle = new Element("LMOC");

						if (lmoiEle != null && lmoiEle.getText() != null) {
							String lmoi = lmoiEle.getText();
							if (lmoi != null && lmoi.length() != 0) {
								lmocEle.setText(lmoi.substring(lmoi
										.lastIndexOf("/") + 1, lmoi
										.lastIndexOf("=")));
							}
						}

						result.getChild("alarm").addContent(lmocEle);

						// A non-empty clear time marks a clearing alarm: eventTime takes its value
						// and perceivedSeverity becomes 5; a value under ten characters is
						// replaced with the current time.
						if (cleartime!=null && cleartime.length() != 0) {
							if (cleartime.length()<10){					
								cleartime = this.getCurrentTime();		
							}
							pw.println("这是一个清除告警"+" clear_time="+cleartime);
							Element eventTimeEle = result.getChild("alarm").getChild("eventTime");
							eventTimeEle.setText(cleartime);
							Element perceivedSeverityEle = result.getChild("alarm").getChild("perceivedSeverity");
							perceivedSeverityEle.setText("5");
						}
												
						InmsEvent event = new InmsEvent(result);

						//可以分析甚至修改报告了
						String time = result.getChild("alarm").getChild("eventTime").getText();
						if (count ==0)
						{
							startTime = time;
						}
						count++;
						String info = "从"+startTime+"开始这是第"+ count +"条报告:"+sNe+","+detailid+","+time;
						DebugLogWriter.write(info);
						pw.println(info);
						pw.flush();

						// The progress line is flushed before dispatch, so the log shows the
						// report even if the listener throws.
						listener.onEvent(event);
						return;

					} else {
						Exception e = new Exception("找不到" + sMach + "的"
								+ ele.getAttributeValue("sReportName") + "报告模板");
						DebugLogWriter.write(e.getMessage());
						throw e;
					}

				}
			}

			// Reached only when no template matched; the content is logged and nothing is
			// dispatched or thrown.
			DebugLogWriter.write("找不到" + sMach + "的下面这段代码的模板：");
			rc.printContent();
		} catch (Exception e) {
			DebugLogWriter
					.write("exception in analyseMach :" + e.getMessage());
			rc.printContent();
			e.printStackTrace();
			throw e;
		}
	}


	//获取当前系统时间的方法
	private String getCurrentTime()
	{
		// Builds local time as year-month-day hour:minute:second with two-digit fields. Date's
		// year is an offset from 1900, and both branches below add that 1900 back; its month is
		// zero based, so 1 is added, e.g. month 0 becomes 01.
		Date d = new Date();
		//年
		int year = d.getYear();
		if (year < 100)
		{
			year = 1900 + year;
		}
		else
		{
			year = 2000 + year - 100;
		}
		//月
		String month = String.valueOf(d.getMonth());
		//日
		String date = String.valueOf(d.getDate());
		//时
		String hour = String.valueOf(d.getHours());
		//分
		String mi = String.valueOf(d.getMinutes());
		//秒
		String second = String.valueOf(d.getSeconds());

		//调整时间格式
		//月份需要加一
		int m = Integer.parseInt(month);
		m = m+1;
		month = String.valueOf(m);
		if (month.length() < 2)
		{
			month = "0" + month;
		}
		if (month.length() < 2)
		{
			month = "0" + month;
		}
		if (date.length() < 2)
		{
			date = "0" + date;
		}
		if (hour.length() < 2)
		{
			hour = "0" + hour;
		}
		if (mi.length() < 2)
		{
			mi = "0" + mi;
		}
		if (second.length() < 2)
		{
			second = "0" + second;
		}

		String today = String.valueOf(year)+"-"+month+"-"+date+" "+hour+":"+mi+":"+second;
		return today;
	}

	/**
	 * Same template matching and MOI, MOC and LMOC handling as analyseMach1, but with no
	 * clear-time changes and no local log file; it dispatches before building its progress message
	 * and never sets startTime.
	 */
	public void analyseMach(String sNe, String sMach, ReportContent rc)
			throws Exception {
		try {
			Element machEle = tempManager.getMachSelectEle(sMach);
			if (machEle == null) {
				DebugLogWriter.write("没有定义" + sMach + "的模板");
				return;
			}

			List list = machEle.getChildren("Report");

			for (int i = 0; i < list.size(); i++) {
				Element ele = (Element) list.get(i);
				Report report = new Report(ele);
				if (report.isThisReport(rc)) {
					Element reportEle = tempManager.getSelectTemp(sMach, ele
							.getAttributeValue("sReportName"));
					if (reportEle != null) {
						report = new Report(reportEle);
						Element result = report.analyseSub("ReportResult", rc,
								false);

						result.setAttribute("sType", reportEle
								.getAttributeValue("sReportType"));

						Element moiEle = result.getChild("alarm")
								.getChild("MOI");
						Element mocEle = result.getChild("alarm")
								.getChild("MOC");
						if (moiEle.getText() != null
								&& moiEle.getText().length() != 0) {
							mocEle.setText(moiEle.getText().substring(
									moiEle.getText().lastIndexOf("/") + 1,
									moiEle.getText().lastIndexOf("=")));

							moiEle.setText(moiPrefix + sNe + moiEle.getText());

						} else {
							moiEle.setText(moiPrefix + sNe);
							mocEle.setText(moiPrefix.substring(moiPrefix
									.lastIndexOf("/") + 1, moiPrefix
									.lastIndexOf("=")));
						}

						Element lmoiEle = result.getChild("alarm").getChild(
								"LMOI");
						Element lmocEle = new Element("LMOC");

						if (lmoiEle != null && lmoiEle.getText() != null) {
							String lmoi = lmoiEle.getText();
							if (lmoi != null && lmoi.length() != 0) {
								lmocEle.setText(lmoi.substring(lmoi
										.lastIndexOf("/") + 1, lmoi
										.lastIndexOf("=")));
							}
						}

						result.getChild("alarm").addContent(lmocEle);

						InmsEvent event = new InmsEvent(result);

						count++;
						listener.onEvent(event);
						String info = "已分析:" + count + "条报告:"
									+ result.getChild("alarm").getChild("eventTime").getText();
						String time = result.getChild("alarm").getChild("eventTime").getText();
						String sql = "select alm_detail_id from alm_info,office "
										+ " where office.offi_code='" + sNe + "'"
										+ "    and office.offi_id=alm_info.offi_id "
										+ "    and alm_info.alm_time='" + time + "'";
						Vector vec = new Vector();						
						if (vec != null) {
							info += ":查到的alm_info的alm_detail_id:";
							for (int j = 0; j < vec.size(); j++) {
								String[] array = (String[]) vec.elementAt(j);
								for (int t = 0; t < array.length; t++) {
									info += array[t] + ",";
								}
							}
						} else {
							info += ":没有查到相关的alm_info表信息";
						}
						DebugLogWriter.write(info);

					} else {
						Exception e = new Exception("找不到" + sMach + "的"
								+ ele.getAttributeValue("sReportName") + "报告模板");
						DebugLogWriter.write(e.getMessage());
						throw e;
					}

					return;

				}
			}

			DebugLogWriter.write("找不到" + sMach + "的下面这段代码的模板：");
			rc.printContent();
		} catch (Exception e) {
			DebugLogWriter
					.write("exception in analyseMach :" + e.getMessage());
			rc.printContent();
			e.printStackTrace();
			throw e;
		}
	}

	public void stopHandle() {

	}

	public String status() {

		return null;
	}

	public void restartHandle() {
		startHandle();
	}

	public void setEventListener(InmsEventListener listener) {
		this.listener = listener;
	}
}
