/*
 * Loads the configuration file named by the first argument from the xmlfile/config folder under
 * the working directory, decodes it as GB2312 and parses it with JDOM. It then runs FileAdapter's
 * initHandle, startHandle and stopHandle on the root element. With no argument, it prints a prompt
 * and returns. I/O and parse errors are printed, but an IllegalStateException from initHandle
 * leaves main uncaught.
 */
package com.talrivex.adapter.database.config.ut.ipas;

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

public class AdapterTest
{
  public static void main(String[] args)
  {
    Properties props = System.getProperties();
    String filePath = props.getProperty("user.dir");
    filePath += "/xmlfile/config";
    if(args.length < 1)
    {
      System.out.println("请带入配置文件名参数！");
      return;
    }
    String configFileName = args[0].trim();
    System.out.println("XmlConfigName: " + configFileName);
    File file = new File(filePath, configFileName);
    Reader reader = null;

    try
    {
      reader = new InputStreamReader(new FileInputStream(file), "gb2312");
      SAXBuilder builder = new SAXBuilder();
      Document doc = builder.build(reader);
      Element rootelement = doc.getRootElement();
      FileAdapter adapter = new FileAdapter();
      adapter.initHandle(rootelement);
      adapter.startHandle();
      adapter.stopHandle();
    }
    catch (IOException e)
    {
      System.err.println("AdatpterTest read file error:" + e);
    }
    catch (JDOMException e)
    {
      System.err.println("AdatpterTest JDOM error:" + e);
    }
  }
}
