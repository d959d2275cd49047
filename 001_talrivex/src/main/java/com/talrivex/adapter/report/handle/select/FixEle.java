/*
 * Fallback element used when no class matches a configuration element's name: it adds an element
 * of the same name under the parent and fills it through analyseSub.
 */
package com.talrivex.adapter.report.handle.select;

import org.jdom.Element;

public class FixEle extends AbstractEle{
	public FixEle(Element e){
		super(e);
	}
	
	public String getEndIconName(){
		return "";
	}	
	public  void analyse(Element parent,ReportContent rc,boolean isTest) throws Exception{
			try{
				Element ele=new Element(element.getName());
				parent.addContent(ele);
				analyseSub(ele,rc,isTest);
			}catch(Exception e){
				throw e;
			}
	}
}
