/*
 * Reads an XML configuration with JDOM and exposes test-adapter settings from its TestAdapter
 * element. Call createConfigEle first, since initProcess and getCollectClass both read configEle;
 * initProcess then builds a TempManager from the TempletFileName text.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.report.common.TempManager;

import java.io.File;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class InitConfigForTest
{

    Element configEle;
    String moiPrefix;

    TempManager tempManager;

    public InitConfigForTest()
    {
    }
    public TempManager getTempManager()
    {
      return tempManager;
    }
    public void createConfigEle(String initFileName) throws Exception
    {
        try
        {
            SAXBuilder sb = new SAXBuilder();
            if(initFileName!=null)
            {
              configEle = sb.build(new File(initFileName)).getRootElement();
            }else
            {
              // Without a file name, config.xml is read from the working directory and its Agent
              // child becomes the config root.
              configEle = sb.build(new File("config.xml")).getRootElement().getChild("Agent");
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }
    public void initProcess()
    {
        // A missing TestAdapter or CollectClass element throws here, outside the try block.
        Element ele = configEle.getChild("TestAdapter");
        String classname = ele.getChild("CollectClass").getText();

        try
        {
            String tempName = ele.getChild("TempletFileName").getText();
            tempManager = new TempManager(tempName);

        }
        catch (Exception ex)
        {
            // When TempManager construction fails, the error is only printed and tempManager keeps
            // its prior value.
            ex.printStackTrace();
        }
    }
    public String getCollectClass()
    {
        return configEle.getChild("TestAdapter").getChild("CollectClass").getText();
    }
    public String getMoiPrefix()
    {
       return moiPrefix;
    }
    public static void main(String[] args)
    {
        InitConfigForTest initConfigForTest1 = new InitConfigForTest();
    }
}
