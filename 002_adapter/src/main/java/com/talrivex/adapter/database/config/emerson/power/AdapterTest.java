/*
 * Finds emersoncfg.xml in xmlfile/config under the working directory, parses it with JDOM and
 * drives one DBAdapter through initHandle, startHandle and stopHandle, in that order. Read and
 * parse errors are printed to standard error. An IllegalStateException from initHandle is not
 * caught here.
 */
package com.talrivex.adapter.database.config.emerson.power;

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
					
		String configFileName = "emersoncfg.xml";
		File file = new File(filePath , configFileName); 
		Reader reader = null;
		try {
			// A Reader is handed to SAXBuilder, so the file is decoded as GB2312 whatever encoding
			// its XML declaration names.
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
