/*
 * Loads the report-template settings for one machine type and edits them as a JDOM tree. init
 * reads TempConfig.xml once to get the template path and the style sections, and opens the
 * template store. setMach must run next: it loads or creates the machine's MachReport element,
 * finds the network-element type from the database or from MocInfor.xml, and builds the MOCStruct.
 * The report methods then add, rename or delete Report children of that element. Most writes go
 * through save, which stores the whole element under the Select_ file name. The TempManager is
 * static, so every instance shares the one opened last.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.common.TempManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MachData {

	/**
	 * Root of TempConfig.xml; it stays null if init failed, and every later lookup through it then
	 * throws.
	 */
	Element confEle;
	String path;
	String filePath;
	/**
	 * MachReport element for the current machine; it is null until setMach runs, so every report
	 * method needs setMach first.
	 */
	Element tempElement;
	String sMachName;
	String sNeType;
	
	/**
	 * Shared by all instances; init replaces it, and so does each call to setMach.
	 */
	static TempManager tempManager;
	MOCStruct mocStruct;
	
	public static final String NEWREPORTNAME = "报告";
	
	boolean queryDB = true;                       //是否从数据库中查询机型和版本的对应关系，默认真
	
	public MachData(){
		init();
	}
	
	public MachData(boolean queryDB){
		this.queryDB = queryDB;
		init();
	}
	
	/**
	 * Reads TempConfig.xml from the working directory; any failure is only printed, which leaves
	 * confEle, path or tempManager unset.
	 */
	private void init(){
		SAXBuilder sb = null;
		sb = new SAXBuilder();
		try{		
			confEle = sb.build(new File("TempConfig.xml")).getRootElement();
			path = confEle.getChild("模板位置").getText();			
			String templetFile = confEle.getChild("TempletFile").getText();
			// Opened here with a second flag argument; setMach opens it again with the
			// one-argument constructor.
			tempManager = new TempManager(templetFile, true);
			
			sb = new SAXBuilder();
		}		
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setMach(String sMachName){
		try{
			this.sMachName = sMachName;
			try{
				// The jar is opened again, so the machine is read as the jar now holds it.
				tempManager = new TempManager(confEle.getChild("TempletFile").getText());
				tempElement = tempManager.getMachSelectEle(sMachName); 		//读取模板文件
				if(tempElement == null){									//如果未读到，则新建
					tempElement = new Element("MachReport");
					tempElement.setAttribute("sMachName", sMachName);
				}
				
				// If the query matches several rows, the last row's value is kept; if it matches
				// none, sNeType keeps whatever an earlier setMach left in it.
				if(queryDB){
					SAXBuilder sb = new SAXBuilder();		
					Element ele = sb.build(new File("config.xml")).getRootElement();
					ele = ele.getChild("Database").getChild("Default");
					Class.forName( ele.getChild("db_driver").getText() );			
					Connection connect = DriverManager.getConnection( ele.getChild("db_url").getText(),ele.getChild("username").getText(), ele.getChild("password").getText() );
					String sql = "select nDevTypeId from tDevType where cDevTypeName=?";
					DebugLogWriter.write(sql);
					PreparedStatement stm = connect.prepareStatement(sql);
					stm.setString(1, sMachName);
					ResultSet rst = stm.executeQuery();
					while(rst.next()){
						// The text is turned back into ISO-8859-1 bytes and decoded as GB2312, so
						// GB2312 bytes that were read as Latin-1 come out as Chinese characters.
						sNeType = new String(rst.getString(1).getBytes("ISO-8859-1"), "gb2312").toString();
					}		
					connect.close();
				}
				else{
					try{
						SAXBuilder sb = new SAXBuilder();
						Element machEle = sb.build(new File("MocInfor.xml")).getRootElement();
						List list = machEle.getChildren("MachMoc");
						// Every MachMoc element is checked; when several have mach equal to
						// sMachName, the neType of the last one wins.
						for(int i = 0; i < list.size(); i++){
							if(((Element)list.get(i)).getAttributeValue("mach").equals(sMachName)){   //读取配置文件中设备的网元类型
								sNeType = ((Element)list.get(i)).getAttributeValue("neType");
							}
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}

			// Built even when the lookups above failed, because their exceptions are caught
			// inside.
			mocStruct =  new MOCStruct(sMachName,queryDB);			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rejects a name already used by a Report child, then appends a Report with an empty ReportKey
	 * and saves at once; default names that getReportNameList gives to unnamed reports are saved
	 * along with it.
	 */
	public void addReport(String sReportName) throws Exception{
		String[] array = getReportNameList();
		for(int i = 0; i < array.length; i++)
			if(sReportName.equals(array[i])){
				throw new Exception("已经存在一个名为" + sReportName + "的报告，请重新命名！");
			}
		Element e = new Element("Report");
		e.setAttribute("sReportName", sReportName);
		e.setAttribute("sMachName", sMachName);
		e.addContent(new Element("ReportKey"));
		tempElement.addContent(e);
		save();
	}
	
	/**
	 * Writes the whole machine element, not just the report that changed; failures are logged and
	 * then rethrown to the caller.
	 */
	public void save() throws Exception{
		try{
			tempManager.saveElement(getTempName(sMachName), tempElement);
		}catch(Exception except){
			DebugLogWriter.write(except.getMessage());
			except.printStackTrace();
			throw except;
		}
	}
	
	public String getTempPath(){
		return path;
	}
	
	/**
	 * sStart and sEnd default to null when absent, containStart and containEnd default to "true",
	 * and any other key gives null.
	 */
	public String getMachInfo(String type){
		if(type.equals("sStart")){
			if(tempElement.getAttribute("sStart") != null)
				return tempElement.getAttributeValue("sStart");
			else
				return null;
		}
		else if(type.equals("sEnd")){
			if(tempElement.getAttribute("sEnd") != null)
				return tempElement.getAttributeValue("sEnd");
			else
				return null;
		}
		else if(type.equals("containStart")){
			if(tempElement.getAttribute("containStart") != null)
				return tempElement.getAttributeValue("containStart");
			else
				return "true";
		}
		else if(type.equals("containEnd")){
			if(tempElement.getAttribute("containEnd") != null)
				return tempElement.getAttributeValue("containEnd");
			else
				return "true";
		}
		else
			return null;	
	}
	
	/**
	 * Copies the field into the element when the attribute is missing, so an element loaded
	 * without sMachName gains it here.
	 */
	public String getMachName(){
		if(tempElement.getAttribute("sMachName") == null)
			tempElement.setAttribute("sMachName", this.sMachName);
		return tempElement.getAttributeValue("sMachName");
	}
	
	public String getNeType(){
		return sNeType;
	}
	
	/**
	 * Only the four known names change anything. For sEnd a null value removes the attribute, or
	 * does nothing if it is absent, so the end bound can be cleared; the other three always set
	 * the given value.
	 */
	public void setMachInfo(String name, String value){
		if(name.equals("sStart")){
			if(tempElement.getAttribute("sStart") == null)
				tempElement.setAttribute("sStart", value);
			else
				tempElement.getAttribute("sStart").setValue(value);
		}
		if(name.equals("sEnd")){			
			if(tempElement.getAttribute("sEnd") == null){
				if(value != null)
					tempElement.setAttribute("sEnd", value);
			}
			else{
				if(value != null)
					tempElement.getAttribute("sEnd").setValue(value);
				else
					tempElement.removeAttribute("sEnd");
			}
		}
		if(name.equals("containStart")){
			if(tempElement.getAttribute("containStart") == null)
				tempElement.setAttribute("containStart", value);
			else
				tempElement.getAttribute("containStart").setValue(value);
		}
		if(name.equals("containEnd")){
			if(tempElement.getAttribute("containEnd") == null)
				tempElement.setAttribute("containEnd", value);
			else
				tempElement.getAttribute("containEnd").setValue(value);
		}
	}
	
	public Element getStyleElement(){
		// First child element of that TempConfig.xml section; this throws if the section has no
		// children.
		return (Element)confEle.getChild("告警格式").getChildren().get(0);
	}
	
	public Element getTextStyleElement(){
		return confEle.getChild("实例样式");
	}
	
	public Element getMachElement(){
		return tempElement;
	}
	
	/**
	 * getReport returns null for an unknown name, so the report must exist; the result is null
	 * when the report has no ReportKey child.
	 */
	public Element getKeyElement(String sReportName){
		DebugLogWriter.write("will getReport="+sReportName);
		if(getReport(sReportName).getChild("ReportKey") == null)
			return null;
		return getReport(sReportName).getChild("ReportKey");
	}
	
	/**
	 * The level defaults to "0" when the report has no level attribute.
	 */
	public String getTempletLevel(String sReportName){
		if(getReport(sReportName).getAttribute("level") == null)
			return "0";
		else
			return getReport(sReportName).getAttributeValue("level");
	}

	public void setTempletLevel(String sReportName, String level){
		if(getReport(sReportName).getAttribute("level") == null)
			getReport(sReportName).setAttribute("level", level);
		else
			getReport(sReportName).getAttribute("level").setValue(level);
	}
	
	/**
	 * index counts only unnamed reports: with three reports where the first and third lack a name,
	 * they get NEWREPORTNAME+"1" and NEWREPORTNAME+"2". The names are set on the elements
	 * themselves, so the next save keeps them.
	 */
	public String[] getReportNameList(){
		if(tempElement.getChild("Report") != null){
			String[] array = new String[tempElement.getChildren("Report").size()];
			int index = 1;
			for(int i = 0; i < array.length; i++){
				Element ele = (Element)tempElement.getChildren("Report").get(i);
				if(ele.getAttribute("sReportName") == null){
					ele.setAttribute(new Attribute("sReportName", NEWREPORTNAME + index));
					index++;
				}
				array[i] = ele.getAttribute("sReportName").getValue();
			}
			return array;
		}
		else
			return new String[0];
	}
	
	/**
	 * Renames the report in the machine element and saves. If a per-report template exists, it is
	 * saved under the new template name and the old file is deleted. Then the report text file is
	 * copied to the new name and the old one is deleted. Errors from the first two steps are
	 * rethrown after being printed.
	 */
	public void renameReport(String oldName, String newName) throws Exception{
		try{
			Element ele = getReport(oldName);
			if(ele.getAttribute("sReportName") == null)
				ele.setAttribute("sReportName", newName);
			else
				ele.getAttribute("sReportName").setValue(newName);
			save();
			
			SAXBuilder sb = null;
			sb = new SAXBuilder();
			
			sb = new SAXBuilder();
			if(tempManager.getMachRptEle(sMachName, oldName) != null){
				// This local tempElement is the per-report template element, and it hides the
				// field of the same name.
				Element tempElement =  tempManager.getMachRptEle(sMachName, oldName);
				if(tempElement.getAttribute("sReportName") == null)
					tempElement.setAttribute("sReportName", newName);
				else
					tempElement.getAttribute("sReportName").setValue(newName);
	
				tempManager.saveElement(TempData.getTempName(sMachName, newName), tempElement);
				tempManager.delFile(TempData.getTempName(sMachName, oldName));
			}
			
			// A NullPointerException while copying the file is printed and swallowed, so the
			// rename still goes through.
			try{
				if(tempManager.loadFileInputStream(com.talrivex.adapter.report.config.TempData.getReportFileName(sMachName, oldName)) != null)
				{
					// The file is read as GB2312 text and written back in GB2312, and every
					// line ends with "\n".
					LineNumberReader lnr = new LineNumberReader(new InputStreamReader(tempManager.loadFileInputStream(
							com.talrivex.adapter.report.config.TempData.getReportFileName(sMachName, oldName)), "GB2312"));
					String str = lnr.readLine();
					String reportFile = "";
					while(str != null){
						reportFile = reportFile + str + "\n";
						str = lnr.readLine();
					}
					lnr.close();
					tempManager.saveFile(TempData.getReportFileName(sMachName, newName) , reportFile.getBytes("GB2312"));					
					tempManager.delFile(TempData.getReportFileName(sMachName, oldName));
				}
			}catch( NullPointerException ex )
			{
				ex.printStackTrace();
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Removes the Report and saves, then deletes its template file and its report file;
	 * getMachName builds both file names and may also set the element's sMachName.
	 */
	public void delReport(String sReportName) throws Exception{
		try{
			Element ele = getReport(sReportName);
			tempElement.removeContent(ele);
			save();
			tempManager.delFile(com.talrivex.adapter.report.config.TempData.getTempName(getMachName(), sReportName));
			tempManager.delFile(com.talrivex.adapter.report.config.TempData.getReportFileName(getMachName(), sReportName));
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Linear scan of the Report children by sReportName, returning null when none matches; every
	 * Report needs an sReportName, which getReportNameList supplies when one is missing.
	 */
	public Element getReport(String name){
		for(int i = 0; i < tempElement.getChildren("Report").size(); i ++){
			Element ele = (Element)tempElement.getChildren("Report").get(i);
			if(ele.getAttribute("sReportName").getValue().equals(name))
				return ele;
		}
		return null;		
	}
	
	/**
	 * Overwrites fileName with the element wrapped in a new document that declares gb2312; JDOM
	 * rejects an element that already has a parent, and IO errors are logged, not thrown.
	 */
	public static void printElement(Element ele, String fileName){
		Document document = new Document(ele);
		XMLOutputter outputter = new XMLOutputter(" ", true);
		outputter.setEncoding("gb2312");
		try{
			outputter.output(document, new FileWriter(fileName, false));
		}catch(IOException except){
			DebugLogWriter.write(except.getMessage());
			except.printStackTrace();
		}
	}
	
	/**
	 * For mach "CC08" this gives "Select_CC08.xml", the name under which save stores the whole
	 * machine element.
	 */
	public static String getTempName(String mach){
		return new StringBuffer().append("Select_").append(mach).append(".xml").toString();
	}
	
	/**
	 * The named report and its ReportKey child must both exist.
	 */
	public void addKeyElement(String reportName, Element ele){
		getReport(reportName).getChild("ReportKey").addContent(ele);
	}
	
	/**
	 * Removes only the first ValueElement whose Name text equals keyName and returns at once, so
	 * later duplicates remain; each ValueElement checked must have a Name child.
	 */
	public void delKeyElement(String reportName, String keyName){
		Element keyEle = getReport(reportName).getChild("ReportKey");
		List list = keyEle.getChildren("ValueElement");
		for(int i = 0; i < list.size(); i++){
			Element e = (Element)list.get(i);
			if(e.getChild("Name").getText().equals(keyName)){
				keyEle.removeContent(e);
				return;
			}
		}
	}

	public MOCStruct getMOCStruct(){
		return mocStruct;
	}
	
	/**
	 * Creating an instance only runs init, which loads TempConfig.xml.
	 */
	public static void main(String[] args) {
		new MachData();		
	}

}
