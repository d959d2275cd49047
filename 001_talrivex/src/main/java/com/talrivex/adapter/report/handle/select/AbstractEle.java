/*
 * Base class for report elements that read a JDOM configuration element and write matching output
 * XML from a ReportContent. The analyseSub overloads walk the configuration element's children.
 * Each child's name is resolved to a class of the same name in this package, and FixEle is used
 * when no such class exists. The class is built through its first public constructor with the
 * child element, given this element's logger, and its analyse appends output under the current
 * output element. Dispatch therefore depends on element names matching class names. isTest decides
 * whether ReportKey children are analysed.
 */
package com.talrivex.adapter.report.handle.select;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class AbstractEle {
	Element element=null;
	Logger logger=null;
	/**
	 * Only the logger, not this connection, is handed on to the children that analyseSub creates.
	 */
	Connection localConnect=null;
	public AbstractEle(Element ele){
		element=ele;
	}
	public  void setLogger(Logger log){
		this.logger=log;	
	}  
	public void setLocalConnection(Connection con){
		this.localConnect=con;
	}
	/**
	 * Implementations append their output beneath the given parent element; isTest selects
	 * test-mode output.
	 */
	public abstract void analyse(Element doc,ReportContent rc,boolean isTest)throws Exception;
	public void setElement(Element ele){
		element=ele;
	}
	public Element getElement(){
		return element;
	}
	/**
	 * Returns null when the attribute is absent, otherwise its text.
	 */
	public String getAttributeValue(String name){
		if (element.getAttribute(name)==null)
			return null;
		return element.getAttributeValue(name);			
	}
	/**
	 * Builds and returns a new element named name; the caller decides where to attach it.
	 */
	public Element analyseSub(String name,ReportContent rc,boolean isTest)throws Exception{
		Element ele = null;
		List childList=null;
		Element childElement=null;
		Object[] oaParameter=null;
		Class cClass=null;
		try{
			ele=new Element(name);
			// ValueElements under MidValueEle are analysed into their own MidValueEle wrapper,
			// which is added before any other child output.
			if (element.getChild("MidValueEle")!=null){
				Element midEle=new Element("MidValueEle");
				List midList=element.getChild("MidValueEle").getChildren("ValueElement");
				for (int i=0;i<midList.size();i++){
				ValueElement value=new ValueElement((Element)midList.get(i));
				value.setLogger(logger);
				value.analyse(midEle,rc,isTest);
				value.dispose();
				}				
				ele.addContent(midEle);
			}
			childList=element.getChildren();
			for (int i=0;i<childList.size();i++){
				childElement=(Element)childList.get(i);
				// In normal mode sExample, ReportKey, Position and MidValueEle children are
				// skipped; in test mode ReportKey is analysed too.
				if (isTest==false){
					if (!(childElement.getName().equals("sExample")||childElement.getName().equals("ReportKey")||childElement.getName().equals("Position")||childElement.getName().equals("MidValueEle"))){
						oaParameter=	new Object[1];
						oaParameter[0]=childElement;
						try{ 
							// A child named ForHorizon loads ForHorizon from this package; an
							// unmatched name falls back to FixEle, which copies the child's name
							// into the output.
							cClass=Class.forName(getClass().getPackage().getName()+"."+childElement.getName());
						}catch(ClassNotFoundException  nof){	
							cClass=Class.forName(getClass().getPackage().getName()+".FixEle");	
						}	
						Constructor[] cConstructors=cClass.getConstructors();
						// getConstructors has no set order, so this works only when the class has
						// a single public constructor taking one Element.
						AbstractEle abstractEle=(AbstractEle)cConstructors[0].newInstance(oaParameter);
						abstractEle.setElement(childElement);
						abstractEle.setLogger(logger);
						abstractEle.analyse(ele,rc,isTest);
					}
				}	
				else{
					if (!(childElement.getName().equals("sExample")||childElement.getName().equals("Position")||childElement.getName().equals("MidValueEle"))){
						oaParameter=	new Object[1];
						oaParameter[0]=childElement;
						try{ 
							cClass=Class.forName(getClass().getPackage().getName()+"."+childElement.getName());
						}catch(ClassNotFoundException  nof){	
							cClass=Class.forName(getClass().getPackage().getName()+".FixEle");	
						}
						
						
						Constructor[] cConstructors=cClass.getConstructors();
						AbstractEle abstractEle=(AbstractEle)cConstructors[0].newInstance(oaParameter);
						abstractEle.setElement(childElement);
						abstractEle.setLogger(logger);
						abstractEle.analyse(ele,rc,isTest);
					}				
				}	
			}						
		}catch(Exception e){
			throw e;		
		}
		childElement=null;
		childList=null;
		cClass=null;
		oaParameter=null;	
		return ele;	
	}
	//添加冗余信息部分
	public void analyseSub(Element ele,ReportContent rc,boolean isTest)  throws Exception{
		List childList=null;
		Element childElement=null;
		Object[] oaParameter=null;
		Class cClass=null;
		try{
			List valueList=this.element.getChildren("ValueElement");
			for (int i=0;i< valueList.size();i++){
				Element e=(Element)(valueList.get(i));
				if ( e.getAttribute("isSpare")!=null  && ((e.getAttributeValue("isSpare")).equals("true"))) {
					ValueElement valueEle=new ValueElement(e);
					valueEle.setLogger(logger);
					valueEle.analyse(ele,rc,isTest);
				} 
			}
			for (int i=0;i< valueList.size();i++){
				Element e=(Element)(valueList.get(i));
				if ( e.getAttribute("isSpare")==null   
						|| (e.getAttributeValue("isSpare")).equals("false")) {
					ValueElement valueEle=new ValueElement(e);
					valueEle.setLogger(logger);
					valueEle.analyse(ele,rc,isTest);
				} 
			}
			childList=this.element.getChildren();
			for (int i=0;i<childList.size();i++){
				childElement=(Element)childList.get(i);
				// ValueElements were already handled by the two loops above.
				if (childElement.getName().equals("ValueElement")){
					 continue;
				}
				if (isTest==false){
					// Unlike the other overload, MidValueEle is not skipped here and goes through
					// the reflective lookup.
					if (!(childElement.getName().equals("sExample")||childElement.getName().equals("ReportKey")||childElement.getName().equals("Position"))){
						oaParameter=	new Object[1];
						oaParameter[0]=childElement;
						try{ 
							cClass=Class.forName(getClass().getPackage().getName()+"."+childElement.getName());
						}catch(ClassNotFoundException  nof){	
							cClass=Class.forName(getClass().getPackage().getName()+".FixEle");	
						}	
						Constructor[] cConstructors=cClass.getConstructors();
						AbstractEle abstractEle=(AbstractEle)cConstructors[0].newInstance(oaParameter);
						abstractEle.setElement(childElement);
						abstractEle.setLogger(logger);
						abstractEle.analyse(ele,rc,isTest);
						// This overload calls dispose after each child, while the other one does
						// not.
						abstractEle.dispose();
					}
				}	
				else{
					if (!(childElement.getName().equals("sExample")||childElement.getName().equals("Position"))){
						oaParameter=	new Object[1];
						oaParameter[0]=childElement;
						try{ 
							cClass=Class.forName(getClass().getPackage().getName()+"."+childElement.getName());
						}catch(ClassNotFoundException  nof){
							
							cClass=Class.forName(getClass().getPackage().getName()+".FixEle");	
						}
						Constructor[] cConstructors=cClass.getConstructors();
						AbstractEle abstractEle=(AbstractEle)cConstructors[0].newInstance(oaParameter);
						abstractEle.setElement(childElement);
						abstractEle.setLogger(logger);
						abstractEle.analyse(ele,rc,isTest);
						abstractEle.dispose();
					}				
				}	
			}
						       								
		}catch(Exception e){
			throw e;
		}
		childElement=null;
		childList=null;
		cClass=null;
		oaParameter=null;	
						       			

	}
	/**
	 * Empty hook that subclasses may override; analyseSub calls it once a child has been analysed.
	 */
	public void dispose(){
	}
}
