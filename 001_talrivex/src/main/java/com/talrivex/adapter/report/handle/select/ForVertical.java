package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class ForVertical extends AbstractEle {
	Position startPos;
	Position endPos;
	public  ForVertical(Element e){
		super(e);
	}
	
	public String getShowName(){
		return "按列循环";
	}
	
	public boolean hasChild(){
		return true;
	}
	
	public String getStartIconName(){
		return "forVStart";
	}
	
	public String getEndIconName(){
		return "forVEnd";
	}
	
	/**
	 * Positions are resolved only on the first call and cached in startPos/endPos, so later calls
	 * reuse the rows found against the first ReportContent.
	 */
	public void analyse(Element parent,ReportContent rc,boolean test) throws Exception{
		if (startPos == null) {
			List listPos = element.getChildren("Position");
			// Exactly two Position children are required: one with sType START and one treated as
			// the end.
			if (listPos.size()!=2){
				throw new Exception("ForVertical didn't define start position and end position");
			}
			for (int i=0;i<listPos.size();i++){
				Element ele = (Element) listPos.get(i);
				String sPosType = (String)(ele.getAttribute("sType")==null?null:ele.getAttribute("sType").getValue());
				if (sPosType==null){
					throw new Exception("ForVertical  didn't define the type of position ");
					
				}
				try{
					if (sPosType.equals("START")){
						startPos = new Position(ele);
						startPos.setData(rc);
					}else {
						endPos = new Position(ele);
						if (endPos.isRelateStart()){
							endPos.setData(rc,startPos);
						}else {
							endPos.setData(rc);
						}
					}
				}catch(Exception e){
					throw e;
				}
			}
		}
		int iStartRow = startPos.getRow();
		int iEndRow = endPos.getRow();
		// Attribute iStartCol overrides the start position's column. iCol is the step width and
		// defaults to -1.
		int iStartCol = this.element.getAttribute("iStartCol")==null?startPos.getCol():Integer.parseInt(this.element.getAttribute("iStartCol").getValue());
		int iCol = this.element.getAttribute("iCol")==null?-1:Integer.parseInt(this.element.getAttribute("iCol").getValue());
		Element testEle = new Element("ForVertical");
		if (test){
			testEle.setAttribute(new Attribute("iStartRow",String.valueOf(startPos.getRow())));
			testEle.setAttribute(new Attribute("iStartCol",String.valueOf(startPos.getCol())));
			testEle.setAttribute(new Attribute("iEndRow",String.valueOf(endPos.getRow())));
			testEle.setAttribute(new Attribute("iEndCol",String.valueOf(endPos.getCol())));
		}
		// Walks across the start row in steps of iCol. For example, iStartCol=10 and iCol=8 slice
		// columns 10, 18, 26 and so on until the line length is reached. With iCol of zero or
		// less, no slice is taken and the walk stops.
		while (iStartCol<rc.readLine(iStartRow).length()){
			ReportContent subrc = rc.getVerticalContent(iStartCol,iCol,iStartRow, iEndRow);
			if (subrc!=null){
				try{
					Element ele = analyseSub("Value",subrc,test);
					// In test mode the slices collect under a ForVertical element that also
					// carries the resolved coordinates. testEle is attached to parent after the loop.
					if (test){
						testEle.addContent(ele);
					}else {
						parent.addContent(ele);
					}
				}catch(Exception e){
					throw e;
				}
			}
			if (iCol<=0){
				break;
			}
			iStartCol+=iCol;
			DebugLogWriter.write("iStartCol="+iStartCol);
			DebugLogWriter.write("length="+rc.readLine(iStartRow).length());
		}
		if (test){
			parent.addContent(testEle);
		}
		
	}
}
