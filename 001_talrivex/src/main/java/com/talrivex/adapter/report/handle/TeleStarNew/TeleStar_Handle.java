/*
 * Consumer thread for TeleStar_Buffer. It takes parsed TeleStarMsg objects with fetchMsg and
 * appends each one to org/进行分析的报告.txt. It then wraps the report text in a ReportContent and runs
 * MachReport analysis, forwarding each non-null result to the listener. After collectEnd, the
 * listener receives the handled count once a result arrives while the buffer is empty.
 */
package com.talrivex.adapter.report.handle.TeleStarNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Element;

public class TeleStar_Handle extends Thread {
	FileWriter fileWriter;
	TeleStar_Buffer buffer;
	String today;
	int fetchCount = 0;
	int handleCount = 0;
	DynHandleListener listener;
	MachReport machReport;
	ReportContent rc;
	PrintWriter tempWriter;
	PrintStream analyseWriter;
	boolean end = false;

	public TeleStar_Handle(TeleStar_Buffer buffer) throws Exception {
		this.buffer = buffer;
		today = getToday();
		try {
			this.tempWriter = new PrintWriter(new FileWriter(new File(
					"org/templet.txt"), true));
			// Both files are opened in append mode, so earlier runs' contents are kept.
			this.analyseWriter=new PrintStream(new FileOutputStream(new File(
					"org/进行分析的报告.txt"),true));
		} catch (Exception e) {
			throw e;
		}
	}

	public void setListener(DynHandleListener listener) {
		this.listener = listener;
	}

	public void setTempManager(TempManager tempManager) {
		machReport = new MachReport(tempManager);
	}

	public void collectEnd() {
		end = true;
	}

	public void analyse(String mach, String neName, String reportStr)
			throws Exception {
		try {
			machReport.setNe(neName);
			rc = new ReportContent(reportStr);
			// No logger is passed to the analysis here.
			Element result = machReport.analyse(rc, mach, null);
			if (result != null) {
				handleCount++;
				listener.onEvent(result, neName);
				if (end && buffer.getLeftCount() == 0)
					listener.collectEnd(handleCount);
			}
			else DebugLogWriter.write("result==null");
		} catch (Exception e) {
			throw e;
		}
	}

	public void run() {
		while (true) {
			try {
				while (true) {
					TeleStarMsg msg = buffer.fetchMsg();
					fetchCount++;
					// The number logged is handleCount+1, which counts only successful analyses,
					// so after a report that yields no result the next one repeats the number.
					analyseWriter.println("第"+(1+handleCount)+"个报告");
					msg.writeAlarm(analyseWriter);
					analyse(msg.getMatch(), msg.getOfficeName(), msg.getReport());
				}
			} catch (Exception e) {
				// Any exception ends only the inner loop; the outer loop resumes fetching.
				e.printStackTrace();
			}
		}
	}

	public int getFetchCount() {
		return fetchCount;
	}

	private String getToday() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMdd");
		formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
		String today = formatter.format(date);
		return today;
	}

	/**
	 * Returns alarm/TeleStar_Alarm_<yyyyMMdd> for the current CTT date, creating an empty file if
	 * none exists.
	 */
	private File getFile() throws Exception {
		try {
			File file = new File("alarm" + "/TeleStar_Alarm_" + getToday());
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (Exception e) {
			throw e;
		}
	}

}
