/*
 * Polls a database table with a configured SELECT and turns each row into an alarm event. For each
 * row it builds a Record element from the configured columns and joins up to ten alm_text ASCII
 * streams into one report text. MachReport parses that text, and the result is adjusted before it
 * is passed to handle.onEvent: specificProblems is truncated, severity and clear time are applied.
 * Each row is then deleted by the id in its first column. setConfigEle must run before
 * openConnect, because the SQL and the delete table and field come from the configuration; count
 * and startTime are kept across all polls for progress logging.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.common.InmsEvent;
import com.talrivex.utility.TinyTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Element;

public class DBCO_MsNet_bak extends DBCO {
	String sql, fieldArray[], dataName;
	String sDelTable, sDelField;
	String status, report;
	String moiPrefix;
	int count = 0 ;// 统计一共收到多少告警
	/**
	 * eventTime of the first forwarded report, shown as the start point in every later progress
	 * log line.
	 */
	String startTime;
	MachReport machReport;
	PreparedStatement selectStm, deleteStm;
	
	public DBCO_MsNet_bak(DynHandleListener handle) {
		super(handle);
	}
	
	/**
	 * Prepares both statements on the current connection, so it must be called again after every
	 * reconnect. The delete text is built by concatenating the configured table and field names.
	 */
	public void openConnect()
	throws Exception{
		super.openConnect();
		selectStm = con.prepareStatement(sql);
		String sDelete = "delete from " + sDelTable + " where " + sDelField + "=?";
		deleteStm = con.prepareStatement(sDelete);
	}
	public void setConfigEle(Element element) throws Exception {
		super.setConfigEle(element);
		Element ele=element.getChild("Connect");
		sql = ele.getChild("SQL").getText().trim();
		dataName = ele.getChild("DataName").getText().trim();
		this.sDelTable = ele.getChild("TableName").getText().trim();
		this.sDelField = ele.getChild("FieldName").getText().trim();
		// Names are kept in configuration order; name i is read from result column i + 2, because
		// column 1 holds the row id used for deletion.
		List list = ele.getChild("Field").getChildren("Name");
		this.fieldArray = new String[list.size()];
		for(int i = 0; i < fieldArray.length; i ++) {
			fieldArray[i] = ((Element)list.get(i)).getText().trim();
		}
		try{
			openConnect();
		}
		catch(Exception e){
			throw e;
		}
	}
	
	public void QueryData() {
		try {
			// A reconnect goes through openConnect, so selectStm and deleteStm are always prepared
			// on the live connection.
			while (con == null || con.isClosed()){
				openConnect();
				}
			ResultSet rst = this.selectStm.executeQuery();
			
			/*以下是判断是否有数据*/
			if(rst.next()){
				do{
					String sDelId = rst.getString(1);
					try {
					Element record = new Element("Record");
					for (int i = 0; i < fieldArray.length; i ++) {
						Element field = new Element(fieldArray[i]);
						String str = rst.getString(i + 2);
						if (str != null) {
							// Reinterprets the driver's string as ISO-8859-1 bytes decoded with
							// the configured charset.
							str = new String(str.getBytes("ISO-8859-1"), this.chareSet);
							field.addContent(str);
						}
						record.addContent(field);
					}
					// the report text is split over the alm_text1..alm_text10 columns
					InputStream in1 = rst.getAsciiStream("alm_text1");				 
					InputStream in2 = rst.getAsciiStream("alm_text2");
					InputStream in3 = rst.getAsciiStream("alm_text3");
					InputStream in4 = rst.getAsciiStream("alm_text4");
					InputStream in5 = rst.getAsciiStream("alm_text5");
					InputStream in6 = rst.getAsciiStream("alm_text6");
					InputStream in7 = rst.getAsciiStream("alm_text7");
					InputStream in8 = rst.getAsciiStream("alm_text8");
					InputStream in9 = rst.getAsciiStream("alm_text9");
					InputStream in10 = rst.getAsciiStream("alm_text10");
					ByteArrayOutputStream out = new ByteArrayOutputStream();  
					// A report is built only when alm_text1 is non-null; later null columns are
					// just skipped. A row whose alm_text1 is null produces no event but is still
					// deleted below.
					if(in1!=null) {
						getByte(in1,out);
						if(in2!=null) {
							getByte(in2,out);
						}
						if(in3!=null) {
							getByte(in3,out);
						}
						if(in4!=null) {
							getByte(in4,out);
						}
						if(in5!=null) {
							getByte(in5,out);
						}
						if(in6!=null) {
							getByte(in6,out);
						}
						if(in7!=null) {
							getByte(in7,out);
						}
						if(in8!=null) {
							getByte(in8,out);
						}
						if(in9!=null) {
							getByte(in9,out);
						}
						if(in10!=null) {
							getByte(in10,out);
						}
						byte[] b = out.toByteArray();						
						// Decoded with the platform default charset, unlike the field values,
						// which use chareSet.
						this.report=new String(b);						
						// The record must contain MachName, NeCode, DetailId, ClearTime and
						// AlarmLevel children; a missing one raises a NullPointerException that
						// the catch below logs with the row id.
						String sMach = record.getChild("MachName").getText().trim();
						if(report != null) {
							ReportContent rc = new ReportContent(report);
							analyseMach(record.getChild("NeCode").getText().trim(), sMach,
									record.getChild("DetailId").getText().trim(),
									record.getChild("ClearTime").getText().trim(), rc,
									record.getChild("AlarmLevel").getText().trim());
						}
						else {
							DebugLogWriter.write("this alarm can't find detail:"+record.getChild("NeCode").getText()+","+sMach);
						}
					}
					}
					catch (Exception e) {
						DebugLogWriter.write("class DBCO_MsNet_bak method QueryData row " + sDelId + ":" + e);
					}
					// The row is deleted even when handling fails; an id that does not parse as
					// an int is bound as a string.
					try {
						deleteStm.setInt(1, Integer.parseInt(sDelId));
					}
					catch (NumberFormatException e) {
						deleteStm.setString(1, sDelId);
					}
					deleteStm.executeUpdate();
				}while(rst.next());
				rst.close();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			
		}
		}

	public void generateData(Element dataEle) {

	}
	
	/**
	 * Parses the text held in the report field, which is the text of the most recently read row.
	 * Failures set status to "error" and go to handle.onException instead of propagating.
	 */
	public void analyse(Element record) {
		try {
			String sMach = record.getChild("MachName").getText().trim();
			ReportContent rc = new ReportContent(report);
			analyseMach(record.getChild("NeCode").getText().trim(), sMach,
					record.getChild("DetailId").getText().trim(),
					record.getChild("ClearTime").getText().trim(), rc,record.getChild("AlarmLevel").getText().trim());
		}
		catch (Exception e) {
			this.status = "error";
			handle.onException(e);
		}
	}
	
	/**
	 * A new MachReport is created for every call. A null result means no template matched, so the
	 * text is dumped and no event is sent.
	 */
	public void analyseMach(String sNe, String sMach, 
			String detailid, String cleartime, ReportContent rc,String alarmlevel) throws Exception {
		machReport = new MachReport(tempManager);
		machReport.setNe(sNe);
		Element result = machReport.analyse(rc, sMach,logger);
		if(result == null) {
			DebugLogWriter.write("this report is null");        
			rc.printContent();
			return;
		}
        
        // 当告警的specificProblems超过1024个字符，截取前1023字符
        if(result.getChild("alarm").getChild("specificProblems")!=null 
				&& result.getChild("alarm").getChild("specificProblems").getText()!=null
				&& result.getChild("alarm").getChild("specificProblems").getText().length() > 1024) {
            
        	// Only text longer than 1024 characters is cut: a 1500-character text keeps its first
        	// 1023 characters, while one of exactly 1024 stays unchanged.
        	String sProblem=result.getChild("alarm").getChild("specificProblems").getText().substring(0, 1023);
        	result.getChild("alarm").getChild("specificProblems").setText(sProblem);
			
        }
        
		 // The row's AlarmLevel always replaces whatever severity the template produced.
		 Element perceivedSeverityEle = result.getChild("alarm").getChild("perceivedSeverity");
			if(perceivedSeverityEle != null){
				   perceivedSeverityEle.setText(alarmlevel);
			}
			else{
				perceivedSeverityEle = new Element("perceivedSeverity").setText(alarmlevel);
				result.getChild("alarm").addContent(perceivedSeverityEle);
			DebugLogWriter.write(TinyTools.ElementToString(result, ""));
			}
		// A non-empty clear time marks a clearing alarm. A value shorter than 10 characters, such
		// as "0", is replaced by the current time; then eventTime is set and severity is forced to
		// "5", overriding AlarmLevel.
		if(cleartime != null && cleartime.length() != 0) {
			if(cleartime.length() < 10) {
				cleartime = getCurrentTime();
			}
			Element eventTimeEle = result.getChild("alarm").getChild("eventTime");
			if(eventTimeEle != null){
				    eventTimeEle.setText(cleartime);
					}
			else{
				result.getChild("alarm").addContent(new Element("eventTime").setText(cleartime));}
			perceivedSeverityEle.setText("5");
		}
		
		 InmsEvent	inmsEvent = new InmsEvent(result);
		 
		 String time = null;
		 
		 if(result.getChild("alarm").getChild("eventTime") != null)
		 {
			    time=result.getChild("alarm").getChild("eventTime").getText();
		 }
		
		 // count is never reset, so startTime is set only once per instance.
		 if(count == 0)
		 {
			 startTime = time;
		 }
		
		 count ++; 
		 
		 String info= 
	       		"从" +startTime + "开始到" + (new java.util.Date()).toString() + "收到第" + count + "条报告:" + sNe + "," + detailid 
	       		+ "," + time;
	       		logger.info(info);
		handle.onEvent(result,sNe);
	}
	
	  /**
	   * Copies in 1024-byte chunks until read returns -1 (or 0). An error is printed and any bytes
	   * already written stay in out.
	   */
	  private void getByte(InputStream in, OutputStream out) {
		  try{
		   		byte[] b = new byte[1024]; 
		   		int len; 
		   		len = in.read(b); 
		   		while(len>0) 
		   		{ 
		   			out.write(b, 0, len); 
		   			len = in.read(b); 
		   		}		   		
		  }
		  catch(Exception e)
			{
				e.printStackTrace();				
			}
	
		}
	  
		/**
		 * Formats as "yyyy-MM-dd HH:mm:ss" in the fixed CTT zone rather than the JVM default, e.g.
		 * "2000-01-02 03:04:05".
		 */
		private String getCurrentTime() {
			Date currentTime = new Date();
		  	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  	formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
		  	return formatter.format(currentTime);
		}
}
