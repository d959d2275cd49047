/*
 * Reads alarm reports from a daily text file and feeds them to a TeleStar_FileHandle thread.
 * setConfigEle loads the office-to-switch-type map and the tally codes from a database, builds a
 * ReportBuffer bounded by the report start and end lines, wires up the handler and opens the file.
 * startCollect then starts the handler and runs the read loop on the calling thread. In live mode
 * only lines added after startup are read; in append mode the named file is read once and the
 * handler is told that collection has ended.
 */
package com.talrivex.adapter.report.handle.TeleStarNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Collect;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.ReportBuffer;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.jdom.Element;

public class TeleStar_FileCollect extends Collect {
	
	Hashtable hastable;
	Vector tallyTable;
	String today;
	ReportBuffer buffer;
	TeleStar_FileHandle tele_handle;
	LineNumberReader in;
	int reportCount=0;
	public TeleStar_FileCollect(DynHandleListener handle) {
		super(handle);
	}
	public void setConfigEle(Element ele) throws Exception {
		try {
			// The JDBC driver class and the connection settings come from the Driver, Url, User
			// and Password child elements.
			Class.forName(ele.getChild("Driver").getText());
			Connection con = DriverManager.getConnection(ele.getChild("Url")
					.getText(), ele.getChild("User").getText(), ele.getChild(
					"Password").getText());
			Statement stm = con.createStatement();
			ResultSet rst = stm
					.executeQuery("select ofcname,spctype from inittab where flag not in (6)");
			hastable = new Hashtable();
			while (rst.next()) {
				String ofName;
				String spctype;
				// Without an Encode element, each value's ISO-8859-1 bytes are re-read as gb2312
				// by column name; with one, values are used as returned, read by column position.
				if (ele.getChild("Encode") == null) {
					ofName=new String(rst.getString("ofcname").getBytes("ISO-8859-1"),"gb2312").trim();
					spctype=new String(rst.getString("spctype").getBytes("ISO-8859-1"),"gb2312").trim();
				} else {
					ofName=rst.getString(1).trim();
					spctype=rst.getString(2).trim();
				}
				hastable.put(ofName,spctype);
			}
			rst.close();
			stm.close();
			
			stm = con.createStatement();
			rst = stm
					.executeQuery("select tally_code from tally_new where tally_id not in(5,6)");
			tallyTable = new Vector();
			while (rst.next()) {
				String tally_code;
				if (ele.getChild("Encode") == null) {
					tally_code=new String(rst.getString("tally_code").getBytes("ISO-8859-1"),"gb2312").trim();
				} else
					tally_code=rst.getString(1).trim();
				tallyTable.addElement(tally_code);
			}
			rst.close();
			stm.close();
			
			con.close();
			today=getToday();
			// These markers match TeleStarMsg.REPORTSTART and REPORTEND, so reports written by
			// writeAlarm frame correctly here.
			buffer = new ReportBuffer(
					"###########思凯文网管告警报告##################",
					"############思凯文网管告警报告结束#####################");
			buffer.setContain(false, false);
			// A non-blank Channel value sets the buffer limit; a value that is not a number is
			// ignored and the default is kept.
			if (ele.getChild("Channel").getText().trim().length() != 0) {
				try {
					buffer.setMaxCount(Integer.parseInt(ele.getChild("Channel")
							.getText()));
				} catch (Exception e) {
				}
			}
			tele_handle = new TeleStar_FileHandle(buffer);
			tele_handle.setListener(handle);
			tele_handle.setTempManager(tempManager);
			tele_handle.setLogger(this.logger);
			// In live mode the existing contents are skipped, so only appended lines are read; if
			// today's file is absent, in stays null and run keeps polling.
			if (!append) {
				File file = getAlarmFile();
				if(file != null){
					connectFile(file.getAbsolutePath());
					in.skip(file.length());
				}
			} else {
				connectFile(appendFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void startCollect() {
		// The handler thread must start first because run() blocks the caller.
		tele_handle.start();
		this.run();	
	}
	public void stopCollect() {
		try {
			if (in != null)
				in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void supplement() {
		
	}
	public void run() {
		try {
			while (true) {
				// Live mode keeps polling for today's file until it appears. After reaching the
				// end of the data, it changes to the next day's file once the date has changed.
				if (in == null && !append) {
					File file = getAlarmFile();
					if (file != null)
						connectFile(file.getAbsolutePath());
				} else {
					String str = in.readLine();
					while (str != null) {
						buffer.addLine(str);
						if (reportCount != buffer.getReportCount())
							reportCount = buffer.getReportCount();
						str = in.readLine();
					}
					// After each full drain, a date change closes the reader and sets it to null,
					// so the next pass looks for the new day's file.
					if (!getToday().equals(today)&&!append) {
						today = getToday();
						in.close();
						in = null;
					}
					// Append mode ends after one pass; collectEnd lets the handler report the
					// final count once the buffer is empty.
					if (append) {
						tele_handle.collectEnd();
						DebugLogWriter.write("读入数据完成，请等待处理完成");
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void connectFile(String fileName) throws Exception {
		try {
			in = new LineNumberReader(new FileReader(new File(fileName)));
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the date as eight digits, year, month and day, in the CTT zone, matching the suffix
	 * of the daily file name.
	 */
	private String getToday() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMdd");
		formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
		String today = formatter.format(date);
		return today;
	}

	/**
	 * Looks for alarm/TeleStar_Alarm_<yyyyMMdd> relative to the working directory and returns null
	 * when it does not exist yet.
	 */
	private File getAlarmFile() throws Exception {
		try {
			File file = new File("alarm" + "/TeleStar_Alarm_" + getToday());
			if (file.exists())
				return file;
			else return null;
		} catch (Exception e) {
			throw e;
		}
	}
	public String status() {	
		return "通道中有:" + buffer.getReportCount()
				+ "个报告，处理取走" + tele_handle.getFetchCount()
				+ "个报告";
	}
}
