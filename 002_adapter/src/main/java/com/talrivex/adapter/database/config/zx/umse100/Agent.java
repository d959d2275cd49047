/*
 * Loads the XML configuration xmlfile/config/zxancfg.xml under the working directory and runs one
 * DBAdapter pass over its root element, calling initHandle, then startHandle, then stopHandle. A
 * read or parse failure is printed to standard error and ends the run before any adapter is
 * created.
 */
package com.talrivex.adapter.database.config.zx.umse100;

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

public class Agent
{

	public static void main(String[] args)
	{
		Properties props = System.getProperties();
	    String filePath = props.getProperty("user.dir") + "/xmlfile/config";
	    
	    String configFileName ="zxancfg.xml";

	    File file = new File(filePath, configFileName);

	    
	    try
		{
	    	Reader reader = null;
	        // This Reader decodes the characters as GB2312, so the file must be stored in that
	        // encoding.
	        reader = new InputStreamReader(new FileInputStream(file),"gb2312");
	        SAXBuilder builder = new SAXBuilder();
	        
	        Document doc = builder.build(reader);
	        Element rootelement = doc.getRootElement();
	        DBAdapter adapter = new DBAdapter();
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();

		} catch (IOException e)
		{
			System.err.println("AdatpterTest read file error:" + e);
		} catch (JDOMException e)
		{
			System.err.println("AdatpterTest JDOM error:" + e);
	    }
	}	
}
