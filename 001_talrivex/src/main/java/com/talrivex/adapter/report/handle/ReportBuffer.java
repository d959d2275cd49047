/*
 * Turns printed MML lines into ReportContent objects held in a bounded queue, with addLine as
 * producer and fetchReport as consumer. In start/end mode, lines are grouped from a line
 * containing start up to a line containing any end marker. Otherwise each non-blank line is its
 * own report. Lines between two lines containing 异常日志 are collected separately, parsed as XML and
 * sent straight to the listener, bypassing the queue.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.printController;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.common.InmsEvent;

import java.io.StringReader;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 该类的功能是
 * 1.把从网元打印出来的MML按报告处理
 */

public class ReportBuffer {

	/**
	 * Lines of the report being assembled in start/end mode.
	 */
	Vector vContent;
	//每一条MML对应的d报告,便于ReportHandle从中搜索内容
	Vector vecReport;
    /**
     * Text of the exception block being collected, including both marker lines.
     */
    private StringBuffer exceptionBuffer = new  StringBuffer();
	/**
	 * Queue capacity: addReport blocks once vecReport holds this many reports.
	 */
	int maxCount = 100;
	// 报告的开始字段
	String start;
	// 报告结束的字段
	String[] end;
	// 报告中是否包含start或end字段
	boolean containStart, containEnd;
	// 是否已找到报告的开始字段
	boolean findStart;

	/**
	 * Total reports ever queued; it is never decremented.
	 */
	int reportCount;
	/**
	 * 若为true,可以直接在buffer(缓存)中取到ReportContent,这时要用到start &end 字段；
	 * 若为false，则每一行非空内容单独作为一个报告，
	 * 这时，不需要用到start& end字段。
	 */
	boolean needStartEnd = true;
	//提供向FGE服务端提交解析完毕的数据
	DynHandleListener listener;

	boolean print = false;
	boolean findException = false;

	private void debugMsg(String str) {
		if (print) {
			DebugLogWriter.write(str);
		}
	}

	/**
	 * Several end markers are separated by ';', so "END;---" ends a report on either string. The
	 * no-arg constructor leaves start and end null.
	 */
	public ReportBuffer(String sStart, String sEnd) {
		this.start = sStart;
		this.end = sEnd.split(";");
		vContent = new Vector();
		vecReport = new Vector();
		containStart = true;
		containEnd = true;
		findStart = false;
		reportCount = 0;
	}

	public ReportBuffer() {

		vContent = new Vector();
		vecReport = new Vector();
		containStart = true;
		containEnd = true;
		findStart = false;
		reportCount = 0;
	}

	/**
	 * 在ReportBuffer知道报告的结尾和开始吗？
	 * 
	 * @param need
	 *            if true then ReportBuffer knows 报告的结束和开始 else 自己去分析
	 */
	public void setNeedStartEnd(boolean need) {
		this.needStartEnd = need;
	}

	/**
	 * 在解析报告时，应该不应该包含报告的开始或结束字段。 containEnd 默认为true，为true则应该
	 */
	public void setContain(boolean start, boolean end) {
		this.containEnd = end;
		this.containStart = start;
	}

	
	
	/**
	 * 缓存最大数目~~~
	 * 
	 * @param count 缓存最大数目
	 */
	public void setMaxCount(int count) {
		this.maxCount = count;
	}

	/**
	 * 向FGE服务提交解析完报告的监视器
	 */
	public void setListener(DynHandleListener listener) {
		this.listener = listener;
	}
	
	public void addException(Element exceptAlarm){
		listener.onEvent(new InmsEvent(exceptAlarm.getChild("ReportResult")));
	}

	/**
	 * Synchronized on this, while addReport locks vecReport; a full queue therefore blocks this
	 * call, and any other addLine caller, until fetchReport frees space.
	 */
	public synchronized void addLine(String str) {


		debugMsg("findStart:" + findStart);
		
		// 分析异常告警
		if(!findException){
		    debugMsg("addLine step 1");
			// The same marker both opens and closes an exception block.
			if(str.indexOf("异常日志") !=-1){
			    debugMsg("addLine step 2");
			    findException = true;
			    exceptionBuffer.append(str);
			}
			else{

			    debugMsg("addLine step 3");
			    if (!needStartEnd) {
			    	debugMsg("addLine step 4");
			    	// In per-line mode, empty or whitespace-only lines produce no report.
			    	if(str != null && str.trim().length()!=0){
			    		    debugMsg("addLine step 5");
							Vector v=new Vector();
							v.addElement(str );
							ReportContent rc=new ReportContent(v);
							debugMsg("addLine 放入报告内容："+rc.toString());
							addReport(rc);
			    	}
							 							
				}
				else {
                    debugMsg("addLine step 6 :findstart"+findStart );
					if (!findStart) {
						//由模板里面的配置左右判断 
						if (str.indexOf(start) != -1) {
							if (containStart)
								vContent.addElement(str);
							findStart = true;
						}
					}
					else if (findEnd(str)) {
                        
						if (containEnd)
							vContent.addElement(str);
						findStart = false;
						ReportContent rc = new ReportContent(vContent);
						addReport(rc);
						// A fresh Vector begins the next report.
						vContent = new Vector();
					}
					else {
						vContent.addElement(str);
					}
				}
			}
		}
		else{

			// The closing marker line is appended before parsing, so the block holds both markers.
			exceptionBuffer.append(str);  //异常报文缓存
			
		  	if(str.indexOf("异常日志") !=-1){

			  	   findException = false;
	        	   try{
					   SAXBuilder sb = new SAXBuilder();
					   // 不允许DOCTYPE，防止外部实体注入
					   sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					   // The block is parsed with a GB2312 XML declaration in front, and its root
					   // must have a ReportResult child.
					   org.jdom.Document doc = sb.build(new StringReader("<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n" + exceptionBuffer.toString()));
					   Element ele = doc.getRootElement().getChild("ReportResult");
					   listener.onEvent(new InmsEvent(ele));
				   }
				   catch (Exception e){
					 e.printStackTrace();
			      }
			      // The buffer resets whether parsing succeeded or not, so a malformed block is
			      // printed and dropped.
			      exceptionBuffer = new StringBuffer();  
						   	
			}
	    }
	}

	/**
	 * True if any end marker occurs anywhere in the line.
	 */
	private boolean findEnd(String str) {
		for (int i = 0; i < end.length; i++) {
			if (str.indexOf(end[i]) != -1)
				return true;
		}
		return false;
	}

	/**
	 * 从缓存中取出报告，用于解析
	 * 
	 * @return
	 */
	public ReportContent fetchReport() {
		synchronized (this.vecReport) {
			// Waiting in a loop rechecks the condition after each wake-up; interrupts are ignored.
			while (vecReport.size() <= 0) {
				try {
					vecReport.wait();
				} catch (InterruptedException e) {
				}
			}
			ReportContent report = (ReportContent) vecReport.elementAt(0);
			vecReport.removeElementAt(0);
			if (vecReport.size() < maxCount) {
				// Producers and consumers wait on the same monitor, and notify wakes one waiter of
				// either kind.
				vecReport.notify();
			}
			debugMsg("fetchReport取出的报告内容:" + report.toString());
			return report;
		}
	}

	/**
	 * 值装入缓存中
	 * 
	 * @param rc
	 */
	private void addReport(ReportContent rc) {
		synchronized (this.vecReport) {
			// Blocks while the queue is full.
			while (vecReport.size() >= maxCount) {
				try {
					vecReport.wait();
				} catch (InterruptedException e) {
				}
			}
			if (printController.bPrint) {
			}
			vecReport.addElement(rc);
			reportCount++;
			vecReport.notify();
		}

	}

	/**
	 * 收集到多少个报告
	 * 
	 * @return
	 */
	public int getReportCount() {
		return reportCount;
	}

	/**
	 * 剩下多少个报告未处理
	 * 
	 * @return
	 */
	public int getLeftCount() {

		return vecReport.size();
	}

}
