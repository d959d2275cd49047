/*
 * Runs the adapter once from the command line: the first argument names an XML config file under
 * the working directory's xmlfile/config folder. That file is read as GB2312 text, parsed with
 * JDOM, and its root element is handed to a FileAdapter, which is then initialized, run and
 * stopped in that order; read and parse errors are printed and end the run.
 */
package com.talrivex.adapter.database.config.ut.phs;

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
  public AdapterTest()
  {
  }
  public static void main(String[] args)
  {
  
    Properties props = System.getProperties();           //获得系统属性集   
    String filePath = props.getProperty("user.dir");      //用户当前工作目录   
    filePath = filePath+"/xmlfile/config";
   // Without a file name there is nothing to load, so the run stops here.
   if(args.length < 1){
    System.out.println("请带入配置文件名参数！");
    return;
  }
  String configFileName = args[0].trim();

  System.out.println("XmlConfigName: "+configFileName);

 
    Document doc = null;
    File file = new File(filePath, configFileName);
    Reader reader = null;
    try
    {
      reader = new InputStreamReader(new FileInputStream(file),"gb2312");
      SAXBuilder builder = new SAXBuilder();
      doc = builder.build(reader);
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
