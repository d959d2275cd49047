/*
 * Command-line entry that builds the path xmlfile/config under the working directory, opens the
 * file named by the first argument there and parses it with JDOM. It hands the root element to one
 * DBAdapter and calls initHandle, startHandle and stopHandle in that order.
 */
package com.talrivex.adapter.database.config.catt.monitor;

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
		filePath = filePath+"/xmlfile/config";
		
		if(args.length<1){
			System.out.println("请带入配置文件名参数！");
			return;
		}
		String configFileName = args[0].trim();
		System.out.println("XmlConfigName: " + configFileName);
		File file = new File(filePath, configFileName);
		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(file), "gb2312");
			SAXBuilder sb = new SAXBuilder();
			Document doc = sb.build(in);
			Element rootelement = doc.getRootElement();
			DBAdapter adapter = new DBAdapter();
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
		} catch (IOException e) {
			System.err.println("AdatpterTest read file error:"+ e);
		} catch (JDOMException e) {
			System.err.println("AdatpterTest JDOM error:"+ e);
		}
	}
}
