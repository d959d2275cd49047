/*
 * Reads the XML config named on the command line from the working directory's xmlfile/config
 * folder, decodes it as GB2312 and parses it with JDOM. It then runs one DBAdapter cycle of
 * initHandle, startHandle and stopHandle.
 */
package com.talrivex.adapter.database.config.ut.netman4000;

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
        // Without a file name there is nothing to load, so it prints a hint and returns; any extra
        // arguments are ignored.
        if (args.length < 1) {
            System.out.println("请带入配置文件名参数！");
            return;
        }
        String configFileName = args[0].trim(); // 配置文件名
        System.out.println("XmlConfigName: " + configFileName);
        File file = new File(filePath, configFileName);
        Reader reader = null;               // 文件读取
        try {
			reader = new InputStreamReader(new FileInputStream(file), "gb2312");
			SAXBuilder builder = new SAXBuilder(); // 该类为读取xml的主类
			Document doc = builder.build(reader);
			Element rootelement = doc.getRootElement(); // 得到根元素
			DBAdapter adapter = new DBAdapter();
			// I/O and parse failures are printed below, but an IllegalStateException from
			// initHandle escapes main before stopHandle.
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
