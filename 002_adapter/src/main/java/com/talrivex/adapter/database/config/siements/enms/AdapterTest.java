/*
 * Test driver that reads siementsenmscfg.xml from xmlfile/config under the working directory as
 * GB2312 and runs FileAdapter's init, start and stop with its root element. Read and parse
 * failures are printed, and a missing file shows up as an IOException here.
 */
package com.talrivex.adapter.database.config.siements.enms;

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
		String configFileName = "siementsenmscfg.xml";
		File file = new File(filePath,configFileName);
		Reader reader = null;
		try	{
			reader = new InputStreamReader(new FileInputStream(file),"gb2312");
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement();
			FileAdapter adapter = new FileAdapter();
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
