/*
 * Command-line driver that reads the XML profile named by the first argument from xmlfile/config
 * under the working directory, decoding it as GB2312. It then runs this package's DBAdapter
 * through init, start and stop with the root element.
 */
package com.talrivex.adapter.database.config.lucent.sdh;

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
	public static void main(String[] args)	{
		Properties props = System.getProperties();
		String filePath =props.getProperty("user.dir");
		filePath = filePath+"/xmlfile/config";
		
		if (args.length < 1) {
			System.out.println("请带入配置文件名参数！");
			return;
		}
		
		String configFileName = args[0].trim();
		
		System.out.println("XmlConfigName: " + configFileName);
		File file = new File(filePath,configFileName);
		Reader reader = null;
		try	{
			reader = new InputStreamReader(new FileInputStream(file),"gb2312");
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();
			DBAdapter adapter = new DBAdapter();
			// initHandle's IllegalStateException is neither of the caught types, so it ends main
			// with a stack trace and stopHandle is not reached.
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
		}
		catch(IOException e)	{
			System.err.println("AdatpterTest read file error:"+e);
		}
		catch(JDOMException e){
			System.err.println("AdatpterTest JDOM error:"+e);
		}
	}
}
