/*
 * Reads the simple type names and the instruction parameter definitions from TempConfig.xml when
 * constructed. setMach then builds the command and instruction managers for one machine. check and
 * save use those managers, so setMach has to run before either of them. check validates the
 * instructions against the loaded types and parameters, then validates the commands against the
 * instructions. save writes each manager's generated XML to that manager's own file.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.resource.CommandManager;
import com.talrivex.adapter.report.resource.InstructManager;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 配置数据管理，读取类型、参数配置，
 * 管理指定机型的命令和指令，并负责检查与保存。
 */


public class ConfigDataManager {
  CommandManager comdManager;
  InstructManager instManager;
  String[][] paraArray;
  String[] typeArray;
  Vector vError;
  String sMachName;
  public ConfigDataManager() throws Exception{
    try{
      SAXBuilder sb=new SAXBuilder();
      // Stops the parser from resolving external general and parameter entities while it reads the
      // config file.
      sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Element configEle=sb.build(new File("TempConfig.xml")).getRootElement();
      List list=configEle.getChild("SimpleType").getChildren("Type");
      typeArray=new String[list.size()];
      for(int i=0;i<typeArray.length;i++)
        typeArray[i]=((Element)list.get(i)).getText();
      list=configEle.getChild("InstPara").getChildren("Para");
      // Row 0 holds each Para's text and row 1 holds its name attribute, matched by index; for
      // example, the Para element <Para name="len">int</Para> gives [0][i]="int" and [1][i]="len".
      paraArray=new String[2][list.size()];
      for(int i=0;i<list.size();i++)
      {
        paraArray[0][i]=((Element)list.get(i)).getText();
        paraArray[1][i]=((Element)list.get(i)).getAttributeValue("name");
      }
    }
    catch(Exception e){
      throw e;
    }
  }
    public MOCStruct getMOCDef() throws Exception
    {
        MOCStruct mocStruct=new MOCStruct(sMachName);
        return mocStruct;
    }
    public void setMach(String sMachName) throws Exception{
        try{
            this.sMachName=sMachName;
            comdManager=new CommandManager(sMachName);
            instManager=new InstructManager(sMachName);
        }
        catch(Exception e){
            throw e;
        }
    }
    public InstructManager getInstManager()
    {
        return instManager;
    }
    public CommandManager getComdManager()
    {
        return comdManager;
    }
    /**
     * Instruction errors come first, then command errors. The commands are checked against the
     * current instruction list and appended to the vector the instruction check returned; this
     * local vector hides the field of the same name.
     */
    public Vector check()
    {
        Vector vError=instManager.check(paraArray,typeArray);
        Vector v=comdManager.check(instManager.getInstructList());
        for(int i=0;i<v.size();i++)
            vError.addElement(v.elementAt(i));
        return vError;
    }
    /**
     * The instruction file is written before the command file, so a failure while writing the
     * first one leaves the command file unwritten.
     */
    public void save() throws Exception{
        try{
            String fileName=instManager.getFileName();
            Element ele=instManager.generate();
            PrintStream ps=new PrintStream(new FileOutputStream(new File(fileName)));
            TinyTools.printXMLFile(ele,ps);
            ps.close();
            fileName=comdManager.getFileName();
            ele=comdManager.generate();
            ps=new PrintStream(new FileOutputStream(new File(fileName)));
            TinyTools.printXMLFile(ele,ps);
            ps.close();
        }
        catch(Exception e){
            throw e;
        }
    }
}
