/*
 * Command-line entry point that reads zxdwdmcfg.xml from the config folder under the working
 * directory. It hands the root element to DBAdapter and runs one collection pass: initHandle opens
 * both connections and loads the mapping tables, startHandle copies the data, and stopHandle
 * closes both connections.
 */
package com.talrivex.adapter.database.config.zx.e300;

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

public class Agent {

    public static void main(String[] args) {
        // cfg file directory
        Properties props=System.getProperties();
        String filePath=props.getProperty("user.dir");
        filePath +="/config";

        // cfg file
        String configFileName="zxdwdmcfg.xml";

        // Initial adapter
        File file=new File(filePath,configFileName);

        try {
            // The XML is decoded as GB2312 here, so the parser takes characters from this Reader
            // and any encoding named in the file's own declaration is not used to decode it.
            Reader reader=
                    new InputStreamReader(new FileInputStream(file),"gb2312");
            SAXBuilder builder=new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc=builder.build(reader);
            Element rootelement=doc.getRootElement();
            DBAdapter adapter=new DBAdapter();
            adapter.initHandle(rootelement);
            // startHandle throws IllegalStateException when collection fails; it is not caught
            // here, so stopHandle is then skipped.
            adapter.startHandle();
            adapter.stopHandle();
        } catch (IOException e) {
            System.err.println("AdatpterTest read file error:" + e);
        } catch (JDOMException e) {
            System.err.println("AdatpterTest JDOM error:" + e);
        }
    }
}
