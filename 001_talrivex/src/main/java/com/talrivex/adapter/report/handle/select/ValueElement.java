/*
 * Turns one ValueElement definition in an XML template into a named value taken from a report and
 * appends it as a child element of the given parent. getValue picks the source by the sType
 * attribute: a fixed value, a join of earlier results held under a MidValueEle element, or the
 * report text between a start Position and an end Position, followed by optional trimming, sStyle
 * conversion and moiChange conversion. analyse writes the result into the output tree, adding row
 * and column attributes in test mode. analyseKey instead compares the value with the Name text and
 * returns whether it matches. Where a default attribute is defined, most failures return it
 * instead of an error.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.StyleChange;
import com.talrivex.adapter.common.printController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.event.ChangeEvent;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ValueElement extends AbstractEle {
	/** 每一个ValueElement含开始、结束位置标记，放在该对象中 */
	Position startPos = null;
	/**
	 * Both positions are set on this instance during getValue and keep their values after the
	 * call, so a later call can still see the positions left by the previous one.
	 */
	Position endPos = null;

	public ValueElement(Element e) {
		super(e);
	}

	public void dispose() {
	}

	/**
	 * Returns null only for sType COMBINENUMBER, whose expression is checked and its source list
	 * looked up but never combined; a missing Name, a missing sType with no default, or an unknown
	 * sType with no default throws.
	 */
	public SelectResult getValue(Element parent, ReportContent rc)
			throws Exception {
		try {
			String sName = element.getChild("Name") == null ? null : element
					.getChild("Name").getText();
			if (sName == null)
				throw new Exception("ValueElement didn't define Name");
			String sType = element.getAttribute("sType") == null ? null
					: element.getAttribute("sType").getValue();
			if (sType == null) {
				//未定义sType时，使用default作为取值
				if (element.getAttribute("default") == null)//没有default则报错
					throw new Exception(element.getChild("Name").getText()
							+ " didn't define sType ");
				return new SelectResult(sName,
						element.getAttributeValue("default"), "", "", "", "");
			}
			if (sType.equals("FIXVALUE")) {// 处理ValueElement是sType=FIXVALUE的情况

				String sValue = element.getAttribute("sValue") == null ? null
						: element.getAttribute("sValue").getValue();
				if (sValue == null)
					throw new Exception("sType=FIXVALUE didn't define sValue");
				return new SelectResult(sName, sValue, "", "", "", "");
			} else if (sType.equals("COMBINECHAR")
					|| sType.equals("COMBINENUMBER")) {// 处理ValueElement是sType=COMBINECHAR的情况
				String sExpression = element.getAttribute("sExpression") == null ? null
						: element.getAttribute("sExpression").getValue();
				if (sExpression == null)
					throw new Exception(
							"the Valuement which sType=COMBINECHAR didn't define sExpression");
				try {
					// Looks for the MidValueEle holder at this parent or above it; when none is
					// found the list is null and combineChar returns null, so the result carries a
					// null value.
					List brotherList = getMidValueList(parent);
					if (sType.equals("COMBINECHAR")) {
						String sValue = combineChar(brotherList, sExpression);
						String sStyle = element.getAttribute("sStyle") == null ? null
								: element.getAttribute("sStyle").getValue();
						if (sStyle != null) {
							if (printController.bPrint)
								DebugLogWriter.write("StyleChange:" + "sStyle="
										+ sStyle + " sValue=" + sValue);
							sValue = StyleChange.change(sStyle, sValue, logger);
							if (printController.bPrint)
								DebugLogWriter.write("StyleChange完成");
						}
						if (element.getAttributeValue("moiChange") != null
								&& element.getAttributeValue("moiChange")
										.equals("true")) {
							sValue = StyleChange.getMoiChange(sValue, logger);
						}
						return new SelectResult(sName, sValue, "", "", "", "");
					}
					return null;
				} catch (Exception e) {
					//出错时若定义了default则返回默认值，否则记录日志并抛出
					if (element.getAttribute("default") != null)
						return new SelectResult(sName,
								element.getAttributeValue("default"), "", "", "",
								"");
					logger.info("分析" + sName + " 发生错误:" + e.getMessage());
					throw e;
				}

			} else
				//处理按开始、结束位置取值的情况
				try {
					// Exactly two Position children are required; any other count fails before
					// sType is checked, so a bad sType is only reported once the positions are
					// valid.
					List listPos = element.getChildren("Position");
					if (listPos.size() != 2)
						throw new Exception(sName
								+ " ValueElement didn't define start position and end position");
					Element ele;
					for (int i = 0; i < listPos.size(); i++) {
						ele = (Element) listPos.get(i);
						String sPosType = ele.getAttribute("sType") == null ? null
								: ele.getAttribute("sType").getValue();
						if (sPosType == null)
							throw new Exception(sName + " ValueElement "
									+ sName
									+ " didn't define the type of position ");
						// Any sPosType other than START is taken as the end position, so an end
						// position placed relative to the start must come after the START entry in
						// the XML, otherwise it is set from the start position left by an earlier
						// call or from none.
						if (sPosType.equals("START")) {
							startPos = new Position(ele);
							startPos.setData(rc);
						} else {
							endPos = new Position(ele);
							// endPos是否是相对定位的
							if (endPos.isRelateStart()) {
								endPos.setData(rc, startPos);
							} else
								endPos.setData(rc);
						}
					}
					listPos = null;
					ele = null;
					if (sType.equals("FIXPOS") || sType.equals("DYNVALUE")) {
						// When the start is flagged as report start and the end as report end, the
						// whole report text is used instead of the content between the positions.
						String sValue;
						// 截取两个位置之间的字符串
						if (startPos.isReportStart()>0 && endPos.isReportEnd()>0)
							sValue = rc.toString();
						else
							sValue = rc.getContent(startPos, endPos);
						// 将得到的string进行格式的统一化
						// 如果要去除回车符、空格、首尾空格、首部空格、尾部空格
						if (element.getAttribute("trim") != null
								&& !element.getAttributeValue("trim").equals(
										"NotTrim")) {
							// Only one trim mode can match the attribute, and an unknown mode
							// leaves the value as it is, the same as NotTrim.
							if (element.getAttributeValue("trim").equals("Trim"))
								sValue = sValue.trim();
							//去空格处理
							if (element.getAttributeValue("trim").equals(
									"HeadTrim")) {
								// Strips leading spaces only, not tabs; a value made only of
								// spaces never hits the break and is left as it was.
								for (int i = 0; i < sValue.length(); i++)
									if (sValue.charAt(i) != ' ') {
										sValue = sValue.substring(i, sValue
												.length());
										break;
									}
							}
							if (element.getAttributeValue("trim").equals(
									"TailTrim")) {
								for (int i = sValue.length() - 1; i >= 0; i--)
									if (sValue.charAt(i) != ' ') {
										sValue = sValue.substring(0, i + 1);
										break;
									}
							}
							//去回车处理
							if (element.getAttributeValue("trim").equals(
									"EnterTrimAddSpace")) {
								// Joins the report lines with one space after each trimmed line,
								// so "ab\n cd \n" becomes "ab cd " with a trailing space; empty
								// lines produce no token and are dropped.
								StringTokenizer st = new StringTokenizer(
										sValue, "\n");
								String str = "";
								int size = st.countTokens();
								for (int i = 0; i < size; i++) {
									str = str + st.nextToken().trim() + " ";
								}
								sValue = str;
							}
							if (element.getAttributeValue("trim").equals(
									"EnterTrimNoSpace")) {
								// Same line split as above but joined without separators, so "ab\n
								// cd " becomes "abcd".
								StringTokenizer st = new StringTokenizer(
										sValue, "\n");
								String str = "";
								int size = st.countTokens();
								for (int i = 0; i < size; i++) {
									str = str + st.nextToken().trim();
								}
								sValue = str;
							}
							if (element.getAttributeValue("trim").equals(
									"TrimZero"))
								sValue = StyleChange.getTrimZeroNumber(sValue);
						}
						// 处理格式转换或字符截取原则
						String sStyle = element.getAttribute("sStyle") == null ? null
								: element.getAttribute("sStyle").getValue();
						if (sStyle != null) {
							if (printController.bPrint)
								DebugLogWriter.write("StyleChange:" + "sStyle="
										+ sStyle + " sValue=" + sValue);
							sValue = StyleChange.change(sStyle, sValue, logger);
							if (printController.bPrint)
								DebugLogWriter.write("StyleChange完成");
						}
						if (element.getAttributeValue("moiChange") != null
								&& element.getAttributeValue("moiChange")
										.equals("true")) {
							sValue = StyleChange.getMoiChange(sValue, logger);
						}
						SelectResult sr;
						// Rows are made absolute by adding the report's start line, so iRow 3 with
						// iStartLine 10 is reported as row 13; without a line definition both rows
						// are "-1" and only the columns are given.
						if (startPos.getLineDef() != null)
							sr = new SelectResult(sName, sValue, String
									.valueOf(startPos.iRow + rc.iStartLine),
									String.valueOf(startPos.iCol), String
											.valueOf(endPos.iRow + rc.iStartLine),
									String.valueOf(endPos.iCol));
						else
							sr = new SelectResult(sName, sValue, "-1",
									String.valueOf(startPos.iCol), "-1",
									String.valueOf(endPos.iCol));
						return sr;
					} else { //类型不对则抛出异常
						// This throw is caught just below, so an unknown sType still yields the
						// default value when one is defined.
						throw new Exception(
								"don't define the kind of sType for ValueElement:"
										+ sType);
					}
				} catch (Exception e) {
					// 出错时若定义了default则返回默认值
					if (element.getAttribute("default") != null)
						return new SelectResult(sName, element.getAttributeValue("default"), "", "", "",
								"");
					throw e;
				}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Walks up through the parent elements until one has a MidValueEle child and returns that
	 * child's children; at the top element, its own children are returned only if it is itself
	 * named MidValueEle, otherwise null.
	 */
	private List getMidValueList(Element parent) {
		if (parent.getChild("MidValueEle") == null) {//如果在本级found不到，则用递归的方式到本节点的父级去找。
			if (parent.getParent() == null) {
				if (parent.getName().equals("MidValueEle"))
					return parent.getChildren();
				return null;
			}
			return getMidValueList(parent.getParent());
		} else
			return parent.getChild("MidValueEle").getChildren();
	}

	/**
	 * Builds a child element named after the Name text and adds it to parent, using the default
	 * attribute when the value comes back null; every error is caught here and logged with the
	 * template element and all report lines, so one bad element does not stop the others.
	 */
	public void analyse(Element parent, ReportContent rc, boolean test)
			throws Exception {
		SelectResult sr = null;
		try {
			sr = getValue(parent, rc);
			if (sr == null)
				sr = new SelectResult(element.getChildText("Name"), null, "", "", "", "");
			if (sr.sValue == null) {
				//对于得到的值为空的进行重整。
				if (this.element.getAttribute("default") != null) {//假使需要默认设定做特殊处理的情形下
					sr.sValue = this.element.getAttributeValue("default");
				}
			}
			Element ele = new Element(sr.sName);
			ele.setText(sr.sValue);
			if (sr.isSpare)
				ele.setAttribute(new Attribute("isSpare", "true"));
			// Position attributes are added only in test mode and only when non-empty, so
			// FIXVALUE, COMBINECHAR and default results, which carry empty positions, get none.
			if (test) {
				if (sr.sStartRow.length() != 0)
					ele.setAttribute(new Attribute("iStartRow", sr.sStartRow));
				if (sr.sStartCol.length() != 0)
					ele.setAttribute(new Attribute("iStartCol", sr.sStartCol));
				if (sr.sEndRow.length() != 0)
					ele.setAttribute(new Attribute("iEndRow", sr.sEndRow));
				if (sr.sEndCol.length() != 0)
					ele.setAttribute(new Attribute("iEndCol", sr.sEndCol));
			}
			parent.addContent(ele);

		} catch (Exception e) {
			e.printStackTrace();
			// The template element is written out with gb2312 encoding so the log shows exactly
			// which definition failed.
			XMLOutputter outter = new XMLOutputter();
			outter.setEncoding("gb2312");
			StringBuffer sb = new StringBuffer();
			sb.append(new StringBuffer().append("分析节点错误:").append(e.getMessage()).append("\n").toString());
			sb.append(new StringBuffer().append(outter.outputString(this.element)).append("\n").toString());
			sb.append("错误的报告为:\n");
			for (int t = 0; t < rc.getLength(); t++)
				sb.append(new StringBuffer().append(rc.readLine(t)).append("\n").toString());
			if (logger != null) {
				logger.info(sb.toString());
			} else {
				DebugLogWriter.write(sb.toString());
			}
		}
	}

	/**
	 * 合并中间结果对象Element的字符串
	 * @param brotherList List
	 * @param sExpression String
	 * @return String
	 * @throws Exception
	 */
	private String combineChar(List brotherList, String sExpression)
			throws Exception {
		if (brotherList == null)
			return null;
		// Splits the expression on '+', so a quoted literal cannot itself contain '+'; for example
		// "'No.'+A" with an earlier result A holding 12 gives "No.12", and an empty expression
		// gives "".
		StringTokenizer st = new StringTokenizer(sExpression, "+");
		String str = "";
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			if (s.equals(MachReport.THISYEAR)) { //获得当前的年份
				str += new GregorianCalendar().get(Calendar.YEAR);
				continue;
			}
			// A token starting with a quote has its first and last characters dropped, with no
			// check that the last one is also a quote.
			if (s.charAt(0) == '\'') { //截取单引号之间的值(不包括单引号)
				str += s.substring(1, s.length() - 1);
			} else {
				boolean find = false;
				// Only the first earlier result with a matching name is used; results must already
				// have been added to the list, or the lookup fails.
				for (int i = 0; i < brotherList.size(); i++) {
					Element e = (Element) brotherList.get(i);
					if (e.getName().equals(s)) {
						str += e.getText();
						find = true;
						break;
					}
				}
				if (find == false)
					throw new Exception("please define " + s
							+ " before reference it");
			}
		}
		return str;
	}

	/**
	 * Treats the Name text as the expected value and tests the extracted value against it by the
	 * compare attribute, which defaults to EQUAL; getValue errors are passed on to the caller.
	 */
	public boolean analyseKey(Element parent, ReportContent rc, boolean test)
			throws Exception {
		String sName = element.getChild("Name") == null ? null : element
				.getChild("Name").getText();
		String sCompare = element.getAttribute("compare") == null ? "EQUAL"
				: element.getAttributeValue("compare");
		try {

			SelectResult sr = getValue(parent, rc);
			if (sr == null)
				sr = new SelectResult(sName, null, "", "", "", "");
			// NOTEXIST and EXIST test whether the value contains the Name text, without trimming,
			// and a null value counts as not containing it.
			if (sCompare.equals("NOTEXIST")) {//值中不包含Name
				if (sName != null) {
					if (sr.sValue == null || sr.sValue.indexOf(sName) == -1)
						return true;
					else
						return false;
				} else {
					if (sr.sValue != null)
						return true;
					else
						return false;
				}
			} else if (sCompare.equals("EXIST")) { //值中包含Name
				if (sName != null) {
					if (sr.sValue != null && sr.sValue.indexOf(sName) != -1)
						return true;
					else
						return false;
				} else {
					if (sr.sValue == null)
						return true;
					else
						return false;
				}
			} else if (sCompare.equals("EQUAL")) { //相等
				if (sName != null) {
					// EQUAL trims both sides before comparing, so Name " OK " matches the value
					// "OK".
					if (sr.sValue != null && sName.trim().equals(sr.sValue.trim()))
						return true;
					else
						return false;
				} else {
					if (sr.sValue == null)
						return true;
					else
						return false;
				}
			} else if (sCompare.equals("NOTEQUAL")) { //不相等
				if (sName != null) {
					// NOTEQUAL is the exact opposite of EQUAL, so a null value counts as not
					// equal.
					if (sr.sValue == null || !sName.trim().equals(sr.sValue.trim()))
						return true;
					else
						return false;
				} else {
					if (sr.sValue == null)
						return false;
					else
						return true;
				}
			}
			// A compare value other than the four handled ones always gives false.
			return false;
		} catch (Exception e) {
			throw e;
		}
	}

	public void editingCanceled(ChangeEvent e) {
	}

	public void editingStopped(ChangeEvent e) {
	}

	private String getToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
		return formatter.format(currentTime);
	}

}
