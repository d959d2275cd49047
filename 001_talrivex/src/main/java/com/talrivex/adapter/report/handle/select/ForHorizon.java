/*
 * Repeats the child analysis over blocks of iForRow rows, lying between a start and an end
 * Position of the report. Each block is cut out as its own ReportContent, and analyseSub turns it
 * into a "Value" element. Blank lines between blocks are skipped. In test mode the Values are
 * collected under a ForHorizon element that records the start and end coordinates. The positions
 * are resolved on the first analyse and cached in fields, so later calls on the same instance
 * reuse them.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class ForHorizon extends AbstractEle{
	Position startPos=null;
	Position endPos=null;
	public ForHorizon(Element e){
		super(e);
	}
	public String getStartIconName(){
		return "forHStart";
	}
	public String getEndIconName(){

		return "forHEnd";
	}
	public  void analyse(Element parent,ReportContent rc,boolean isTest) throws Exception{
		// Exactly two Position children are required. Any sType other than START is treated as
		// END, and an END that is relative to the start needs the START Position to come first.
		if (startPos==null){
			List listPos=element.getChildren("Position");
			if (listPos.size()!=2){
				throw new Exception("ForHorizon didn't define start position and end position");	
			}
			for (int i=0;i<listPos.size();i++){
				Element ele=(Element)listPos.get(i);
				String sPosType=ele.getAttribute("sType")==null?null:ele.getAttribute("sType").getValue();
				if (sPosType==null){
					throw new Exception("ForHorizon  didn't define the type of position ");
				}
				try{
					if (sPosType.equals("START")){
						startPos=new Position(ele);
						startPos.setData(rc);
					}
					else{//END
						endPos=new Position(ele);
						if (endPos.isRelateStart()){
							endPos.setData(rc,startPos);
						}
						else{
							endPos.setData(rc);
						}
					}	
				}catch(Exception e){
					throw e;
				}
			}
		}
			
		int iStartRow=startPos.getRow();

		ReportContent subrc;
		// iForRow is the block height in rows; it has no default and must be set.
		int iForRow=element.getAttribute("iForRow")==null?-1:Integer.parseInt(element.getAttribute("iForRow").getValue());
		if (iForRow==-1){
			throw new Exception("ForHorizon Element didn't define iForRow");
		}
		Element testEle=new Element("ForHorizon");
		if (isTest){
			parent.addContent(testEle);
			testEle.setAttribute(new Attribute("iStartRow",String.valueOf(startPos.getRow())));
			testEle.setAttribute(new Attribute("iStartCol",String.valueOf(startPos.getCol())));
			testEle.setAttribute(new Attribute("iEndRow",String.valueOf(endPos.getRow())));
			testEle.setAttribute(new Attribute("iEndCol",String.valueOf(endPos.getCol())));			
		}

		while (true){

			// With a start row of 10, an end row of 20 and iForRow 3, the first block covers rows
			// 10..12. A null sub-report for a block is skipped without output.
			if (iStartRow<endPos.getRow()+1){
				subrc=rc.getSubReportContent(iStartRow,iStartRow+iForRow-1);
				DebugLogWriter.write("iStartRow="+iStartRow);
				DebugLogWriter.write("subrc="+(subrc==null?null:subrc.vContent));
				if (subrc!=null){
					try{
						Element ele=analyseSub("Value",subrc,isTest);
						if (isTest){
							testEle.addContent(ele);
						}
						else{
						  parent.addContent(ele);
						}	
					}catch(Exception e){
						throw e;
					}
			}
			}
			else{
					break;
			}
			// skip blank lines before the next block
			int next=iStartRow+iForRow;
			// Blank lines are skipped up to, but not past, the end row: if rows 13 and 14 are
			// blank, the next block starts at 15.
			for (int i=iStartRow+iForRow;i<endPos.getRow();i++){
				String s=rc.readLine(i).trim();
				if (s.length()==0){
						next++;

						continue;
				}
				break;
			}
			// Setting the start row past the end row makes the next pass of the loop exit.
			if (next<endPos.getRow()+1){
				iStartRow=next;
			}	
			else{
				iStartRow=endPos.getRow()+1;
			}	
			
		}	
		
	}	
	
	
}
