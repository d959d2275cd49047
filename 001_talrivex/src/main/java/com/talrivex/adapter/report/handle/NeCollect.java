/*
 * Wires up the reading pipeline for one network element. A ReportBuffer is created with start and
 * end markers taken from the sStart and sEnd attributes of the template's Mach selection element.
 * A ReportHandle is built over that buffer and the listener. A ReportReader is given the file path
 * and the same buffer. One constructor takes a NeInfor config element with a directory path
 * (setFileInfo mode 0), and the other takes an append file (mode 1). status is "ok" on success and
 * "error" on failure, with the exception rethrown. start starts the reader and then the handle,
 * and stop stops them in the same order.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.utility.syslog.SyslogClient;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class NeCollect
{
    ReportReader reader;

    ReportHandle handle;

    ReportBuffer buffer;

    String neCode;

    String status;

    SyslogClient syslog;

    Logger logger;

    /**
     * Stays null unless the NeInfor has a non-blank encoding child. The append constructor never
     * sets it, so that reader always gets null.
     */
    String encoding = null;

    boolean print = false;

    private void debugMsg(String str)
    {
        if (print)
            DebugLogWriter.write(str);
    }

    public void setsStart(boolean sStart)
    {

    }

    public NeCollect(String path, Element neEle, TempManager tempManager, DynHandleListener listener, int maxCount,
            boolean isReadFromEnd) throws Exception
    {
        try
        {
            // Mach, NeCode and NeName are required. A missing one throws, sets status to "error"
            // and propagates, leaving a null slot in FileCollect.
            String mach = neEle.getChild("Mach").getText();
            neCode = neEle.getChild("NeCode").getText();
            String neName = neEle.getChild("NeName").getText();
            debugMsg("执行getChild(\"encoding\")");
            if (neEle.getChild("encoding") != null)
            {
                String coding = neEle.getChild("encoding").getText().trim();
                if (coding.length() != 0)
                    encoding = coding;
            }
            debugMsg("encoding =" + String.valueOf(encoding));
            Element machEle = tempManager.getMachSelectEle(mach);
            debugMsg("执行到tempManager.getMachSelectEle(mach)：mach = " + mach);
            String sStart = null;
            // If the template has no Mach selection element, machEle is null and both markers end
            // up null here, so the buffer is built without markers.
            try
            {
                sStart = machEle.getAttributeValue("sStart");
                debugMsg("sStart = " + sStart);
            }
            catch (Exception e)
            {
                debugMsg("提取sStart属性值时出现异常");
                sStart = null;
            }
            // A NeInfor sStart child reading "null" in any letter case removes the start marker
            // even when the template defines one.
            if (neEle.getChild("sStart") != null && neEle.getChild("sStart").getText().toLowerCase().equals("null"))
                sStart = null;
            String sEnd = null;
            try
            {
                sEnd = machEle.getAttributeValue("sEnd");
                debugMsg("sEnd = " + sEnd);
            }
            catch (Exception e)
            {
                debugMsg("提取sEnd时出现异常");
                sEnd = null;
            }
            if (sStart == null)
            {
                debugMsg("NeCollect 构造方法 step 1");
                this.buffer = new ReportBuffer();
                buffer.setNeedStartEnd(false);
            }
            else
            {
                debugMsg("NeCollect 构造方法 step 2");
                // The end marker falls back to the start marker when the template has no sEnd or
                // NeedStartEnd is exactly "false", so one marker then delimits both sides.
                if (sEnd == null
                        || (neEle.getChild("NeedStartEnd") != null && neEle.getChildText("NeedStartEnd").equals("false")))
                    sEnd = sStart;
                // A marker equal to MachReport.ENGNENAME is replaced with this element's NeName
                // text.
                if (sStart.equals(MachReport.ENGNENAME))
                    sStart = neName;
                if (sEnd.equals(MachReport.ENGNENAME))
                    sEnd = neName;
                this.buffer = new ReportBuffer(sStart, sEnd);
                boolean containStart = true;
                boolean containEnd = true;
                // containStart and containEnd default to true. Only the exact value "false" clears
                // them.
                if (machEle.getAttribute("containStart") != null
                        && machEle.getAttributeValue("containStart").equals("false"))
                    containStart = false;
                if (machEle.getAttribute("containEnd") != null && machEle.getAttributeValue("containEnd").equals("false"))
                    containEnd = false;
                this.buffer.setContain(containStart, containEnd);
            }
            this.buffer.setMaxCount(maxCount);
            buffer.setListener(listener);
            this.handle = new ReportHandle(buffer, tempManager, listener);
            this.handle.setDevType(mach);

            handle.setNeCode(neCode);
            reader = new ReportReader(neCode, mach, neName, handle, this.encoding);
            debugMsg("生成reader");
            reader.isReadFromEnd(isReadFromEnd);
            // Mode 0 is used here. The append constructor passes 1 with the append file name.
            reader.setFileInfo(path, 0);
            reader.setBuffer(this.buffer);
            status = "ok";
        }
        catch (Exception e)
        {
            status = "error";
            throw e;
        }
    }

    /**
     * Uses reader and handle, which exist only after a successful construction.
     */
    public void setLogger(Logger log)
    {
        this.logger = log;
        reader.setLogger(log);
        handle.setLogger(log);
    }

    public NeCollect(String appendFile, String neName, String neCode, String mach, TempManager tempManager,
            DynHandleListener listener, int maxCount, boolean isReadFromEnd) throws Exception
    {
        try
        {
            // Unlike the first constructor, these lookups are not guarded. A missing Mach
            // selection element or sStart attribute throws, sets status to "error" and propagates
            // out of FileCollect.setConfigEle. NeedStartEnd, containStart and containEnd are not
            // consulted.
            Element machEle = tempManager.getMachSelectEle(mach);
            String sStart = machEle.getAttributeValue("sStart");
            String sEnd = machEle.getAttributeValue("sEnd");
            if (sEnd == null)
                sEnd = sStart;
            if (sStart.equals(MachReport.ENGNENAME))
                sStart = neName;
            if (sEnd.equals(MachReport.ENGNENAME))
                sEnd = neName;
            this.buffer = new ReportBuffer(sStart, sEnd);
            this.buffer.setMaxCount(maxCount);
            buffer.setListener(listener);
            this.handle = new ReportHandle(buffer, tempManager, listener);
            this.handle.setDevType(mach);

            handle.setNeCode(neCode);
            // Set before the reader is built. If ReportReader throws, the catch resets status to
            // "error".
            status = "ok";
            reader = new ReportReader(neCode, mach, neName, handle, this.encoding);
            debugMsg("生成reader");
            reader.isReadFromEnd(isReadFromEnd);
            reader.setFileInfo(appendFile, 1);
            reader.setBuffer(this.buffer);
        }
        catch (Exception e)
        {
            status = "error";
            throw e;
        }
    }

    public void setSysLog(String syslogHost, String syslogClient, String syslogProcess, String syslogThreadName,
            int syslogPort, String syslogName)
    {
        syslog = new SyslogClient(syslogName);
        syslog.setDestHostIpAddr(syslogHost);
        syslog.setLocalHostIpAddr(syslogClient);
        syslog.setPort(syslogPort);
        syslog.setProcessName(syslogProcess);
        syslog.setThreadName(syslogThreadName);

        reader.setSysLog(syslogHost, syslogClient, syslogProcess, syslogThreadName, syslogPort, syslogName);
        handle.setSysLog(syslogHost, syslogClient, syslogProcess, syslogThreadName, syslogPort, syslogName);
    }

    /**
     * A start failure is reported with severity 2 and not rethrown, so FileCollect.startCollect
     * carries on with the next collector.
     */
    public void start()
    {
        try
        {
            debugMsg("进入NeCollect start");
            reader.start();
            this.handle.start();
        }
        catch (Exception e)
        {
            if (syslog != null)
            {
                int severity = 2;
                syslog.setAdditionalInfo(neCode + "的进程错误:" + e.toString());
                syslog.setSeverity(severity);
                syslog.sendMessage();
                syslog.setSyslogMessage("");
            }
            e.printStackTrace();
        }
    }

    public void stop()
    {
        reader.stop();
        handle.stop();
    }

    /**
     * Combines the buffer's current report count with the handle's fetched and handled counts.
     */
    public String getInfo()
    {
        return neCode + ":缓存中有:" + buffer.getReportCount() + "个报告,已取走:" + handle.getFetchCount() + "个报告,分析了:"
                + handle.getHandleCount() + "个报告";
    }

    public String getStatus()
    {
        return status;
    }
}
