/*
 * Reads the config file name from the first argument, resolves it under xmlfile/config in the
 * working directory, parses it as GB2312 with JDOM and runs a DBAdapter through initHandle,
 * startHandle and stopHandle in that order. Read and parse errors are printed to standard error.
 */
package com.talrivex.adapter.database.config.emerson.powerwg;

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
		
		filePath = filePath + "/xmlfile/config"; 		
			
		// With no argument it prints a usage hint and returns without touching any database.
		if(args.length < 1) {
			System.out.println("请带入配置文件名参数！");
			return;
		}
		
		// The name is relative, so "a.xml" resolves to user.dir/xmlfile/config/a.xml.
		String configFileName = args[0].trim();

		System.out.println("XmlConfigName: " + configFileName);
		
		File file = new File(filePath , configFileName); 
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "gb2312");
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();
			
			DBAdapter adapter = new DBAdapter();
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
		} catch (IOException e) {
			System.err.println("AdatpterTest read file error:"+e);
		} catch (JDOMException e) {
			System.err.println("AdatpterTest JDOM error:"+e);
		}
	}

}
