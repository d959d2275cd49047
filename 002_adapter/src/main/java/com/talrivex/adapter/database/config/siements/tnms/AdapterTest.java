/*
 * Runs the file adapter once from the command line. It parses the configuration XML found under
 * the working directory and passes its root element to FileAdapter, calling initHandle,
 * startHandle and stopHandle in that order.
 */
package com.talrivex.adapter.database.config.siements.tnms;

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

	public AdapterTest() {
	}

    /**
     * 该类主要用来测试配置数据的适配
     * @param args String[]
     */
    public static void main(String[] args){
        Properties props = System.getProperties();//获得系统属性集
        String filePath = props.getProperty("user.dir");//当前路径
        // The config file is resolved against the process working directory, so the program must
        // start from the folder that contains xmlfile/config.
        filePath=filePath+"/xmlfile/config";
        String configFileName="siementstnmscfg.xml";

        File file=new File(filePath,configFileName);
        Reader reader = null;
        try{
            // The XML is decoded as GB2312, not the platform default, so the config file must be
            // saved in that encoding.
            reader = new InputStreamReader(new FileInputStream(file),"gb2312");
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(reader); //准备开始解析
            Element rootelement=doc.getRootElement();
            FileAdapter adapter=new FileAdapter();
            // initHandle must come first, because startHandle uses the parameter element and the
            // connection it stores.
            adapter.initHandle(rootelement);
            adapter.startHandle();
            adapter.stopHandle();
        }

        catch (IOException e) {
            System.err.println("AdatpterTest read file error:"+e);
        }
        catch (JDOMException e) {
            System.err.println("AdatpterTest JDOM error:"+e);
        }
    }

}
