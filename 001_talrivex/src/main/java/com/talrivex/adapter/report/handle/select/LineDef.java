/*
 * Turns a line definition (key text, direction and row offset, each optional) into a row index
 * within a ReportContent. The key chooses the mode: a missing key or REPORTSTART gives an absolute
 * row, REPORTEND counts back from the last line, and any other key anchors on the first line
 * containing that text. A missing iRow attribute reads as 0.
 */
package com.talrivex.adapter.report.handle.select;

import org.jdom.Element;

public class LineDef {
	
	private String sKey;
	private String sDirection;
	private int iRow;
	public static String sReportEnd="REPORTEND";
	public static String sReportStart="REPORTSTART";
	public static String sTop = "TOP";
	public static String sBottom = "BOTTOM";
		
	
	public LineDef(Element element){
		sKey = (String)(element.getAttribute("sKey")==null?null:element.getAttribute("sKey").getValue());
		sDirection = (String)(element.getAttribute("sDirection")==null?null:element.getAttribute("sDirection").getValue());
		iRow = element.getAttribute("iRow")==null?0:Integer.parseInt(element.getAttribute("iRow").getValue());
	}
	
	public LineDef(String sKey,String sDirection,int iRow){
		this.sKey = sKey;
		this.sDirection = sDirection;
		this.iRow = iRow;
	}
	
	/**
	 * 返回相应的位置
	 * @return int 此key所对应的行
	 * @throws Exception 找不到key或行越界时
	 */
	public int getLine(ReportContent rc)throws Exception {
		// Example: if the key first appears on row 5 with iRow 3, BOTTOM gives 8 and TOP gives 2.
		// With REPORTEND on a 20-line report and iRow 2, the result is 17. A missing direction
		// defaults to TOP for REPORTEND and BOTTOM for a text key, and the default is written back
		// to sDirection.
		if (sKey==null||sKey.equals(sReportStart)){
			if (iRow==-1){
				return 0;
			}else {
				return iRow;
			}
		}else if (sKey.equals(sReportEnd)){
			if (sDirection==null) sDirection = sTop;
			if (sDirection.equals(sBottom))
				throw new Exception("syntax error,in LineDef sKey is REPORTEND but sDirection is BOTTOM");
			return rc.getLength()-iRow-1;
		}else {
			if (sDirection==null) sDirection = sBottom;
			int row = 0;
			// The scan stops at the first line containing the key or when readLine returns null,
			// so a row that reaches getLength() means the key was not found.
			for (String str=rc.readLine(row);str!=null&&str.indexOf(sKey)==-1;row++,str=rc.readLine(row)){
			}
			if (row<rc.getLength()){
				if (sDirection.equals(sBottom)){
					iRow = iRow + row;
				}else {
					iRow = row - iRow;
				}
				if (iRow<rc.getLength()&&iRow>=0){
					return iRow;
				}else {
					throw new Exception("the report from "+rc.iStartLine+" to "+rc.iEndLine+" only has "+rc.getLength()+",iRow="+iRow+" is out of the boundary");
				}
			}else {
				throw new Exception("the report from "+rc.iStartLine+" to "+rc.iEndLine+"can't find the key="+sKey);
			}
		}
	}
	
	/**
	 * A null key does not count here, although getLine treats a null key like REPORTSTART.
	 */
	public boolean isReportStart(){
		if (sReportStart.equals(sKey)&&iRow == 0){
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isReportEnd(){
		if (sReportEnd.equals(sKey)&&iRow ==0){
			return true;
		}else {
			return false;
		}
	}
}
