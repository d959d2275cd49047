/*
 * Appends raw bytes to a log file whose name embeds the current date, and moves to a new file when
 * the formatted date changes. The constructor reads path and filename from a config element. In
 * the filename, the text between the first and last '$' is a SimpleDateFormat pattern:
 * "app$yyyyMMdd$.log" gives prefix "app", pattern "yyyyMMdd" and postfix ".log". Before each
 * write, today's formatted value is compared with currentDate. The stream is reopened when the
 * date changes or after a write fails.
 */
package com.talrivex.adapter.common;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Element;

public class LogOutputStream{
	String filename;
	private String path = "";
	private String fileNamePrefix = "";
	private String fileNamePostfix = "";
	private FileOutputStream bw = null;
	private String dateFormateStr = "";
	private String currentDate = "";

	public LogOutputStream() {
	}

	/**
	 * A filename without '$' makes indexOf return -1, so substring throws before the try block is
	 * reached.
	 */
	public LogOutputStream(Element config) {
		path = config.getChildTextTrim("path");
		filename = config.getChildTextTrim("filename");
		//filename中$之间的内容为格式为加入日志日期
		fileNamePrefix = filename.substring(0, filename.indexOf('$'));
		fileNamePostfix = filename.substring(filename.lastIndexOf('$') + 1);
		dateFormateStr = filename.substring(filename.indexOf('$') + 1,
				filename.lastIndexOf('$'));
		try {
			currentDate = dateFormate(dateFormateStr);
			filename = new StringBuffer().append(fileNamePrefix)
					.append(currentDate).append(fileNamePostfix).toString();
			bw = this.getOutputStream(path, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void write(byte[] bytes) {
		write( bytes, 0, bytes.length);
	}

	/**
	 * The date check runs before every write, so the roll interval follows the pattern: a pattern
	 * that includes the hour starts a new file each hour. Every write is flushed at once.
	 */
	public void write( byte[] bytes,int offset,int length) {
		// 如果是一天以后的日志,新建一个日志
		if (!currentDate.equals(dateFormate(dateFormateStr))) {
			currentDate = dateFormate(dateFormateStr);
			filename = new StringBuffer().append(fileNamePrefix).append(
					currentDate).append(fileNamePostfix).toString();
			bw = this.getOutputStream(path, filename);
		}
		try {
				bw.write( bytes,offset,length);
				bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			filename = new StringBuffer().append(fileNamePrefix).append(
					currentDate).append(fileNamePostfix).toString();
			bw = this.getOutputStream(path, filename);
		}
	}

	public String getFileName() {
		return filename;
	}

	public String getPathFileName() {
		return new StringBuffer().append(path).append("/").append(filename)
				.toString();
	}

	private FileOutputStream getOutputStream(String path, String filename) {
		FileOutputStream bw = null;
		try {
			File f = new File(path, filename);
			// Opened in append mode, so reopening an existing file of the same name keeps its content.
			bw = new  FileOutputStream(f, true);
		} catch (Exception e) {
			bw = null;
			e.printStackTrace();
		}
		return bw;
	}

	private String dateFormate(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

}
