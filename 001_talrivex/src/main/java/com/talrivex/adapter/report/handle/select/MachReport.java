/*
 * Picks the template for a block of report content from a device's template lists and runs it.
 * Lists are tried at level "0", then "1", then "2". At the first two levels, the first template
 * whose isThisReport accepts the content wins. At level "2" the first listed template is taken
 * without any check. Both public methods share this selection. analyseValue returns named values
 * through Report.getValue, while analyse returns an element tree labelled with type, name, device
 * and send flag. A value passed to setNe is injected into the chosen template as a fixed
 * OFFICECODE value.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.printController;
import com.talrivex.adapter.report.common.TempManager;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * 功能：分析报告
 * 说明：依次按级别"0"、"1"、"2"取设备的报告模板列表进行匹配，
 *       级别"2"为自由模式，直接取列表中的第一个模板
 */
public class MachReport {
	TempManager tempManager ;
	public static String ENGNENAME="OFFICENAME";
	public static String OFFICECODE="OFFICECODE";
	public static String THISYEAR="THISYEAR";
	
	String sNe=null;
	
	public MachReport(TempManager tManager){
		this.tempManager = tManager;
	}
	
	public void setNe(String sNe){
		this.sNe = sNe;
	}
	
	/**
	 * Returns null when the device has no level-0 list, when no template matches at any level, or
	 * when the chosen template is marked as filtered. Other failures propagate as exceptions.
	 */
	public String[] analyseValue(ReportContent rc,String mach,Logger logger,String[] valueName) throws Exception {
		try{
			Report report;
			List reportList = tempManager.getMachSelectReportList(mach,"0");
			if (reportList==null){
				if (logger !=null){
					logger.info(mach+"没有定义模板");
					return null;
				}else {
					DebugLogWriter.write(mach+"没有定义模板");
					return null;
				}
			}
			report = getAnalyseReport(rc,mach,reportList,"0");
			if (report==null){
				reportList = tempManager.getMachSelectReportList(mach,"1");
				report = getAnalyseReport(rc,mach,reportList,"1");
				if (report==null){     //有规则的无法判定，用自由模式
					reportList = tempManager.getMachSelectReportList(mach,"2");
					report = getAnalyseReport(rc,mach,reportList,"2");
				}
			}
			// With a logger, the whole unmatched content is logged line by line before returning
			// null. Without one, null is returned silently.
			if (report==null){
				if (logger !=null){
					StringBuffer sb = new StringBuffer();
					sb.append("下面这段报告找不到模板,不进行分析:\n");
					for (int t=0;t<rc.getLength();t++){
						sb.append(rc.readLine(t)+"\n");
					}
					logger.info(sb.toString());
				}else {
					return null;
				}
				return null;
			}else {
				//判断是否过滤该报告
				if (report.isFilt()){
					return null;
				}else {
					// Adds a FIXVALUE ValueElement named OFFICECODE carrying sNe under the
					// template's MidValueEle, creating that container when the template has none.
					if (sNe!=null){
						Element element = report.getElement();
						Element neEle = new Element("ValueElement");
						neEle.setAttribute("sType","FIXVALUE");
						neEle.setAttribute("sValue",sNe);
						neEle.addContent(new Element("Name").setText(OFFICECODE));
						Element midEle = element.getChild("MidValueEle");
						if (midEle==null){
							midEle = new Element("MidValueEle");
							element.addContent(midEle);
						}
						midEle.addContent(neEle);
					}
					report.setLogger(logger);
					return report.getValue(rc,valueName);
				}
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Selects the template exactly as analyseValue does, then runs analyseSub under a
	 * "ReportResult" root. sType falls back to "alarm" when the template gives no type,
	 * sReportName and sMachName are set only when present, and isSend is always set.
	 */
	public Element analyse(ReportContent rc,String mach,Logger logger) throws Exception{
		Element result;
		try{
			if (printController.bPrint){
				DebugLogWriter.write("analyse报告");
			}
			Report report;
			List reportList = tempManager.getMachSelectReportList(mach,"0");
			if (reportList==null){
				if (logger !=null){
					logger.info(mach+"没有定义模板");
					return null;
				}else {
					DebugLogWriter.write(mach+"没有定义模板");
					return null;
				}
			}
			report = getAnalyseReport(rc,mach,reportList,"0");
			if (report==null){
				reportList = tempManager.getMachSelectReportList(mach,"1");
				report = getAnalyseReport(rc,mach,reportList,"1");
				if (report==null){     //有规则的无法判定，用自由模式
					reportList = tempManager.getMachSelectReportList(mach,"2");
					report = getAnalyseReport(rc,mach,reportList,"2");
				}
			}
			if (report==null){
				if (logger !=null){
					StringBuffer sb = new StringBuffer();
					sb.append("下面这段报告找不到模板,不进行分析:\n");
					for (int t=0;t<rc.getLength();t++){
						sb.append(rc.readLine(t)+"\n");
					}
					logger.info(sb.toString());
				}else {
					return null;
				}
				return null;
			}else {
				//判断是否过滤该报告
				if (report.isFilt()){
					return null;
				}else {
					if (sNe!=null){
						Element element = report.getElement();
						Element neEle = new Element("ValueElement");
						neEle.setAttribute("sType","FIXVALUE");
						neEle.setAttribute("sValue",sNe);
						neEle.addContent(new Element("Name").setText(OFFICECODE));
						Element midEle = element.getChild("MidValueEle");
						if (midEle==null){
							midEle = new Element("MidValueEle");
							element.addContent(midEle);
						}
						midEle.addContent(neEle);
					}
					report.setLogger(logger);
					result = report.analyseSub("ReportResult",rc,false);
					if (report.getReportType()==null){
						result.setAttribute("sType","alarm");
					}else {
						result.setAttribute("sType",report.getReportType());
					}
					if (report.getReportName()!=null){
						result.setAttribute("sReportName",report.getReportName());
					}
					if (report.getReportMach()!=null){
						result.setAttribute("sMachName",report.getReportMach());
					}
					result.setAttribute("isSend",report.getIsSend());
					if (printController.bPrint){
						DebugLogWriter.write("analyse报告结束");
					}
					return result;
				}
			}
		}catch(Exception e){
			if (printController.bPrint){
				DebugLogWriter.write("分析报告出现异常！");
			}
			throw e;
		}
	}
	
	/**
	 * Listed entries serve only for matching. The Report returned is rebuilt from the full
	 * template fetched by its sReportName through getSelectTemp. Example: at level "2" with an
	 * empty list, the loop does not run and null is returned.
	 */
	private Report getAnalyseReport(ReportContent rc,String mach,List reportList,String level) throws Exception{
		try{
			if (level.equals("2")&&reportList.size()>=1){
				Element reportEle = tempManager.getSelectTemp(mach,((Element)reportList.get(0)).getAttributeValue("sReportName"));
				return new Report(reportEle);
			}else {
				for (int i=0;i<reportList.size();i++){
					Report report = new Report( (Element) reportList.get(i));
					if (report.isThisReport(rc)){
						Element reportEle = tempManager.getSelectTemp(mach,((Element)reportList.get(i)).getAttributeValue("sReportName"));
						return new Report(reportEle);
					}
				}
				return null;
			}
		}catch(Exception e){
			throw e;
		}
	}
}
