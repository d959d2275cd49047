/*
 * Command-line driver that loads an XML configuration file, named by the first argument, from
 * xmlfile/config under the working directory. It decodes the file as GB2312, parses it with JDOM
 * and passes the root element to a DBAdapter, calling initHandle, startHandle and stopHandle in
 * that order.
 */
package com.talrivex.adapter.database.config.hw.t2000;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class AdapterTest {
	
	public static void main(String[] args) {
		Properties props = System.getProperties();
		String filePath = props.getProperty("user.dir");  
		filePath += "/xmlfile/config" ;
		// 检查输入参数个数
		// 如果输入的参数个数不对，就提示说明
		if (args.length < 1) {
			System.out.println("请带入配置文件名参数！");
			return;
		}
		
		// 取出文件名参数
		String configFileName = args[0].trim();
		System.out.println("XmlConfigName: " + configFileName);
		// 从配置文件路径中打开文件
		File file = new File(filePath , configFileName);

		
		Reader reader = null;
		try {
			// Read and parse errors are caught below and only printed, so the adapter is never
			// created for a file that failed to load.
			reader = new InputStreamReader(new FileInputStream(file), "gb2312");
			// 解析xml文件
			SAXBuilder builder = new SAXBuilder();

			Document  doc = builder.build(reader);

			
			Element rootelement = doc.getRootElement();
			DBAdapter adapter = new DBAdapter();
			// 做初始化动作
			adapter.initHandle(rootelement);
			// 做计划工作
			adapter.startHandle();
			adapter.stopHandle();
			
				
		
		} catch (IOException e) {
			System.err.println("AdatpterTest read file error:" + e);
		} catch (JDOMException e) {
			System.err.println("AdatpterTest JDOM error:" + e);
		}

	}

}
