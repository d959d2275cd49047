/*
 * Bounded producer-consumer queue of parsed alarm messages. addData feeds raw bytes to a ByteSplit
 * that frames on '^' followed by 0x90, 0x91 or 0x92, ending at '^'+0x99. Each frame becomes a
 * TeleStarMsg, and only reports whose office is in office_mach_table are queued. fetchMsg hands
 * them to a consumer such as TeleStar_Handle, and both methods synchronize on this object, waiting
 * and notifying around maxCount.
 */
package com.talrivex.adapter.report.handle.TeleStarNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.MatchTool.ByteSplit;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

public class TeleStar_Buffer {
	ByteSplit byteSplit;// 每批数据的根据关键字切割的对象
	byte x90 = (byte) 0x90;
	byte x91 = (byte) 0x91;
	byte x92 = (byte) 0x92;
	byte x99 = (byte) 0x99;
	byte x95 = (byte) 0x95;
	byte startKey[][] = { { (byte) '^', x90 }, { (byte) '^', x91 },
			{ (byte) '^', x92 } };
	byte[] endKey = { (byte) '^', x99 };
	ByteSplit split = new ByteSplit(startKey, endKey, 100, false);
	Vector vec = new Vector();
	int maxCount=200;
	Hashtable office_mach_table;
	Vector tally_code;
	PrintStream fileWriter;
	PrintStream notHand;

	public TeleStar_Buffer() {
		try {
			// The file is created in the working directory; if opening fails, notHand stays null.
			notHand=new PrintStream(new FileOutputStream("没有处理的报告"),false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMaxCount(int maxC) {
		maxCount = maxC;
	}

	public void setFileWriter(PrintStream fileWriter) {
		this.fileWriter = fileWriter;
	}

	/**
	 * Must be set before addData, because every report looks up its office name in this table.
	 */
	public void setOffice_mach(Hashtable office_mach_table) {
		this.office_mach_table = office_mach_table;
	}

	public void setTally_code(Vector tally_code) {
		this.tally_code = tally_code;
	}

	public synchronized void addData(byte[] b, int offset, int length) {
		// The producer blocks while the queue holds maxCount or more messages, until fetchMsg
		// frees a slot.
		while (getReportCount() >= maxCount) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
		split.addData(b, offset, length);
		byte[] b1 = split.fetchData();
		while (b1 != null) {
			TeleStarMsg msg = new TeleStarMsg(b1);
			try {
				if(msg.isReport()){
					// Reports from offices not in the table are dropped without being queued, and
					// the table's switch type replaces whatever the message carried.
					if(msg.getOfficeName()!=null)
						if(office_mach_table.get(msg.getOfficeName())!=null){
							msg.setMach(office_mach_table.get(msg.getOfficeName()).toString());
							vec.addElement(msg);
							msg.writeAlarm(fileWriter);
					}
				}
				else {
					DebugLogWriter.write("不存在报告，不记录");
					msg.writeAlarmInfo(System.out);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Wakes a consumer blocked in fetchMsg as soon as anything is queued.
			if (getReportCount() > 0)
				notify();
			b1 = split.fetchData();
		}
	}

	public synchronized TeleStarMsg fetchMsg() {
		while (getReportCount() == 0) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
		TeleStarMsg msg = (TeleStarMsg) vec.remove(0);
		// Wakes a producer blocked in addData once the queue drops below the limit.
		if (getReportCount() < maxCount)
			this.notify();
		return msg;
	}

	public int getReportCount() {
		return vec.size();
	}

	/**
	 * Same value as getReportCount; TeleStar_Handle uses it to tell when the queue has drained
	 * after collectEnd.
	 */
	public int getLeftCount() {
		return vec.size();
	}

	public static void main(String args[]) {
		new TeleStar_Buffer();
	}

}
