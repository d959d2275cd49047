/*
 * Consumer thread that takes raw reports from OrignReportPool, blocking until one is available,
 * and tests each against the Report children of its template element in order. The first match is
 * parsed again with the full selection template, which TempManager looks up by sMachName and
 * sReportName, producing a ReportResult element. That element is tagged as an alarm when the
 * template type is 告警报告, then goes to a CombinerPool or to the listener with neName.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.combine.CombinerPool;
import com.talrivex.adapter.report.handle.select.Report;
import com.talrivex.adapter.report.handle.select.ReportContent;

import java.util.List;

import org.jdom.Element;

/**
* 将从缓存中拿出的原始报文进行报告的查找、分析。
* 每个NeReportHandle类对应解析一组字段相同的报文解析模板。
*/
public class NeReportHandle extends Thread{
	List reportList;
	OrignReportPool pool;
	Element element;
	TempManager tempManager;
	DynHandleListener handle;
	String neName;
	/**
	* 构造器
	* @param ele 模板元素，其子标签Report为各个报告模板
	*/ 
	@SuppressWarnings("unchecked")
	public NeReportHandle(Element ele,OrignReportPool pool,TempManager tempManager,DynHandleListener handle){		
		this.pool = pool;		
		this.tempManager = tempManager;
		this.element = ele;
		// Document order of the Report children decides which template wins when several match.
		reportList = ele.getChildren("Report");
		this.handle = handle;
	}
	
	// 采集点名称
	public void setNeName(String str){
		this.neName = str;
	}

	
	@SuppressWarnings("unchecked")
	public void run(){
		while(true){
			// 从OrignReportPool取出一个报文
			ReportContent rc = pool.fetchOrignReport();//阻塞等待模式
			DebugLogWriter.write("NeReportHandle fetch a orign report:");
			try {
				boolean find = false;
				// 从 模板  循环 获取报告
				for (int i = 0; i < reportList.size(); i++) {
					Report report = new Report((Element) reportList.get(i));					
					boolean bi = report.isThisReport(rc);//判断报文内容是否和模板相符			
					if (bi) {
						find = true;
						String sMachName = report.getAttributeValue("sMachName");
						String sReportName = report.getAttributeValue("sReportName");
						DebugLogWriter.write("report="+ tempManager.getSelectTemp(sMachName, sReportName));
						// The matched candidate is replaced by the full selection template, and
						// that template does the field extraction.
						report = new Report(tempManager.getSelectTemp(sMachName, sReportName));

						Element ele = report.analyseSub("ReportResult", rc, false);
						
						if(tempManager.getSelectTemp(sMachName, sReportName).getAttributeValue("sReportType").equals("告警报告")){
							ele.setAttribute("sType","alarm");
						}
						
						// The combine type comes from the first Report child of the template
						// element, not from the matched one; a missing attribute counts as 0, and
						// a non-numeric value makes parseInt throw, so this message is dropped by
						// the catch below.
						String sCombineType = element.getChild("Report").getAttribute("sCombineType") == null ? "0": element.getChild("Report").getAttribute("sCombineType").getValue();

						if(Integer.parseInt(sCombineType)==1) {
							// A new CombinerPool is created for each matched report.
							CombinerPool pool = new CombinerPool();
							pool.addReport(ele);
						}
						else
							handle.onEvent(ele,neName);
						// Only the first matching template is used.
						break;
					}
				}
				if (!find) {
					DebugLogWriter.write("in NeReportHandle can't find 模板");
				}
			} 
			catch(Exception e){
				
			}

			// Pauses one second after each message, which limits throughput to about one report
			// per second.
			try{				
				Thread.sleep(1000);
			}catch(InterruptedException e){}			
		}
	}
}
