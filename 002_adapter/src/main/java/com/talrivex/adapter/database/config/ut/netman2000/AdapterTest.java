/*
 * Loads the fixed GB2312-encoded XML config from the working directory's xmlfile/config folder,
 * parses it with JDOM and runs one full DBAdapter cycle of initHandle, startHandle, then
 * stopHandle.
 */
package com.talrivex.adapter.database.config.ut.netman2000;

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
        String filePath = props.getProperty("user.dir"); // 文件路径
        filePath += "/xmlfile/config";
        String configFileName = "utnetman2000cfg.xml"; // 默认配置文件
        
        File file = new File(filePath, configFileName);
        Reader reader = null;               // 文件读取
        try {
			// The bytes are decoded as GB2312, so the XML must be saved in that charset; a missing
			// file ends in the IOException branch below.
			reader = new InputStreamReader(new FileInputStream(file), "gb2312");
			SAXBuilder builder = new SAXBuilder(); // 该类为读取xml的主类
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement(); // 得到根元素
			DBAdapter adapter = new DBAdapter();
			// An IllegalStateException from initHandle is not caught here and ends main before
			// stopHandle.
			adapter.initHandle(rootelement);
			adapter.startHandle();
			adapter.stopHandle();
		} catch (IOException e) {
			System.err.println("AdatpterTest read file error:" + e);
		} catch (JDOMException e) {
			System.err.println("AdatpterTest JDOM error:" + e);
		} 
	}
}
