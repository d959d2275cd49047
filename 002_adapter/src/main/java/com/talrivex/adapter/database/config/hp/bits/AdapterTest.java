/*
 * Loads the hp bits collector configuration from xmlfile/config/hpbitscfg.xml under the working
 * directory and parses it with JDOM. It then runs one DBAdapter cycle on the root element:
 * initHandle, then startHandle, then stopHandle, in that order because startHandle needs the
 * connections that initHandle opens.
 */
package com.talrivex.adapter.database.config.hp.bits;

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

/**
 * 
 * 测试类，用于读取xml 配置文件来创建DBAdapter进行数据采集
 * 
 *
 */
public class AdapterTest {
    
    public static void main(String[] args){
        Properties props = System.getProperties();
        String filePath = props.getProperty("user.dir");
        filePath = filePath + "/xmlfile/config";
        String configFileName = "hpbitscfg.xml";
        File file = new File(filePath,configFileName);
        Reader reader = null;
        try {
            // The reader decodes the file as GB2312, so the parser receives characters rather than
            // bytes, and an encoding declared inside the XML does not decide how the file is
            // decoded.
            reader = new InputStreamReader(new FileInputStream(file), "gb2312");
            //读入xml 文件
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(reader);
            Element rootelement = doc.getRootElement();  
            DBAdapter adapter = new DBAdapter();
            adapter.initHandle(rootelement);
            adapter.startHandle();
            adapter.stopHandle();
       } catch (IOException e) {
            System.err.println("AdatpterTest read file error:"+e);
       } catch (JDOMException e){
            System.err.println("AdatpterTest JDOM error:"+e);
       }
    }

}
