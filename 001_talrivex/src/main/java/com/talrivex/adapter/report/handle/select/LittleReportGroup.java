/*
 * Analyses a block of report rows bounded by two Position children, running the child definitions
 * over that sub-content. In test mode the result is attached to parent with its resolved
 * coordinates. Otherwise its records are flattened into parent, optionally merged with existing
 * Record elements that share a combine field. The positions are resolved on the first call and
 * kept in startPos and endPos for later calls. An end position marked relative to start is
 * resolved against startPos, so the START child must come before it.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class LittleReportGroup extends AbstractEle {
	Position startPos;
	Position endPos;
	public LittleReportGroup(Element ele){
		super(ele);
	}
	
	public boolean hasChild(){
		return true;
	}
	
	public String getShowName(){
		return "小报告组";
	}
	
	public String getStartIconName(){
		return "LiRptGrpStart";
	}
	
	public String getEndIconName(){
		return "LiRptGrpEnd";
	}
	
	public void analyse(Element parent,ReportContent rc,boolean test) throws Exception{
		DebugLogWriter.write("in littlegroup analyse");
		// Exactly two Position children are required. Any sType other than START is taken as the
		// end position.
		if (startPos == null) {
			List listPos = element.getChildren("Position");
			if (listPos.size()!=2){
				throw new Exception("LittleGroupReport didn't define start position and end position");
			}
			for (int i=0;i<listPos.size();i++){
				Element ele = (Element) listPos.get(i);
				String sPosType = (String)(ele.getAttribute("sType")==null?null:ele.getAttribute("sType").getValue());
				if (sPosType==null){
					throw new Exception("LittleGroupReport  didn't define the type of position ");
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
		ReportContent subrc = rc.getSubReportContent(iStartRow,iEndRow);
		Element littleElement = analyseSub("LittleReportGroup",subrc,test);
		if (test){
			littleElement.setAttribute(new Attribute("iStartRow",String.valueOf(startPos.getRow())));
			littleElement.setAttribute(new Attribute("iStartCol",String.valueOf(startPos.getCol())));
			littleElement.setAttribute(new Attribute("iEndRow",String.valueOf(endPos.getRow())));
			littleElement.setAttribute(new Attribute("iEndCol",String.valueOf(endPos.getCol())));
			parent.addContent(littleElement);
		}else {
			// sCombine names a child element whose text identifies a record. Without it, each
			// grandchild of littleElement (the fields inside every group) is cloned straight into
			// parent, so the group wrappers are dropped.
			String sCombineStr = (String)(this.element.getAttribute("sCombine")==null?null:this.element.getAttribute("sCombine").getValue());
			if (sCombineStr==null){
				List child = littleElement.getChildren();
				for (int i=0;i<child.size();i++){
					Element subEle = (Element) child.get(i);
					List subChild = subEle.getChildren();
					for (int j=0;j<subChild.size();j++){
						Element ele = (Element) subChild.get(j);
						parent.addContent((Element)ele.clone());
					}
				}
			}else {
				// Each group whose combine value equals that of a Record already in parent is
				// merged into the first such Record. Unmatched groups are cloned whole. Example:
				// parent holds Record{Key=A} and a group {Key=A, V=1} arrives, so the Record gains
				// V=1.
				List child = littleElement.getChildren();
				for (int i=0;i<child.size();i++){
					Element subEle = (Element) child.get(i);
					String combineStr = subEle.getChildText(sCombineStr);
					if (combineStr==null){
						throw new Exception("在小报告组中有一组小报告没有定义合并字符："+sCombineStr);
					}
					List recordChild = parent.getChildren("Record");
					boolean find = false;
					for (int t=0;t<recordChild.size();t++){
						Element e = (Element) recordChild.get(t);
						String sValue = e.getChildText(sCombineStr);
						if (sValue.equals(combineStr)){
							find = true;
							addElement(e,subEle,sCombineStr);
							break;
						}
					}
					if (!find){
						parent.addContent((Element)subEle.clone());
					}
				}
			}
			// In this branch only clones reach parent, so littleElement itself is no longer
			// needed.
			littleElement=null;
		}
		
	}
	
	/**
	 * Appends clones of ele2's children to ele1, skipping the child with the given name so the
	 * combine field is not duplicated in the merged record.
	 */
	private void addElement(Element ele1,Element ele2,String sExceptName){
		List child = ele2.getChildren();
		for (int i=0;i<child.size();i++){
			Element e = (Element) child.get(i);
			if (!e.getName().equals(sExceptName)){
				ele1.addContent((Element)e.clone());
			}
		}
	}
}
