/*
 * Standalone entry point that runs one DCN collection pass. It reads dcncfg.xml from
 * xmlfile/config under the working directory as GB2312 text and parses it with JDOM. It then hands
 * the root element to DBAdapter, calling initHandle, startHandle and stopHandle in that order.
 */
package com.talrivex.adapter.database.config.dcn;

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

    public static void main(String[] args) {
        Properties props = System.getProperties();
        // The config path is resolved against user.dir, so the program has to be started from the
        // directory that contains xmlfile/config.
        String filePath = props.getProperty("user.dir");
        filePath += "/xmlfile/config";
        String configFileName = "dcncfg.xml";
        File file = new File(filePath, configFileName);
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
            System.err.println("AdatpterTest read file error:" + e);
        } catch (JDOMException e) {
            System.err.println("AdatpterTest JDOM error:" + e);
        }
    }

}
