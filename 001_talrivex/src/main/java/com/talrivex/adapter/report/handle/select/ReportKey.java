/*
 * Decides whether report content matches a template's key definition; analyse is empty, so keys
 * are checked only through analyseKey. Each child element is tried as a ValueElement key, and the
 * results are combined according to the sRelation attribute, which defaults to OR.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.List;

import org.jdom.Element;

/**
 * 报文关键字类
 */


public class ReportKey extends AbstractEle{

	public ReportKey(Element ele){
			super(ele);
	}
	/**
	 * 关键字元素不做分析，判断请用analyseKey
	 * @param eleFather 代表本元素的插入点
	 * @param rc 报文内容对象，实际的告警报文
	 */
		
	public void analyse(Element eleFather,ReportContent rc,boolean bTest) throws Exception{
	    	
	}

    public boolean analyseKey(ReportContent rc) throws Exception{
        
        try{

        // Any sRelation other than OR or AND never returns early and ends with false.
        String sRelation = "OR"; // 默认是OR关系
        if(element.getAttribute("sRelation") != null) // 关系有定义
            sRelation = element.getAttribute("sRelation").getValue();
        
        List list = element.getChildren();
        for(int i=0;i<list.size();i++){			

			Element tempele = (Element)list.get(i);
		    ValueElement valueEle = new ValueElement(tempele);
		    
		    boolean bResult = false;
			
			// A child that throws counts as not found.
			try{
			    bResult = valueEle.analyseKey(tempele,rc,false);
			}catch(Exception ex){
			    bResult = false;
			}
				
			if(bResult){ // 找到了此关键字
			    if(sRelation.equals("OR")) return true; // 找到or关系的值该回头了
			    else continue; // 找到and关系的值该继续看下面的值
			}else{ // 找不到此关键字
			    if(sRelation.equals("AND")) return false; // 找不到and的，最后都为false
			    else continue; // 找不到or关系的，请再找
			}
		}
		
		// With no children, AND gives true and OR gives false.
		if(sRelation.equals("AND")) // 所有都找到了，说明and关系成立
		    return true;
		else
		    return false;
       }
       catch(Exception e){
           // Any other failure is logged and reported as no match.
           DebugLogWriter.write("exception in reportKey is "+e.getMessage());
           e.printStackTrace();
           return false;
       }
    }

}
