/*
 * Drives one collection job as a handler configured from an XML element. initHandle optionally
 * sets up syslog and loads the template manager. It also builds a table of default leaf values,
 * then creates the collector class named in CollectClass by reflection, passing itself as the
 * DynHandleListener. Reports come back through onEvent(Element, String), which normalises the
 * alarm element and forwards it as an InmsEvent to the registered listener, counting each
 * forwarded event. collectEnd and stopCollect close the collector once that count reaches the
 * announced total, then notify the state listener. collect and logPcLogger are assigned only
 * inside initHandle.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.utility.TinyTools;
import com.talrivex.utility.log.LoggerFactory;
import com.talrivex.utility.syslog.SyslogClient;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class GeneralHandle extends Thread implements EventSource,DynHandleListener
{
    /**
     * Created by reflection in initHandle. It stays null if class loading or construction fails.
     */
    Collect collect;
    public InmsEventListener listener;
    String status;
    String nmsname;
    /**
     * Maps a leaf element name to its default text, taken from TempConfig.xml. It is null when the
     * file is absent or no element carries a default attribute, and a null table makes onEvent
     * skip changeDefault.
     */
    Hashtable defaultTable;
    /**
     * Counts events that the listener accepted. stopCollect compares this count with endCount.
     */
    int collectCount=0;
    /**
     * Set by collectEnd. From then on, every forwarded event tries stopCollect again.
     */
    boolean end=false;
    int endCount=0;
    HandleListener stateListener;
    SyslogClient syslog;
    Logger logPcLogger;

    public void initHandle(Element ele)
    {
        // This block sits outside the try. If the syslog element lacks svrhost, clienthost, port
        // or process, or NmsName is missing, the exception leaves initHandle before status is set.
        if(ele.getChild("syslog")!=null)
        {
            syslog = new SyslogClient("Adapter");
            syslog.setDestHostIpAddr(ele.getChild("syslog").getChild("svrhost").getText());
            syslog.setLocalHostIpAddr(ele.getChild("syslog").getChild("clienthost").getText());
            syslog.setPort(Integer.parseInt(ele.getChild("syslog").getChild("port").getText()));
            syslog.setProcessName(ele.getChild("syslog").getChild("process").getText());
            syslog.setThreadName(ele.getChild("NmsName").getText());
            int severity = 6;
            syslog.setAdditionalInfo("程序启动");
            syslog.setSeverity(severity);
            syslog.sendMessage();
            syslog.setSyslogMessage("");
        }
        status="init";
        // Read outside the try as well, so a missing CollectClass element throws out of
        // initHandle.
        String connectClass=ele.getChild("CollectClass").getText();
        try
        {
                            //设定处理器名称
          nmsname=ele.getChild("NmsName").getText();
          logPcLogger = LoggerFactory.getLogger("dynlog");
          logPcLogger.info(nmsname+"处理程序初始化");
              SAXBuilder sb=new SAXBuilder();
              String tempName=ele.getChild("TempletFileName").getText();
              TempManager tempManager=new TempManager(tempName);

              //记录无字段数据填充表
              File defaultFile=new File("TempConfig.xml");
              // The relative name is resolved against the working directory. The path
              // 告警格式/Report/alarm must exist whenever the file exists.
              if(defaultFile.exists())
              {
                  java.util.List defaultList=sb.build(defaultFile).getRootElement().getChild("告警格式").getChild("Report").getChild("alarm").getChildren();
                  defaultTable=new Hashtable();
                  for(int i=0;i<defaultList.size();i++)
                  {
                      Element e=(Element)defaultList.get(i);
                      // Only children with a default attribute are recorded. A later child with
                      // the same name overwrites the earlier entry in the Hashtable.
                      if(e.getAttribute("default")!=null)
                      defaultTable.put(e.getName(),e.getAttributeValue("default"));
                  }
                  if(defaultTable.size()==0)
                  defaultTable=null;
              }
              else
              {
                  defaultTable=null;
              }
              Object []initParameter=new Object[1];
              initParameter[0]=this;
              Class cClass=Class.forName(connectClass);

              // Only the first public constructor returned is used, with a single argument, this
              // handler. A class with a different constructor shape fails in newInstance and lands
              // in the generic catch.
              Constructor cConstructors[] =cClass.getConstructors();
              //生成且设定各项采集参数
              collect=(Collect)(cConstructors[0].newInstance(initParameter));
              // The template manager and logger are set before setConfigFile because FileCollect
              // hands both to each NeCollect it builds during configuration.
              collect.setTempManager(tempManager);
              collect.setLogWriter(logPcLogger);
              collect.setConfigFile(ele.getChild("CollectConfig").getText());

              // Called after setConfigFile so that the collectors built during configuration
              // receive the syslog settings too.
              if(syslog!=null)
              {
                  collect.setSysLog(syslog.getDestHostIpAddr(),syslog.getLocalHostIpAddr(),syslog.getProcessName(),syslog.getThreadName(),syslog.getPort(),"Adapter");
              }

              status="ok";
        }
        catch(ClassNotFoundException e)
        {
            // The listener is told only if setEventListener was called before initHandle.
            if(listener!=null)listener.onException(new Exception("没有定义"+connectClass+"类"));
            e.printStackTrace();
            status="error:没有定义"+connectClass+"类";

        }
        catch(Exception e)
        {
          if(listener!=null)listener.onException(e);
          DebugLogWriter.write("exception at here:"+e.getMessage());
          e.printStackTrace();
          status="error:"+e.getMessage();
        }
    }

    public void setStateListener(HandleListener listener)
    {
      stateListener=listener;
    }
    /**
     * Exceptions from startCollect go only to syslog. status is not changed and the listener is
     * not told.
     */
    public void startHandle()
    {

      try
      {
        collect.startCollect();
        logPcLogger.info(nmsname+"处理程序启动");
      }
      catch(Exception e)
      {
        if(syslog!=null)
        {
          int severity = 2;
          syslog.setAdditionalInfo("程序错误:" + e.getMessage());
          syslog.setSeverity(severity);
          syslog.sendMessage();
          syslog.setSyslogMessage("");
        }
      }
    }

    public void stopHandle()
    {

      collect.stopCollect();
        logPcLogger.info(nmsname+"处理程序停止");
    }

    public String status()
    {
      return status;
    }
    /**
     * Calls startCollect again without stopping or reinitialising first.
     */
    public void restartHandle()
    {
        this.startHandle();
    }
    public void setEventListener(InmsEventListener listener)
    {
      this.listener=listener;
    }

    /**
     * Without a listener the call throws and is reported through syslog. collectCount rises only
     * after the listener accepted the event.
     */
    public void onEvent(InmsEvent event)
    {
      try
      {
        listener.onEvent(event);
        XMLOutputter outter=new XMLOutputter();
        logPcLogger.info(outter.outputString(event.eleRecord));
        collectCount++;
        if(end)
        {
          this.stopCollect();
        }
      }
      catch(Exception e)
      {
        if(syslog!=null)
        {
          int severity = 2;
          syslog.setAdditionalInfo("程序异常:"+e.getMessage());
          syslog.setSeverity(severity);
          syslog.sendMessage();
          syslog.setSyslogMessage("");
        }
        e.printStackTrace();
      }
    }
    public void onException(Exception e)
    {
    }
    /**
     * Records the expected total and tries to stop at once. If fewer events have been forwarded so
     * far, the stop happens later from onEvent.
     */
    public void collectEnd(int count)
    {
        end=true;
        endCount=count;
        stopCollect();
    }
    public void stopCollect()
    {
        // For example, collectEnd(5) after 3 events does nothing here. The fifth onEvent raises
        // collectCount to 5, which then stops the collector and calls handleFinish.
        if(collectCount>=endCount)
            try
            {
                DebugLogWriter.write("所有的追加数据已完成，再等待几秒后将关闭追加程序");
                collect.stopCollect();
                if(this.stateListener!=null)stateListener.handleFinish();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }
    /**
     * result must have an alarm child, otherwise the outer catch reports to syslog. Existing LMOI
     * and LMOC are overwritten with "NULL" or added if absent, and a new nmsname element is
     * appended on every call.
     */
    public void onEvent(Element result,String sNe)
    {
      try
      {
          Element lmoiEle=(Element)(result.getChild("alarm").getChild("LMOI"));
          Element lmocEle=(Element)(result.getChild("alarm").getChild("LMOC"));
          if(lmoiEle==null)
          {
              lmoiEle=new Element("LMOI");
              (result.getChild("alarm")).addContent(lmoiEle);
          }
          if(lmocEle==null)
          {
              lmocEle=new Element("LMOC");
              (result.getChild("alarm")).addContent(lmocEle);
          }
          lmocEle.setText("NULL");
          lmoiEle.setText("NULL");
          result.getChild("alarm").addContent(new Element("nmsname").setText(nmsname));
          //填值处理
          try
          {
              if(defaultTable!=null)
              changeDefault(result);
              // A report whose specificProblems text equals this marker is written to the debug
              // log and dropped. It is never forwarded or counted.
              if(result.getChild("alarm").getChild("specificProblems")!=null&&result.getChild("alarm").getChild("specificProblems").getText()!=null&&result.getChild("alarm").getChild("specificProblems").getText().equals("没有找到特定问题的"))
              {
               DebugLogWriter.write("没有找到特定问题");
               DebugLogWriter.write(TinyTools.ElementToString(result,""));
              }
              else
              {
                      onEvent(new InmsEvent(result));
              }
          }

        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
      catch(Exception e)
      {
        if(syslog!=null)
        {
          int severity = 2;
          syslog.setAdditionalInfo("程序异常:"+e.getMessage());
          syslog.setSeverity(severity);
          syslog.sendMessage();
          syslog.setSyslogMessage("");
        }
        e.printStackTrace();
      }
    }

    /**
     * Walks the tree recursively and fills only leaf elements, and only when their text is empty.
     * For example, with the table mapping severity to "3", an empty severity element gets the text
     * 3, while one whose text is 1 keeps it.
     */
    private void changeDefault(Element ele)throws Exception
    {

        if(ele.hasChildren())
        {
            List list=ele.getChildren();
            for(int i=0;i<list.size();i++)
            {
                changeDefault((Element)list.get(i));
            }
        }
        else
        {
            Enumeration enu=defaultTable.keys();
            while(enu.hasMoreElements())
            {
                String str=enu.nextElement().toString();
                if(str.equals(ele.getName()))
                {
                    if((ele.getText()==null)||ele.getText().equals(""))
                    ele.setText(defaultTable.get(str).toString());
                    break;
                }
            }

        }

    }
}
