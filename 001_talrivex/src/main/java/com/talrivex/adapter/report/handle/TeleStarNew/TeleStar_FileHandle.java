/*
 * Consumer thread for TeleStar_FileCollect's ReportBuffer. Each fetched report is rebuilt as a
 * TeleStarMsg to read the office name and switch type from its first line. It is then analysed by
 * MachReport, and each non-null result Element goes to the listener. Once collectEnd has been
 * called, the listener also gets the handled count when the buffer has no reports left.
 */
package com.talrivex.adapter.report.handle.TeleStarNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.ReportBuffer;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class TeleStar_FileHandle extends Thread {
	FileWriter fileWriter;
	ReportBuffer buffer;
	int fetchCount = 0;
	int handleCount = 0;
	DynHandleListener listener;
	MachReport machReport;
	ReportContent rc;
	PrintWriter tempWriter;
	TeleStarMsg teleMsg;
	boolean end = false;
	Logger logger;

	public TeleStar_FileHandle(ReportBuffer buffer) throws Exception {
		this.buffer = buffer;
		try {
			// The constructor throws if org/templet.txt cannot be opened for appending.
			this.tempWriter=new PrintWriter(new FileWriter(new File("org/templet.txt"),true));
		} catch (Exception e) {
			throw e;
		}
	}

	public void setListener(DynHandleListener listener) {
		this.listener = listener;
	}

	public void setTempManager(TempManager tempManager) {
		// Must be called before start(), since analyse uses machReport.
		machReport = new MachReport(tempManager);
	}

	public void setLogger(Logger logger) {
		this.logger=logger;
	}
	
	public void collectEnd() {
		end = true;
	}

	public void analyse(String mach, String neName, ReportContent rc)
			throws Exception {
		try {
			machReport.setNe(neName);
			Element result = machReport.analyse(rc, mach, logger);
			if (result != null) {
				handleCount++;
				listener.onEvent(result, neName);
				// The end check runs only after a report that produced a result.
				if (end && buffer.getLeftCount() == 0)
					listener.collectEnd(handleCount);
			} else DebugLogWriter.write("result==null");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The outer loop restarts fetching after any exception, so one failed report does not stop the
	 * thread; fetchCount also counts reports whose analysis failed.
	 */
	public void run() {
		while (true) {
			try {
				while (true) {
					ReportContent r = buffer.fetchReport();
					fetchCount++;
					teleMsg=new TeleStarMsg(r);
					analyse(teleMsg.getMatch(),teleMsg.getOfficeName(),teleMsg.getReportContent());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public int getFetchCount() {
		return fetchCount;
	}

}
