/*
 * Consumes reports from a TeleStar_Channel on its own thread, analyses each one with MachReport
 * and passes each non-null result to a DynHandleListener. run blocks on fetchReport, counts the
 * report and calls analyse, which sets the device code, parses the text into an Element and fires
 * onEvent. After collectEnd has been called and the channel has no reports left, the listener
 * receives the number of handled reports. Errors in one cycle are printed, and the loop goes on
 * with the next report.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Title:设备的处理类
 * </p>
 * <p>
 * Description：处理类
 * </p>
 * 
 */

public class TeleStar_Handle extends Thread {
	TeleStar_Channel channel;

	// 取出报文数
	int fetchCount = 0;

	// 解析笔数
	int handleCount = 0;

	// 临时文件流
	PrintWriter tempWriter;

	// 发送文件流
	PrintWriter sendWriter;

	ReportContent rc;

	MachReport machReport;

	/**
	 * Set by collectEnd but only read after a report is analysed, so the end notice waits for the
	 * next report to arrive.
	 */
	boolean end = false;

	// 事件通知接口
	DynHandleListener handle;

	Logger logger;

	public TeleStar_Handle(TeleStar_Channel channel, TempManager tempManager,
			DynHandleListener handle) {
		try {
			this.channel = channel;
			this.machReport = new MachReport(tempManager);
			this.handle = handle;

			// Relative to the working directory; createNewFile throws if org does not exist, and
			// the error is only printed.
			File file = new File("org/" + "templet.txt");
			if (!file.exists())
				file.createNewFile();
			tempWriter = new PrintWriter(new FileOutputStream(file, true));

			sendWriter = new PrintWriter(new FileOutputStream(new File(""),
					false));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setLogger(Logger log) {
		this.logger = log;
	}

	/**
	 * 通知处理活动采集线程已经结束
	 * 
	 */
	public void collectEnd() {
		end = true;
	}

	/**
	 * 解析报文并向信信任务发送事件
	 * 
	 * @param machName
	 *            协议名
	 * @param neCode
	 *            设备编码
	 * @param output
	 *            报文
	 */
	public void analyse(String machName, String neCode, String output)
			throws Exception {
		try {
			// 设备编码设入rc中
			machReport.setNe(neCode);
			// 产生解析用对象
			rc = new ReportContent(output);
			// rc is replaced for each report, so it holds only the latest one.
			Element eventResult = machReport.analyse(rc, machName, logger);

			if (eventResult != null) {
				handleCount++;
				handle.onEvent(eventResult, neCode);
			} else
				DebugLogWriter.write("result==null");
			// Checked after every report, whether or not it gave a result, so the listener's
			// collectEnd fires again for each later report that leaves the channel empty.
			if (end && channel.getLeftCount() == 0) {
				handle.collectEnd(handleCount);
			}

		} catch (Exception e) {
			throw e;
		}
	}

	public void run() {
		while (true) {
			try {
				TeleStar_Report tele_report = channel.fetchReport();
				// Counted before analysis, so fetchCount also includes reports that threw or gave
				// a null result.
				fetchCount++;
				analyse(tele_report.getMachName(), tele_report.getNeCode(),
						tele_report.getReport());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***************************************************************************
	 * 返回总取出的报文数
	 * 
	 * @return 总取出报文数
	 */
	public int getFetchCount() {
		return fetchCount;
	}

	/***************************************************************************
	 * 返回总解析的报文数
	 * 
	 * @return 总解析报文数
	 */
	public int getHandleCount() {
		return handleCount;
	}
}
