/*
 * Bounded buffer that rebuilds reports from arbitrarily split byte chunks. A frame starts with '^'
 * followed by one of the bytes x90, x91 or x92, and ends with '^' followed by x99. addByte parses
 * each chunk while holding this object's lock. A partial frame is carried across calls in vecByte,
 * with startIndex and endIndex recording which marker half is still pending. Complete frames pass
 * through addReport, which filters them against the tally and NE tables and queues the accepted
 * ones for fetchReport. Producer and consumer wait and notify on this object. setTallyTable and
 * setNeMachTable must be called before the first frame completes, since addReport dereferences
 * both tables.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.ReportTextBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

public class TeleStar_Channel
{
	/**
	 * Bytes of the frame being assembled, boxed as Byte. It is empty whenever no frame is pending.
	 */
	Vector vecByte;

	Vector vecReport;

	/**
	 * Signed byte values of the second marker byte. The first three follow '^' at a frame start;
	 * x99 follows '^' at a frame end.
	 */
	byte x90 = -112;

	byte x91 = -111;

	byte x92 = -110;

	byte x99 = -103;

	ReportTextBuffer buffer;

	String path;

	String sysName;

	String dataType;

	/**
	 * Queue capacity. addReport blocks while the queue holds this many reports.
	 */
	int maxCount = 20;

	/**
	 * Counts accepted reports only; frames that are filtered out are not counted.
	 */
	int totalcount = 0;

	int validCount = 0;

	int fetchcount = 0;

	PrintWriter writeReport;

	FileOutputStream discardFile;

	java.util.Hashtable neMachTable;

	java.util.Vector tallyTable;

	/**
	 * constructor
	 */
	public TeleStar_Channel()
	{
		vecByte = new Vector();
		vecReport = new Vector();
		try
		{
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setFilePosInfo(String path, String sysName, String dataType)
	{
		this.path = path;
		this.sysName = sysName;
		this.dataType = dataType;
	}

	public void setMaxCount(int count)
	{
		maxCount = count;
	}
	
	public void setNeMachTable(java.util.Hashtable table)
	{
		neMachTable = table;
	}
	
	public void setTallyTable(java.util.Vector table)
	{
		tallyTable = table;
	}

	/**
	 * initialize
	 * 
	 */
	public void init() throws Exception
	{
		try
		{
			// Both files are relative to the working directory and opened without append, so every
			// new channel truncates them.
			File file = new File("channel中分析出来的报告");
			if (!file.exists())
				file.createNewFile();
			writeReport = new PrintWriter(new FileOutputStream(file, false));
			file = new File("被丢弃的内容");
			if (!file.exists())
				file.createNewFile();
			discardFile = new FileOutputStream(file, false);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * add bytes
	 */
	public synchronized void addByte(byte b[], int len)
	{
		analyseByte3(b, len, 0);
	}

	/**
	 * report fetch
	 */
	public synchronized TeleStar_Report fetchReport()
	{
		// Waits until addReport queues a report and calls notify; an interrupt is ignored and the
		// wait resumes.
		while (vecReport.size() <= 0)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}

		TeleStar_Report report = (TeleStar_Report) vecReport.elementAt(0);
		vecReport.removeElementAt(0);
		fetchcount++;

		// Wakes a producer blocked in addReport once there is room below maxCount.
		if (vecReport.size() < maxCount) notify();
		return report;
	}

	private String getByteStr(byte b[], int from, int to)
	{
		String s = "";
		for (int i = from; i < to; i++)
		{
			s += b[i] + ",";
		}
		return s;
	}

	private String getByteStr(Vector v)
	{
		String s = "";
		for (int i = 0; i < v.size(); i++)
		{
			s += ((Byte) v.elementAt(i)).byteValue() + ",";
		}
		return s;
	}

	/**
	 * Returns the index of the '^' of a start marker, or -1 if there is none. It returns -2 when
	 * fewer than two bytes remain, whatever they are: with len 5 and fromIndex 4, len-fromIndex-1
	 * is 0.
	 */
	private int findStart(byte[] b, int len, int fromIndex)
	{

		if ((len - fromIndex - 1) > 0)
		{
			for (int i = fromIndex; i < len; i++)
			{
				if (((i) <= len - 2) && b[i] == (byte)'^' && (b[i + 1] == x92 || b[i + 1] == x90 || b[i + 1] == x91))
				{
					return i;
				}
			}
			return -1;
		}
		else
			return -2;
	}

	private int findEnd(byte[] b, int len, int fromIndex)
	{
		if ((len - fromIndex - 1) > 0)
		{
			for (int i = fromIndex; i < len; i++)
			{
				if ((i + 1) <= len - 1 && b[i] == (byte)'^' && b[i + 1] == x99)
				{
					return i;
				}
			}
			return -1;
		}
		else
			return -2;
	}

	public int getTotalCount()
	{
		return totalcount;
	}

	public int getFetchCount()
	{
		return fetchcount;
	}

	public int getCurrentCount()
	{
		return vecReport.size();
	}

	private int findStart3(byte b[], int len, int fromIndex)
	{
		int startlen = 2;
		if ((len - fromIndex) >= startlen)
		{//正常
			for (int i = fromIndex; i < len; i++)
			{
				if (((i) <= len - 2) && b[i] == (byte)'^' && (b[i + 1] == x92 || b[i + 1] == x90 || b[i + 1] == x91))
				{
					return i;
				}
			}
			return -1;
		}
		else if ((fromIndex == (len - 1)) && b[fromIndex] == (byte)'^')
		{//硬性限制，最后一字节为结尾
			return -2;
		}
		else
		{//剩0个或多个
			return -1;
		}
	}

	/**
	 * Takes fromIndex before len. Returns the index of the x99 byte, so a frame spans start to
	 * that index inclusive. Example: with len 10, '^' at 8 and x99 at 9, it returns 9. If no end
	 * marker is found and the last byte is '^', it returns -2 so the next chunk can complete the
	 * marker.
	 */
	private int findEnd3(byte b[], int fromIndex, int len)
	{
		int endLen = 2;
		if ((len - fromIndex) >= endLen)
		{
			for (int i = fromIndex; i < len; i++)
			{
				if ((i + 1) <= len - 1 && b[i] == (byte)'^' && b[i + 1] == x99)
				{
					return i + 1;
				}
			}
			if (b[len - 1] == (byte)'^')
			{//最后一字节为'^'，结尾可能在下次
				return -2;
			}
			return -1;
		}
		else if (fromIndex == ((len - endLen) + 1) && b[fromIndex] == (byte)'^')
		{//只剩最后一字节且为'^'
			return -2;
		}
		else
		{//剩0个或多个
			return -1;
		}
	}

	/**
	 * Parse state kept between chunks. endIndex -2 means the buffered bytes end on a '^' that may
	 * begin the end marker; -1 means keep searching.
	 */
	int endIndex = -1;

	/**
	 * -2 means the buffered bytes are a lone trailing byte whose start marker is unconfirmed. 0 or
	 * more means a complete start marker has been buffered.
	 */
	int startIndex = -1;

	/**
	 * Must be reached through addByte, because addReport calls wait and notify, which need this
	 * object's monitor. Each completed frame recurses on the rest of the chunk, so the recursion
	 * depth grows with the number of frames in one chunk.
	 */
	public void analyseByte3(byte[] b, int len, int fromIndex)
	{
		try
		{
			if (vecByte.size() == 0)
			{
				// With nothing buffered, bytes before the first start marker are dropped. If no
				// start marker is found (-1), the whole rest of the chunk is dropped.
				startIndex = findStart(b, len, fromIndex);
				if (startIndex == -2)
				{
					//只剩结尾一字节
					for (int i = fromIndex; i < len; i++)
					{
						vecByte.addElement(new Byte(b[i]));
					}
				}
				else if (startIndex != -1)
				{
					endIndex = findEnd3(b, startIndex + 1, len);
					// endIndex keeps the -1 or -2 result here, telling the next chunk whether the
					// last byte was a dangling '^'.
					if (endIndex < 0)
					{//还未接受完，先缓存
						for (int i = startIndex; i < len; i++)
						{
							vecByte.addElement(new Byte(b[i]));
						}
					}
					else
					{
						//正常报告
						TeleStar_Report report = new TeleStar_Report(b, startIndex, endIndex);
						addReport(report);

						if (endIndex + 1 < len) analyseByte3(b, len, endIndex + 1);
					}
				}
			}
			else
			//有开头
			{

				if (startIndex == -2)
				{
					// 只等检查结尾
					if (b[fromIndex] == x90 || b[fromIndex] == x91 || b[fromIndex] == x92)
					{
						endIndex = findEnd3(b, fromIndex + 1, len);
						if (endIndex >= 0)
						{
							//只剩一字节的情况，合并完一个返回一个
							byte bb[] = new byte[vecByte.size() + endIndex + 1 - fromIndex];

							for (int i = 0; i < vecByte.size(); i++) //开头
							{
								bb[i] = ((Byte) vecByte.elementAt(i)).byteValue();
							}

							for (int i = fromIndex; i <= endIndex; i++)
							//结尾
							{
								bb[vecByte.size() + i - fromIndex] = b[i];
							}
							TeleStar_Report report = new TeleStar_Report(bb);

							addReport(report);

							vecByte.removeAllElements();

							if (endIndex + 1 < len) analyseByte3(b, len, endIndex + 1);
						}
						else
						{
							//开头已完整，以后只等结尾
							startIndex = 0;
							for (int i = fromIndex; i < len; i++)
							{
								vecByte.addElement(new Byte(b[i]));
							}
						}
					}
					else
					//当前字节不是分隔标志位，清空前面。当前字节不存
					{
						// Drops the unconfirmed byte and re-parses this chunk with an empty
						// buffer, so the chunk is scanned for a fresh start.
						vecByte.removeAllElements();
						analyseByte3(b, len, fromIndex);
					}

				}
				else
				//没找到结尾
				{
					if (endIndex == -1)
					{
						endIndex = findEnd3(b, fromIndex, len);
						if (endIndex >= 0)
						{
							// Example: 6 buffered bytes, fromIndex 0, endIndex 3 gives 6+3-0+1 =
							// 10 bytes.
							byte bb[] = new byte[vecByte.size() + endIndex - fromIndex + 1];

							for (int i = 0; i < vecByte.size(); i++)
							{
								bb[i] = ((Byte) vecByte.elementAt(i)).byteValue();
							}

							for (int i = fromIndex; i < (endIndex + 1); i++)
							{
								bb[i - fromIndex + vecByte.size()] = b[i];
							}
							TeleStar_Report report = new TeleStar_Report(bb);
							addReport(report);

							vecByte.removeAllElements();
							if (endIndex + 1 < len) analyseByte3(b, len, endIndex + 1);
						}
						else
						{
							for (int i = fromIndex; i < len; i++)
							{
								vecByte.addElement(new Byte(b[i]));
							}
						}
					}
					else
					//上次以'^'结束
					{
						// The previous chunk ended on '^', so a leading x99 completes the end
						// marker with a single appended byte.
						if (b[fromIndex] == x99)
						//当前字节为结尾标志
						{
							byte bb[] = new byte[vecByte.size() + 1];

							for (int i = 0; i < vecByte.size(); i++)
							{
								bb[i] = ((Byte) vecByte.elementAt(i)).byteValue();
							}
							bb[vecByte.size()] = b[fromIndex];

							TeleStar_Report report = new TeleStar_Report(bb);
							addReport(report);

							vecByte.removeAllElements();
							if (fromIndex + 1 < len) analyseByte3(b, len, fromIndex + 1);
						}
						else
						//当前字节不是分隔标志位，清空前面。当前字节不存
						{
							// The whole buffered frame is discarded, and the chunk is re-parsed
							// from fromIndex as if nothing were buffered.
							vecByte.removeAllElements();
							analyseByte3(b, len, fromIndex);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Logs each ISO-8859-1 byte of a char array, then passes two byte arrays through addByte in
	 * turn.
	 */
	public static void main(String args[])
	{
		try
		{
			char c[] =
			{};
			
			byte bc[] = new String(c).getBytes("ISO-8859-1");
			for (int i=0;i<bc.length;i++)
			{
				DebugLogWriter.write(""+i+"]="+bc[i]);				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		byte b[] =
		{};
		TeleStar_Channel channel = new TeleStar_Channel();

		channel.addByte(b, b.length);

		byte bb[] =
		{};
		channel.addByte(bb, bb.length);
	}

	private void addReport(TeleStar_Report report)
	{
		// wait releases the lock held by addByte, so fetchReport can remove reports and notify
		// this producer.
		while (vecReport.size() >= maxCount)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		// Empty reports are dropped without logging. Frames without a count code, with an
		// unregistered count code, or with an NE code missing from the machine table are logged
		// and dropped.
		if (report.getReport() != null && report.getReport().length() != 0)
		{
			if (report.getCountCode() != null) //有计数器
			{
				if (tallyTable.contains(report.getCountCode())) //可解析的
				{
					
					if (neMachTable.get(report.getNeCode()) != null) //可分析
					{
						// The machine name is taken from the NE table before queuing, so consumers
						// receive reports that already carry it.
						report.setMachName(neMachTable.get(report.getNeCode()).toString());
						
						
						vecReport.addElement(report);
						writeReport.write(report.getOriginString() + "\n");
						writeReport.flush();
						totalcount++;
						// Wakes a consumer waiting in fetchReport.
						notify();
					}
					else
					{//表上找不到
						DebugLogWriter.write("找不到机型不分析:"+report.getNeCode());
						DebugLogWriter.write(report.getOriginString());
					}
				}
				else
				{//表上找不到
					DebugLogWriter.write("没有登记tally_code不分析");
					DebugLogWriter.write(report.getOriginString());
				}
			}
			else
			{//空
				DebugLogWriter.write("计数器为空不分析");
				DebugLogWriter.write(report.getOriginString());
			}
		}
	}

	public int getValidCount()
	{
		return validCount;
	}

	public int getLeftCount()
	{
		return vecReport.size();
	}
}
