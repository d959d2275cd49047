/*
 * JEP function that turns a DDN report text into a string built from six marker pairs around
 * extracted fields. The call-id, physical-link-id and node-type start tags are tested in that
 * order, and the first one found picks the layout. Each field is the text between a start tag and
 * the next tag, wrapped in its begin and end markers. A missing tag leaves that pair empty, and
 * null or unrecognised input yields DEFAULT.
 */
package com.talrivex.adapter.database.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class ParseDDNReport extends PostfixMathCommand{
	private static final String CALLIDA="nncCallId: ";
	/**
	 * This equals CALLNAMEA, so a call id ends where the call name tag starts.
	 */
	private static final String CALLIDZ="nncCallName: ";
	private static final String CALLNAMEA="nncCallName: ";
	private static final String CALLNAMEZ="nncCallType: ";
	
	private static final String PHYLINKIDA="nncPhysicalLinkId: ";
	private static final String PHYLINKIDZ="nncPhysicalLinkName: ";
	private static final String PHYLINKNAMEA="nncPhysicalLinkName: ";
	private static final String PHYLINKNAMEZ="nncPhysicalLinkType: ";
	
	
	private static final String NODETYPEA="nncNodeType: ";
	private static final String NODETYPEZ="nncNodeFullName: ";
	
	
	private static final String ENDTAG="..";
	
	private static final String MANAGESUBNETA="@#MSNETA";
	private static final String EXT_AA="@#EXTAA";
	private static final String EXT_BA="@#EXTBA";
	private static final String MANAGESUBNETZ="@#MSNETZ";
	private static final String EXT_AZ="@#EXTAZ";
	private static final String EXT_BZ="@#EXTBZ";
	
	/**
	 * In this fallback every marker pair is empty except the managed subnet, which holds -1.
	 */
	private static final String DEFAULT="@#MSNETA-1@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ";
	public ParseDDNReport(){
		numberOfParameters = 1;
	}
	public void run(Stack stack) throws ParseException
	{
		checkStack(stack);
		String addinfo = (String)stack.pop();
		stack.push(parseDDNReportFun(addinfo));
	}
	public String parseDDNReportFun(String addinfo){
		String ret="";
		if(addinfo==null){
			ret=DEFAULT;
			System.out.println("parseDDNReportFun ret is null,return default");
		}else if(addinfo.indexOf(CALLIDA)!=-1){
			// The layout is EXTAA id EXTAZ, then EXTBA name EXTBZ, then a managed subnet of -1.
			ret+=getInt(CALLIDA,CALLIDZ,EXT_AA,EXT_AZ,addinfo);
			ret+=getStr(CALLNAMEA,CALLNAMEZ,EXT_BA,EXT_BZ,addinfo);
			ret+=(MANAGESUBNETA+"-1"+MANAGESUBNETZ);
		}else if(addinfo.indexOf(PHYLINKIDA)!=-1){
			ret+=getStr(PHYLINKIDA,PHYLINKIDZ,EXT_AA,EXT_AZ,addinfo);
			ret+=getStr(PHYLINKNAMEA,PHYLINKNAMEZ,EXT_BA,EXT_BZ,addinfo);
			ret+=(MANAGESUBNETA+"-1"+MANAGESUBNETZ);
		}else if(addinfo.indexOf(NODETYPEA)!=-1){
			// The node type fills the managed subnet pair, and both extension pairs stay empty.
			ret+=getInt(NODETYPEA,NODETYPEZ,MANAGESUBNETA,MANAGESUBNETZ,addinfo);
			ret+=(EXT_AA+EXT_AZ+EXT_BA+EXT_BZ);
		}else{
			ret=DEFAULT;
		}
		System.out.println(ret);
		return ret;
	}
	/**
	 * In "nncCallId: 12 nncCallName: abc nncCallType: x" the value starts after "nncCallId: " and
	 * stops one character before "nncCallName: ". This gives "@#EXTAA12@#EXTAZ", with no number
	 * check applied.
	 */
	public String getInt(String taga,String tagz,String begin,String end,String addinfo ){
		String ret=begin;
		int posa=0;
		int posz=0;
		posa=addinfo.indexOf(taga);
		if(posa==-1){
			ret+=(end);
			return ret;
		}
		posa=posa+taga.length();
		posz=addinfo.indexOf(tagz);
		if(posz==-1){
			ret+=(end);
			return ret;
		}
		// Assumes tagz occurs after taga; the character just before tagz is dropped, and a missing
		// tagz yields an empty value.
		String tmp=addinfo.substring(posa,posz-1);
		ret+=new String(addinfo.substring(posa,posz-1));
		ret+=end;
		return ret;
	}
	public String getStr(String taga,String tagz,String begin,String end,String addinfo ){
		String ret=begin;
		String tmp="";
		int posa=0;
		int posz=0;
		int endpos=0;
		posa=addinfo.indexOf(taga);
		if(posa==-1){
			ret+=(end);
			return ret;
		}
		posa=posa+taga.length();
		posz=addinfo.indexOf(tagz);
		if(posz==-1){
			ret+=(end);
			return ret;
		}
		// Math.max keeps the range from inverting when the end tag sits at or before the value
		// start. That case yields an empty value instead of an exception.
		tmp=addinfo.substring(posa,Math.max(posa,posz-1));
		// The value is cut at the first "..", so "nncCallName: abc.. nncCallType: 1" yields "abc".
		endpos=tmp.indexOf(ENDTAG);
		if(endpos==-1){
			ret+=tmp;
		}else{
			ret+=tmp.substring(0,endpos);
		}	
		ret+=end;
		return ret;
	}
	public static void main(String[] args) {
		ParseDDNReport t= new ParseDDNReport();
		String str=null;
		System.out.println(t.parseDDNReportFun(str));
		str="";
		
	}

}
