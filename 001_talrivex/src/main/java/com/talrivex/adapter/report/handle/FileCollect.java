/*
 * Builds one NeCollect per configured network element from an XML file and starts or stops them as
 * a group. setConfigFile parses the file and passes its root to setConfigEle, which reads
 * BufferCount and then builds collectors in one of two ways. Without append mode it builds one
 * collector per NeInfors/NeInfor entry. In append mode it builds a single collector from the
 * append fields of the superclass. A slot whose constructor failed stays null, and startCollect
 * and stopCollect skip null slots and any collector whose status is not "ok". setSysLog reaches
 * only collectors that already exist, so it must follow the configuration.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.syslog.SyslogClient;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class FileCollect extends Collect {
    /**
     * Starts empty, so startCollect, stopCollect and setSysLog loop zero times until a
     * configuration has been loaded.
     */
    NeCollect collectArray[] = new NeCollect[0];
    String configFileName;
    Element configElement;
    /**
     * debugMsg writes nothing unless this flag is changed to true.
     */
    boolean print = false;

    public void debugMsg(String strMsg) {
        if (print)
            DebugLogWriter.write(strMsg);
    }

    public FileCollect(DynHandleListener handle) {
        super(handle);
        debugMsg("创建FileCollect对象");
    }

    public void setConfigFile(String fileName) throws Exception {
        debugMsg("执行setConfigFile方法: fileName =" + fileName);
        try {
            configFileName = fileName;
            SAXBuilder sb = new SAXBuilder();
            configElement = sb.build(new java.io.File(fileName)).getRootElement();
            setConfigEle(configElement);
        } catch (Exception e) {
            throw e;
        }
    }

    public void setConfigEle(Element configElement) throws Exception {
        try {
            // BufferCount is required. A missing element gives a NullPointerException and
            // non-numeric text gives a NumberFormatException, and both propagate to the caller.
            // The value becomes each collector's buffer maxCount.
            int maxCount = Integer.parseInt(configElement.getChild("BufferCount").getText());
            debugMsg("append = " + String.valueOf(append));
            if (!append) {
                //根据网元信息确定采集数目
                java.util.List list = configElement.getChild("NeInfors").getChildren("NeInfor");
                debugMsg("list.size = " + String.valueOf(list.size()));
                // The array is sized to the NeInfor count before any collector is built, so an
                // entry whose construction throws leaves a null slot rather than shrinking the
                // array.
                collectArray = new NeCollect[list.size()];
                String path = configElement.getChild("Path").getText();
                //针对网元生成其采集对象
                for (int i = 0; i < collectArray.length; i++) {
                    Element neEle = (Element) list.get(i);
                    try {
                        boolean isReadFromEnd = true;
                        // Reading from the end is the default. Only the exact text "false" turns
                        // it off, so "False" or an empty element keeps it on.
                        if (neEle.getChild("ReadFromEnd") != null && neEle.getChild("ReadFromEnd").getText().equals("false"))
                            isReadFromEnd = false;
                        collectArray[i] = new NeCollect(path, neEle, tempManager, handle, maxCount, isReadFromEnd);
                        collectArray[i].setLogger(this.logger);
                    } catch (Exception e) {
                        // A failing entry is only printed, so one bad network element does not
                        // stop the remaining ones from being built.
                        e.printStackTrace();
                    }
                }
            } else {
                // Append mode always builds exactly one collector, and it reads the append file
                // with isReadFromEnd false.
                collectArray = new NeCollect[1];
                collectArray[0] = new NeCollect(appendFileName, appendNeName, appendNeCode, appendMach, tempManager, handle, maxCount, false);
                collectArray[0].setLogger(this.logger);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public void setSysLog(String syslogHost, String syslogClient, String syslogProcess, String syslogThreadName, int syslogPort, String syslogName) {
        super.setSysLog(syslogHost, syslogClient, syslogProcess, syslogThreadName, syslogPort, syslogName);
        // This object's own syslog client is used to report start failures. The same settings are
        // forwarded to each built collector.
        syslog = new SyslogClient(syslogName);
        syslog.setDestHostIpAddr(syslogHost);
        syslog.setLocalHostIpAddr(syslogClient);
        syslog.setPort(syslogPort);
        syslog.setProcessName(syslogProcess);
        syslog.setThreadName(syslogThreadName);
        for (int i = 0; i < collectArray.length; i++) {
            if (collectArray[i] != null)
                collectArray[i].setSysLog(syslogHost, syslogClient, syslogProcess, syslogThreadName, syslogPort, syslogName);
        }
    }

    public void startCollect() {
        debugMsg("进入startCollect" + String.valueOf(collectArray.length));
        try {
            for (int i = 0; i < collectArray.length; i++) {
                if (collectArray[i] != null && collectArray[i].getStatus().equals("ok")) {
                    debugMsg(String.valueOf(i) + " ok");
                    collectArray[i].start();
                }
            }
        } catch (Exception e) {
            // An exception from one collector's start leaves the loop, so later collectors are not
            // started. The full stack trace is sent with severity 2, and the message is cleared
            // afterwards.
            if (syslog != null) {
                int severity = 2;
                String str = e.toString() + "\n";
                StackTraceElement traceArray[] = e.getStackTrace();
                for (int i = 0; i < traceArray.length; i++)
                    str += traceArray[i].toString() + "\n";
                syslog.setAdditionalInfo("文件采集方式发生错误退出:" + str);
                syslog.setSeverity(severity);
                syslog.sendMessage();
                syslog.setSyslogMessage("");
            }
            e.printStackTrace();
        }
    }

    public void stopCollect() {
        for (int i = 0; i < collectArray.length; i++) {
            if (collectArray[i] != null && collectArray[i].getStatus().equals("ok"))
                collectArray[i].stop();
        }
    }

    public void supplement() {

    }
}
