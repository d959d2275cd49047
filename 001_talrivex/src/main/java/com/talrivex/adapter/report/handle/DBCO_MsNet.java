/*
 * Polls an alarm table with a configured SELECT, turns each row into a Record element named by the
 * configured fields, applies the reflect replacement rules, joins up to ten text columns into one
 * report and parses it through MachReport. The parsed alarm is adjusted (identifier, severity,
 * clear time, problem length) and handed to handle.onEvent, then each fetched row is deleted by
 * its key. setConfigEle must run first: it fills the SQL and table settings and calls openConnect,
 * which prepares both statements.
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

public class DBCO_MsNet extends DBCO{
	String sql;
	String [] fieldArray;
	String dataName;
	String sDelTable;
	String sDelField;
	String status;
	String report;
	String moiPrefix;
	int count=0;
	String startTime;
	MachReport machReport;
	PreparedStatement selectStm;
	PreparedStatement deleteStm;
	List reflectList=null;
  public DBCO_MsNet(DynHandleListener handle) {
    super(handle);

  }
  public void openConnect() throws Exception {
  	super.openConnect();
  	// Both statements are prepared on every reconnect because they belong to the connection; the
  	// delete removes rows whose configured key field equals its one parameter.
  	selectStm=con.prepareStatement(sql);
  	String sDelete="delete from "+sDelTable+" where "+sDelField+"=?";
  	deleteStm=con.prepareStatement(sDelete);
  }
  public void setConfigEle(Element ele) throws Exception{
  	super.setConfigEle(ele);
  		
  	ele = ele.getChild("Connect");
  	sql = ele.getChild("SQL").getText().trim();
  	dataName = ele.getChild("DataName").getText().trim();
  	sDelTable=ele.getChild("TableName").getText().trim();
  	sDelField=ele.getChild("FieldName").getText().trim();
  	// The Name children give the record's element names in result-column order.
  	List list=ele.getChild("Field").getChildren("Name");
  	fieldArray= new String [list.size()];
  	for(int i=0;i<fieldArray.length;i++){
  		fieldArray[i]=((Element)list.get(i)).getText().trim();
  	}
  	if(ele.getChild("reflect")!=null)
  		reflectList=ele.getChildren("reflect");
  	try{
  		openConnect();
  		
  	}catch(Exception e){
  		throw e;
  	}
  }  
  
  public  void QueryData(){

  	try{
	boolean isClosed = false;
	boolean isException = false;
	if (con != null)
	{
			try
			{
				isClosed = con.isClosed();
			}
			catch (Exception e)
			{
				isException = true;
			}

	}
	if (con == null || isClosed || isException)
	{
			openConnect();
	}
	
	ResultSet rst=selectStm.executeQuery();
	    	
		Element record;

		if (rst.next())
		{
			do
			{
				// Column 1 is the delete key and configured fields start at column 2, so with
				// fields NeCode and MachName those come from columns 2 and 3.
				String sDelId = rst.getString(1);
				try
				{
				String str;
				record = new Element("Record");

				for (int i = 0; i < fieldArray.length; i++)
				{
					Element field;
					field = new Element(fieldArray[i]);

					str = rst.getString(i + 2);

					if (str != null)
					{
						// Re-decodes the value: its ISO-8859-1 bytes are read again with the
						// configured ChareSet.
						str = new String(str.getBytes("ISO-8859-1"),chareSet);

						field.addContent(str);
					}

					record.addContent(field);
				}

				reflect(record);
				
			// The text columns are fetched by these fixed names, so the SELECT must return them.
			InputStream in1=rst.getAsciiStream("alm_text1");	
			InputStream in2=rst.getAsciiStream("alm_text2");			
			InputStream in3=rst.getAsciiStream("alm_text3");	
			InputStream in4=rst.getAsciiStream("alm_text4");	
			InputStream in5=rst.getAsciiStream("alm_text5");	
			InputStream in6=rst.getAsciiStream("alm_text6");	
			InputStream in7=rst.getAsciiStream("alm_text7");	
			InputStream in8=rst.getAsciiStream("alm_text8");	
			InputStream in9=rst.getAsciiStream("alm_text9");	
			InputStream in10=rst.getAsciiStream("alm_text10");	
			ByteArrayOutputStream out=new ByteArrayOutputStream();	
			// the report text is only handled when its first part exists
			if(in1!=null){
				getByte(in1,out);
				// Later parts are appended in order and absent ones skipped, so parts 1 and 3
				// alone give text1 followed by text3.
				if(in2!=null)			
					getByte(in2,out);
				if(in3!=null)			
					getByte(in3,out);
				if(in4!=null)			
					getByte(in4,out);
				if(in5!=null)			
					getByte(in5,out);
				if(in6!=null)			
					getByte(in6,out);
				if(in7!=null)			
					getByte(in7,out);
				if(in8!=null)			
					getByte(in8,out);
				if(in9!=null)			
					getByte(in9,out);
				if(in10!=null)			
					getByte(in10,out);
				byte [] b=out.toByteArray();
				// Decoded with the platform default charset, not ChareSet.
				report = new String(b);
				// MachName, NeCode, DetailId, ClearTime, AlarmLevel and AlarmId must be configured
				// field names; otherwise getChild returns null and the row fails into the catch
				// below.
				String sMach=record.getChild("MachName").getText().trim();


				if (report != null)
				{
					ReportContent rc = new ReportContent(report);
					analyseMach(record.getChild("NeCode").getText().trim(),sMach, record.getChild("DetailId").getText().trim(), record.getChild("ClearTime").getText().trim(), rc, record.getChild("AlarmLevel").getText().trim(), record.getChild("AlarmId").getText().trim() );
				}
				else
				{
					DebugLogWriter.write("this alarm can't find detail:" + record.getChild("NeCode").getText() + "," + sMach);
				}
			}
				}
				catch (Exception e)
				{
					// A failing row is logged with its key, and the loop goes on to the delete and
					// the next row.
					DebugLogWriter.write("class DBCO_MsNet method QueryData row " + sDelId + ":" + e);
				}
				// The row is deleted after handling even when handling fails or it has no text; a
				// key that does not parse as an int is bound as a string.
				try
				{
					deleteStm.setInt(1,Integer.parseInt(sDelId));
				}
				catch (NumberFormatException e)
				{
					deleteStm.setString(1,sDelId);
				}
				deleteStm.executeUpdate();
			}while( rst.next() );
			rst.close();

		}
    
  	}catch(Exception e){
  		
  		// A failure here, such as a failed delete or reconnect, ends this pass; the next call from
  		// run starts again.
  		DebugLogWriter.write("class DBCO_MsNet method QueryData:" + e); 
  	}
  }
  /**
  *@decription 用于替换告警中可能不匹配的信息
  *@param record 从数据库中获取的原始信息
  */
  private void reflect(Element record){
	try{
  	if(reflectList==null) return;
  	for(int i=0;i<reflectList.size();i++){
  		Element eleTmp=(Element)reflectList.get(i);
  		List l1=eleTmp.getChild("rule").getChildren("src");
  		int iSrc=l1.size();
  		String[] arraySrcName=new String[iSrc];
  		for(int j=0;j<iSrc;j++)
  			arraySrcName[j]=((Element)l1.get(j)).getText().trim();
  			
  		String strDestName=eleTmp.getChild("rule").getChild("dest").getText().trim();
  		List l2=eleTmp.getChildren("change");
  		for(int j=0;j<l2.size();j++){
  			Element eleChange=(Element)l2.get(j);
  			List l3=eleChange.getChildren("src");

  			boolean boolReflect=false;
  			// The count comes from the rule, so a change with fewer src entries throws and ends
  			// reflect; a rule with no src never matches because boolReflect stays false.
  			for(int m=0;m<iSrc;m++){
  				if(((Element)l3.get(m)).getText().trim().equals( record.getChild(arraySrcName[m]).getText().trim())){
  					boolReflect=true;
  				}
  				else{
  					boolReflect=false;
  					break;
  				}
  			}
  			if(boolReflect){
  				record.getChild(strDestName).setText(eleChange.getChild("dest").getText().trim());
  			}
  		}
  		
  	}
  }catch(Exception e){
	DebugLogWriter.write("In Class DBCO_MsNet Method reflect :"+e);
	}
  }
  public void generateData(Element eleData) {};

  /**
   * Parses the report left by the last processed row; any error sets status to error and goes to
   * handle.onException.
   */
  public void analyse(Element record){
  	try{

	  	String sMach=record.getChild("MachName").getText().trim();
	  	ReportContent rc = new ReportContent(report);	 
	  	analyseMach(record.getChild("NeCode").getText().trim(),sMach, record.getChild("DetailId").getText().trim(), record.getChild("ClearTime").getText().trim(), rc, record.getChild("AlarmLevel").getText().trim(), record.getChild("AlarmId").getText().trim() );
		 

    } catch (Exception e) {
    	status = "error";
      	handle.onException(e);
    }
    
  }
  public void analyseMach(String sNe,String sMach,String detailid,String cleartime, ReportContent rc,String alarmlevel,String alarmid) throws Exception{
 
    // A new MachReport is built for each report; a null result is logged with the report content
    // and no event is sent.
    machReport = new MachReport(tempManager);
  	machReport.setNe(sNe);
  	
    Element result = machReport.analyse(rc, sMach, logger);
    if (result == null)
    {
		DebugLogWriter.write("this report is null");
		rc.printContent();		
		return;
    }
    if(result.getChild("alarm").getChild("notificationIdentitier")!=null)
    	result.getChild("alarm").getChild("notificationIdentitier").setText(alarmid);
    else{
    	Element notificationIdentitier=new Element("notificationIdentitier");
    	notificationIdentitier.setText(alarmid);
    	result.getChild("alarm").addContent(notificationIdentitier);
    }	
	    	
    
    // Text longer than 1024 characters is cut to its first 1023, so 1500 becomes 1023; exactly
    // 1024 is kept.
    if( result.getChild("alarm").getChild("specificProblems")!=null&&result.getChild("alarm").getChild("specificProblems").getText() != null && result.getChild("alarm").getChild("specificProblems").getText().length()> 1024){
    	String sProblem = result.getChild("alarm").getChild("specificProblems").getText().substring(0, 1023);
    	result.getChild("alarm").getChild("specificProblems").setText(sProblem);   
    }
    Element perceivedSeverityEle=result.getChild("alarm").getChild("perceivedSeverity");
    // The row's alarm level replaces any severity the parser produced, unless a clear time below
    // changes it to 5.
    if(perceivedSeverityEle!=null){
    	perceivedSeverityEle.setText(alarmlevel);
    }else{
    	perceivedSeverityEle=new Element("perceivedSeverity").setText(alarmlevel);
    	result.getChild("alarm").addContent(perceivedSeverityEle);
		DebugLogWriter.write(TinyTools.ElementToString(result,""));
    }
    // A non-empty clear time marks a cleared alarm: values shorter than 10 characters are replaced
    // by the current time, the result becomes eventTime, and severity is forced to 5.
    if (cleartime != null&&cleartime.length() != 0 )
    {
		if(cleartime.length()<10) cleartime=getCurrentTime();
     	Element eventTimeEle=result.getChild("alarm").getChild("eventTime");
     	if(eventTimeEle!=null)
     		eventTimeEle.setText(cleartime);
     	else
			result.getChild("alarm").addContent(new Element("eventTime").setText(cleartime));     		
	    perceivedSeverityEle.setText("5");  
    }    
	 InmsEvent event = new InmsEvent(result);
	 String time=null;
	 if(result.getChild("alarm").getChild("eventTime")!=null)
	 	time=result.getChild("alarm").getChild("eventTime").getText();
    // count is per instance; startTime is the eventTime of the first event this instance handled,
    // or null if that one had none.
    if (this.count == 0)
    	startTime = time;
    count++;
    String info = "从" + startTime + "开始到" + new Date().toString() + "收到第" + count + "条报告:" + sNe + "," + detailid+"," +time;
    logger.info(info);
	
    handle.onEvent(result,sNe);
  }
  private String getCurrentTime() {
    Date currentTime = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // CTT is a short zone ID that Java maps to Asia/Shanghai.
    formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
    return formatter.format(currentTime);
  }
  /**
   * Copies in 1024-byte chunks until read returns 0 or -1; a read error is printed and the bytes
   * copied so far are kept.
   */
  private void getByte(InputStream in , OutputStream out){
	try{ 
		byte [] b=new byte[1024];
		int len=in.read(b);
		while(len>0){
			out.write(b,0,len);
		  len=in.read(b);
		}
	}catch(Exception e){
		e.printStackTrace();
	}

  }
}
