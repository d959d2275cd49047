package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.report.handle.select.ReportContent;

import java.util.Vector;

import org.jdom.Element;

/** 
 * <p>Title: MutiHandle VC2000单网元多线程采集程序</p>
 * <p>Description: 保存原始报表</p>
 */

public class OrignReportPool
{
    /**
     * Reports waiting to be fetched, oldest at index 0; every access happens inside a synchronized
     * method of this object.
     */
    Vector vOrignReport;
    /**
     * Capacity: once 20 reports are held, producers block until one is fetched.
     */
    int maxCount = 20;
    boolean full;
    boolean empty;
    Element tempEle;

    public OrignReportPool()
    {
        vOrignReport = new Vector();
        full = false;
        empty = true;
        tempEle = null;
    }

    public OrignReportPool(Element ele)
    {
        vOrignReport = new Vector();
        full = false;
        empty = true;
        tempEle = ele;
    }

    /**
     * Adds a report, blocking while the pool is full; an interrupt only restarts the wait.
     */
    public synchronized void putOrignReport(ReportContent report)
    {
        while (full)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
            }
        }
        this.addOrignReport(report);
        // Recomputed from the size rather than set to false, because the report may not have been
        // stored.
        empty = vOrignReport.size() == 0;
        if (vOrignReport.size() == maxCount)
        {
            full = true;
        }
        if (empty == false)
        {
            // Wakes one thread waiting on this monitor, letting a blocked fetcher take the new
            // report.
            notify();
        }
    }

    /**
     * Removes and returns the oldest report, blocking while the pool is empty.
     */
    public synchronized ReportContent fetchOrignReport()
    {
        while (empty)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
            }
        }
        ReportContent report = (ReportContent) vOrignReport.firstElement();
        vOrignReport.removeElementAt(0);
        if (vOrignReport.size() == 0)
        {
            empty = true;
        }
        // After any fetch the size is below 20, so a producer blocked on full can proceed.
        if (vOrignReport.size() < maxCount)
        {
            full = false;
        }
        if (full == false)
        {
            notify();
        }
        return report;
    }

    private void addOrignReport(ReportContent orign)
    {
    	// With a template element set, reports are not stored and the pool stays empty.
    	if(this.tempEle==null)
        {
            vOrignReport.addElement(orign);
        }
    }
}
