package com.talrivex.adapter.common.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * @ClassName:    Cmdini.java
 *
 */
public class Cmdini {
	/** 文件对象 */
	private File file = null;

	/** Properties对象 */
	private Properties props = new Properties();

	public Cmdini() {
	}

	/**
	 * 读取某个属性配置文件,通过属性名获得属性的值并复制到对应容器
	 *
	 * @param fileName   配置文件名
	 */
	public Cmdini(String fileName) throws Exception {
		// A missing file is created empty first, so loading yields no properties rather than
		// failing.
		file = new File(fileName);
	    if (!file.exists()) {
	    	ceateFile(fileName);
		}
	    FileInputStream in = new FileInputStream(file);
		// If load throws, the stream is not closed.
		props.load(in);
		in.close();
	}

	/**
	 * 获取指定属性的值。
	 *
	 * @param key   属性的名称
	 */
	public String getProperty(String key) {
		return props.getProperty(key);
	}

	/**
	 * 将指定的属性的名称值写入容器。
	 *
	 * @param key   属性的名称
	 * @param value 属性的值
	 */
	public void setProperty(String key, String value) {
		OutputStream out = null;
		try {
			props.setProperty(key, value);
			out = new FileOutputStream(file);
			// Rewrites the whole file with every property held in memory, using the key as the
			// header comment.
			props.store(out, key);
		} catch (Exception ex) {
			System.err.println("setProperty " + key + "=" + value + ",Error:" + ex);
			ex.printStackTrace();
			// On failure the in-memory value has already changed even though the file has not.
			return;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				out = null;
			}
		}
	}

	/**创建某个属性配置文件方法
	 * @param fileName 配置文件名
	 */
	public void ceateFile(String fileName) throws Exception {
		if (file == null) {
			file = new File(fileName);
		}
		//表示一个指定的可随机访问的文件。
		/**访问模式可能是下列模式之一：
			"r"  以只读方式打开。调用结果对象的任何 write 方法都将导致抛出 IOException。
			"rw"  打开以便读取和写入。
			"rws"  打开以便读取和写入，对于 "rw"，还要求对文件的内容或元数据的每个更新都同步写入到基础存储设备。
			"rwd"   打开以便读取和写入，对于 "rw"，还要求对文件内容的每个更新都同步写入到基础存储设备。*/
		java.io.RandomAccessFile ra = new java.io.RandomAccessFile(file, "rw");
		ra.close();
	}

	public void close() {
		// After close, getProperty and setProperty throw NullPointerException.
		props = null;
		file = null;
	}

}
