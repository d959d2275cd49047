/*
 * Wraps one report template element, inherited from AbstractEle together with its logger, and
 * answers questions about it: attribute values with defaults, whether content matches its
 * ReportKey, and the parsed result. analyse first evaluates each ValueElement under MidValueEle
 * into a detached MidValueEle element and places it in a new ReportResult element. It then lets
 * analyseSub fill in the rest and attaches the result to the caller's parent. getValue repeats the
 * intermediate evaluation and then looks up named ValueElements anywhere in the template. When
 * sequenceDB is true, analyseSub also saves the sequence id, office code and specific problem
 * through SpecProblemTable.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.List;

import org.jdom.Element;

/**
 * 报文模板由若干这样的元素组成，用来识别报文和分析字段
 * 
 * 本类的实例用来表示一个完整的报文定义，包括它的所有元素。
 * @see AbstractEle
 */
public class Report extends AbstractEle {

    public Report(Element ele) {
        super(ele);
    }

    public String getStartIconName() {
        return "";
    }

    public String getEndIconName() {
        return "";
    }

    /**
     * An absent sReportType means alarm; an attribute that is present but empty returns the empty
     * string.
     */
    public String getReportType() {
        if (element.getAttribute("sReportType") == null) {
            return "alarm";
        } else {
            return element.getAttributeValue("sReportType");
        }
    }

    public String getReportName() {
        if (element.getAttribute("sReportName") != null) {
            return element.getAttributeValue("sReportName");
        } else {
            return null;
        }
    }

    public String getReportMach() {
        if (element.getAttribute("sMachName") != null) {
            return element.getAttributeValue("sMachName");
        } else {
            return null;
        }
    }
    
    /**
     * The flag is returned as text and defaults to "true" when the attribute is absent.
     */
    public String getIsSend(){
    	if(element.getAttribute("isSend") != null){
    		return element.getAttributeValue("isSend");
    	}else{
    		return "true";
    	}
    }

    /**
     * Only the exact text true enables it; values such as TRUE or yes give false.
     */
    public boolean isSequenceDB() {
        if (element.getAttribute("sequenceDB") != null
                && element.getAttributeValue("sequenceDB").equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result has one entry per requested name, in the same order; a name with no ValueElement
     * in the template stays null and is logged. The intermediate element built first is passed to
     * every lookup.
     */
    public String[] getValue(ReportContent rc, String[] valueNameArray)
            throws Exception {
        Element root = new Element("MidValueEle");
        if (element.getChild("MidValueEle") != null) {
            List list = element.getChild("MidValueEle").getChildren(
                    "ValueElement");
            for (int i = 0; i < list.size(); i++) {
                ValueElement eleMent = new ValueElement((Element) list.get(i));
                eleMent.setLogger(logger);
                eleMent.analyse(root, rc, false);
            }
        }
        String[] value = new String[valueNameArray.length];
        for (int i = 0; i < value.length; i++) {
            Element refEle = findElementByName(element, valueNameArray[i]);
            if (refEle != null) {
                ValueElement valueE = new ValueElement(refEle);
                valueE.setLogger(logger);
                value[i] = valueE.getValue(root, rc).sValue;
            } else {
                logger.info(getReportName() + "模板中没有定义:"
                        + valueNameArray[i] + "变量");
            }
        }
        return value;
    }

    /**
     * Searches depth-first from ele and returns the first ValueElement in document order whose
     * Name child text matches; it never descends into a ValueElement, and each ValueElement it
     * visits must have a Name child.
     */
    private Element findElementByName(Element ele, String valueName) {
        if (ele.getName().equals("ValueElement")) {
            if (ele.getChild("Name").getText().equals(valueName)) {
                return ele;
            } else {
                return null;
            }
        } else {
            if (ele.hasChildren()) {
                List list = ele.getChildren();
                for (int i = 0; i < list.size(); i++) {
                    Element ele2 = findElementByName((Element) list.get(i),
                            valueName);
                    if (ele2 != null) {
                        return ele2;
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * 判断本报文定义是否是指定报文的定义。
     * 
     * @param rc
     *            通知的内容
     * @return 本定义是否是指定报文的定义
     */
    public boolean isThisReport(ReportContent rc) throws Exception {
        Element reportKey = element.getChild("ReportKey");

        ReportKey reportKeyObj = new ReportKey(reportKey);
        try {
            // The decision rests on ReportKey.analyseKey, which turns its own failures into false.
            boolean bThisKey = reportKeyObj.analyseKey(rc);
            if (!bThisKey) {
                return false; // 跳过这些元素，继续分析下一个。
            }
        } catch (Exception ex) {
            throw ex;
        }
        return true; // 找到分析的报文定义了。
    }

    /**
     * 本方法是把报文的告警元素分离出来，作为子元素加到vChild中
     * 
     * @param eleFather
     *            代表本元素的插入点
     * @param rc
     *            报文内容对象，实际的告警报文
     * @param test
     *            是否是测试模板，如果是，则给出所有结果。
     */

    public void analyse(Element eleFather, ReportContent rc, boolean test)
            throws Exception {
        // Any failure is logged and swallowed, and then nothing is added to eleFather, so the
        // caller gets no ReportResult for this report.
        try {
        	Element newELeFather = new Element("ReportResult");
        	if(this.element.getChild("MidValueEle")!=null){  
	        	Element root = new Element("MidValueEle");
	        	
	        	List list=this.element.getChild("MidValueEle").getChildren("ValueElement");
	        	for(int i=0;i<list.size();i++){
	        		ValueElement eleMent = new ValueElement((Element)list.get(i));
	        		eleMent.setLogger(logger);
	        		eleMent.analyse(root,rc,test);
	        	}        	
        		// It is added before analyseSub runs, so the intermediate values come first in
        		// ReportResult.
        		newELeFather.addContent(root);
        	}
        	
        	analyseSub(newELeFather, rc, test);
               eleFather.addContent(newELeFather);
        } catch (Exception ex) {
            DebugLogWriter.write("exception happen "+ex.getMessage());
            ex.printStackTrace();

        }
    }
	/**
	 * 子类根据自己的需要重写本方法实现不同的子元素的分析。
	 * @param rootName 代表本元素的插入点
	 * @param rc 报文内容对象，实际的告警报文
	 * @param test 是否是测试模板，如果是，则给出所有结果。	 	
	 */
    public Element analyseSub(String rootName, ReportContent rc, boolean test) throws Exception{
     
        // The superclass builds the result element, and the three values below are searched for
        // anywhere inside it.
        Element newELeFather = super.analyseSub(rootName, rc, test);
        String sequencid = null;
		String office = null;
		String specProblem = null;
	    if(isSequenceDB()){
		    // All three values must be found, otherwise nothing is saved and the values that were
		    // found are logged; a failing save propagates to the caller.
		    if((sequencid = this.findElementText(newELeFather,"sequenceId"))!=null&&
				 (office = this.findElementText(newELeFather,MachReport.OFFICECODE))!=null&&
				 (specProblem= this.findElementText(newELeFather,"specificProblems"))!=null){
			try{
			    SpecProblemTable.save(office,sequencid,specProblem,logger);
			    DebugLogWriter.write("save ok");
			}catch(Exception e){
			    throw e;
			}	
			}else{
			    DebugLogWriter.write("not save:office="+office+",sequencid="+sequencid+",specific="+specProblem);
			}
	    }
        return newELeFather;
    }

	/**由于value层次太复杂，所以下面用dom的方法取值*/
	private String findElementText(Element ele,String eleName){
		if(ele.getName().equals(eleName)){
			return ele.getText();
		}else{
			if(ele.hasChildren()){
				List list = ele.getChildren();
				for(int i=0;i<list.size();i++){
					Element ele2 = (Element)list.get(i);
					String result = this.findElementText(ele2,eleName);
					if(result!=null)return result;
				}
				return null;
			}else{
				return null;
			}
		}
	}
	/**
	 * 判断本报文是否需要过滤
	 */
	public boolean isFilt() {
		// Any value other than false enables filtering, so isFilt="no" gives true.
		if (element.getAttribute("isFilt") == null || element.getAttributeValue("isFilt").equals("false")) {
			return false;
		} else {
			return true;
		}
	}
}
