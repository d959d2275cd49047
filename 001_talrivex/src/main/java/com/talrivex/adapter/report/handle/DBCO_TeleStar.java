/*
 * Polls a table with a configured SELECT, turns each row into a Record element, builds report text
 * from every Content field, and matches it against the machine class's report templates from
 * tempManager. The first candidate whose isThisReport accepts the text selects a full template,
 * which is parsed into a ReportResult. Its clear time and severity are adjusted, progress is
 * written to DebugLogWriter and log_direport.txt, and the result goes to handle.onEvent. Each row
 * is deleted after analysis whether or not it produced an event; count and startTime persist
 * across polls.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.select.Report;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.common.InmsEvent;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Element;

public class DBCO_TeleStar extends DBCO {
	String sql, fieldArray[], dataName;
	String sDelTable, sDelField;
	String status;
	String moiPrefix;
	int count = 0 ;// 统计一共收到多少告警
	String startTime;
	PrintWriter pw;
	
	public DBCO_TeleStar(DynHandleListener handle) {
		super(handle);
	}
	
	public void setConfigEle(Element ele) throws Exception {
		super.setConfigEle(ele);
		this.sql = ele.getChild("SQL").getText().trim();
		this.dataName = ele.getChild("DataName").getText().trim();
		this.sDelTable = ele.getChild("TableName").getText().trim();
		this.sDelField = ele.getChild("FieldName").getText().trim();
		List list = ele.getChild("Field").getChildren("Name");
		this.fieldArray = new String[list.size()];
		for(int i = 0; i < fieldArray.length; i ++) {
			fieldArray[i] = ((Element)list.get(i)).getText().trim();
		}
		try{
			// FileWriter without append truncates log_direport.txt in the working directory each
			// time the configuration is applied; pw is then shared by every later analysis.
			pw = new PrintWriter(new FileWriter("log_direport.txt"));
			openConnect();
		}
		catch(Exception e){
			throw e;
		}
	}
	
	public void QueryData() {
		try {
			while (con == null || con.isClosed()){
				openConnect();
				}
			// A fresh Statement per poll, closed in the finally block, which by JDBC also closes
			// its ResultSet.
			Statement stmt = con.createStatement();
			try {
			ResultSet rst = stmt.executeQuery(sql);
			
			/*以下是判断是否有数据*/
			if(rst.next()){
				do{
					String sDelId = rst.getString(1);
					Element record = new Element("Record");
					for (int i = 0; i < fieldArray.length; i ++) {
						Element field = new Element(fieldArray[i]);
						String str = rst.getString(i + 2);
						if (str != null) {
							str = new String(str.getBytes("ISO-8859-1"), this.chareSet);
							field.addContent(str);
						}
						record.addContent(field);
					}
					
					// analyse catches its own exceptions, so the delete below runs even when
					// parsing or template lookup fails.
					analyse(record);
					// The delete is prepared once per row and binds the id as a string, taken from
					// column 1.
					String sDelete = "delete from " + this.sDelTable + " where " + this.sDelField + "=?";
					PreparedStatement stmt2 = con.prepareStatement(sDelete);
					stmt2.setString(1, sDelId);
					stmt2.executeUpdate();
					stmt2.close();
				}while(rst.next());
			}
			} finally {
				stmt.close();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		}

	public void generateData(Element dataEle) {

	}
	
	public void analyse(Element record) {
		try {
			// MachClass, left untrimmed, picks the template group in tempManager.
			String sMach = record.getChild("MachClass").getText();
			StringBuffer buffer = new StringBuffer();
			// fieldArray may name "Content" several times; every such child is concatenated in
			// configuration order to form the report text.
			List contentList = record.getChildren("Content");
			for(int j=0;j<contentList.size(); j++) {
				buffer.append(((Element)contentList.get(j)).getText());
			}
			
			ReportContent rc = new ReportContent(buffer.toString());
			analyseMach1(record.getChild("NeCode").getText().trim(), sMach,
					record.getChild("DetailId").getText().trim(),
					record.getChild("ClearTime").getText().trim(), rc);
		}
		catch (Exception e) {
			this.status = "error";
			handle.onException(e);
		}
	}
	
	public void analyseMach1(String sNe, String sMach, 
			String detailid, String cleartime, ReportContent rc) throws Exception {
		try{
			Element machEle = tempManager.getMachSelectEle(sMach);
			if(machEle == null) {
				DebugLogWriter.write("没有定义" + sMach + "的模板");
				return;
			}
			// Each Report child is a candidate tested in document order; the first one that
			// matches ends the search with a return after the event is sent.
			List list = machEle.getChildren("Report");
			for(int i = 0; i < list.size(); i ++) {
				Element ele = (Element)list.get(i);
				Report report = new Report(ele);
				if(report.isThisReport(rc)) {
					// The candidate only detects the report; the full parsing template is looked
					// up separately by its sReportName.
					Element reportEle = this.tempManager.getSelectTemp(sMach, ele.getAttributeValue("sReportName"));					
					if(reportEle != null) {
						report = new Report(reportEle);
						Element result = report.analyseSub("ReportResult", rc, false);
						result.setAttribute("sType", reportEle.getAttributeValue("sReportType"));
						if(cleartime != null && cleartime.length() != 0) {
							if(cleartime.length() < 10) {
								cleartime = getCurrentTime();
							}
							pw.println("这是一个清除告警 clear_time=" + cleartime);
							Element eventTimeEle = result.getChild("alarm").getChild("eventTime");
						
							// The parsed result must already contain alarm/eventTime and
							// alarm/perceivedSeverity for a clearing alarm; the cleared severity
							// is set to "5".
							eventTimeEle.setText(cleartime);
							Element perceivedSeverityEle = result.getChild("alarm").getChild("perceivedSeverity");
							perceivedSeverityEle.setText("5");
						}
						
						InmsEvent	inmsEvent = new InmsEvent(result);
						
						String time = result.getChild("alarm").getChild("eventTime").getText();
						
						if(count == 0)
						{
							startTime = time;
						}
						
						count ++; 
						
						 String info = "从" +startTime + "开始这是第" + count + "条报告:" + sNe + "," + detailid 
			                		 + "," + time;
						DebugLogWriter.write(info);
						pw.println(info);
						pw.flush();
						handle.onEvent(result,sNe);
						
						return;
					}
					else {
						// A matched candidate without a full template throws, which stops the
						// search; the catch below logs it, dumps the text and rethrows to analyse.
						Exception e = new Exception("找不到" + sMach + "的" + ele.getAttributeValue("sReportName") + "报告模板");
						DebugLogWriter.write(e.getMessage());
						throw e;
					}						
				}
			}
			// Reached only when no candidate matched; no event is sent.
			DebugLogWriter.write("找不到" + sMach + "的下面这段代码的模板：");
			rc.printContent();
		}
		catch(Exception e) {
			DebugLogWriter.write("exception in analyseMach :" + e.getMessage());
			rc.printContent();
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Current time as "yyyy-MM-dd HH:mm:ss" in the CTT zone, used for clear times shorter than 10
	 * characters.
	 */
	private String getCurrentTime() {
		Date currentTime = new Date();
	  	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  	formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
	  	return formatter.format(currentTime);
	}
}
