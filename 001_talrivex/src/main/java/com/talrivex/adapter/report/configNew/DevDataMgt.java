/*
 * Manages one device's report templates, which are kept in two places. The first is an index
 * element (devElement) saved as Select_<device>.xml, which holds one Report entry per template
 * along with its keys. The second is a full template element per report, saved through
 * FileTempManager as ST_<device>_<report>.xml. setSysName builds the FileTempManager, and
 * setDevName loads the index and device type, so both must run before any template call. Template
 * add, delete, rename and paste write the index back with save(), while key edits change it only
 * in memory. packageTemplet calls init, which clears the manager, so setSysName must run again
 * afterwards.
 */
package com.talrivex.adapter.report.configNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.AccessSysMgt;
import com.talrivex.adapter.report.common.FileTempManager;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DevDataMgt {

	private String devName;
	private String sysName;
	private String templetFileName;
	private FileTempManager tempManager;
	private Element devElement;
	private AccessSysMgt sysMgt;
	private String devType;
	/**
	 * When true, setDevName reads the device type from the database named in config.xml; otherwise
	 * it reads it from MocInfor.xml.
	 */
	private boolean queryDB;
	private MOCStruct mocStruct;
	/**
	 * The Report element under 告警格式 in TempConfig.xml, handed to every TempletDataMgt this class
	 * creates.
	 */
	private Element almStyleEle;
	/**
	 * Name of the template marked by copyTemplet; pastTemplet clears it after a paste.
	 */
	private String copyTempletName;
	
	public DevDataMgt() {
		init();
	}
	
	public DevDataMgt(boolean queryDB) {
		this.queryDB = queryDB;
		init();
	}
	/**
	 * Loads the system list and alarm style from TempConfig.xml and clears the system and copy
	 * state; a failure is only printed, so the later steps in the block are skipped.
	 */
	public void init() {
		try {
			sysMgt = new AccessSysMgt("TempConfig.xml");
			SAXBuilder sb = new SAXBuilder();
			almStyleEle = sb.build(
					new File("TempConfig.xml")).getRootElement()
					.getChild("告警格式").getChild("Report");
			sysName = null;
			templetFileName = null;
			tempManager = null;
			copyTempletName = null;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDevName() {
		return this.devName;
	}
	
	@SuppressWarnings("unchecked")
	public void setDevName(String devName) throws Exception {
		this.devName = devName;
		try {			
			// 设置MachElement xml
			devElement = tempManager.getMachSelectEle(devName);
			if (devElement == null) {
				devElement = new Element("MachReport");
				devElement.setAttribute("sMachName", devName);
			}
			//查询数据库设置设备类型
			if (queryDB){
				SAXBuilder sb = new SAXBuilder();
				Element ele = sb.build(new File("config.xml")).getRootElement()
						.getChild("Database").getChild("Default");
				Class.forName(ele.getChild("db_driver").getText());
				Connection connect = DriverManager.getConnection(ele.getChild("db_url").getText(), 
					ele.getChild("username").getText(), ele.getChild("password").getText());
				String sql = "select NDEVTYPEID from TDEVTYPE where CDEVTYPENAME=?";
				DebugLogWriter.write(sql);
				
				PreparedStatement stm = connect.prepareStatement(sql);
				stm.setString(1, devName);
				ResultSet rst = stm.executeQuery();
				// If several rows match, the last one wins; the text is re-read from its
				// ISO-8859-1 bytes as gb2312.
				while(rst.next()){
					devType = new String(rst.getString(1).getBytes("ISO-8859-1"),"gb2312").toString();
				}
				connect.close();
			}else{
				try{
					SAXBuilder sb = new SAXBuilder();
					Element machEle = sb.build(new File("MocInfor.xml")).getRootElement();
					List list = machEle.getChildren("MachMoc");
					// Scans every MachMoc entry; the last one whose mach attribute equals the
					// device name sets devType.
					for (int i = 0; i < list.size(); i++) {
						if (((Element) list.get(i)).getAttributeValue("mach").equals(getDevName())) {
							devType = ((Element) list.get(i)).getAttributeValue("neType");
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		mocStruct = new MOCStruct(devName, queryDB);
	}

	public String getDevInfo(String name) throws Exception {
		// Returns null for an absent attribute rather than an empty value.
		return devElement.getAttribute(name) == null ? null : devElement.getAttributeValue(name);
	}
	
	public void setDevInfo(String name, String value) throws Exception {
		devElement.setAttribute(name, value);
	}

	@SuppressWarnings("unchecked")
	public String[] getTempletNameArray() {
		List reportList = devElement.getChildren("Report");
		String[] array = new String[reportList.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = ((Element) reportList.get(i)).getAttributeValue("sReportName");
		}
		return array;
	}
	
	/**
	 * Adds the index entry first (saved at once), then the full template. If the second step
	 * reports failure, the entry and its files are removed again, ignoring errors in that cleanup.
	 * A duplicate name returns false with nothing changed.
	 */
	public boolean addTemplet(String name) throws Exception {
		try {
			if (!addSimpleTemplet(name)) {
				return false;
			}
			if(addCompleteTemplet(name)){
				return true;
			}
			else{
				try{
					delTemplet(name);
				}
				catch(Exception e){}
				return false;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Returns false when a template with this name already exists; otherwise appends a Report
	 * entry with an empty ReportKey and writes the index.
	 */
	public boolean addSimpleTemplet(String name) throws Exception {
		if (getSimpleTemplet(name) == null) {
			try {
				Element templetEle = new Element("Report");
				templetEle.setAttribute("sReportName", name);
				templetEle.setAttribute("sMachName", devName);
				templetEle.addContent(new Element("ReportKey"));
				devElement.addContent(templetEle);
				save();
			} catch (Exception e) {
				throw e;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a fresh template for the device type and writes it to ST_<device>_<name>.xml; a
	 * failed write is only logged.
	 */
	public boolean addCompleteTemplet(String name) {
		TempletDataMgt templetMgt = new TempletDataMgt(almStyleEle, devType, devName);
		DebugLogWriter.write("new TempletDataMgt ok");
		templetMgt.generateNewTemp(name, devName, devType);
		DebugLogWriter.write("templetMgt.generateNewTemp ok");
		try {
			tempManager.saveElement(getTempletFileName(devName, name), templetMgt.getTempElement());
			DebugLogWriter.write("tempManager save ok");
		} 
		catch (Exception except) {
			DebugLogWriter.write(except.getMessage());
			except.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Unknown names are ignored. The index is saved before the files are removed, and the instant
	 * report file is deleted only if deleting the template file did not throw.
	 */
	public void delTemplet(String name) throws Exception {
		Element ele = getSimpleTemplet(name);
		if (ele != null) {
			devElement.removeContent(ele);
			save();
			try {
				tempManager.delTempletFile(getTempletFileName(devName, name));
				tempManager.delTempletFile(getInstantReportFileName(devName, name));
			} 
			catch (Exception e) {
				throw e;
			}
		}
	}
	
	/**
	 * Renaming Daily to Weekly on device M1 moves ST_M1_Daily.xml to ST_M1_Weekly.xml and
	 * Report_M1_Daily.txt to Report_M1_Weekly.txt. It then rewrites sReportName inside the moved
	 * template and saves the index last.
	 */
	public void updateTempletName(String oldName, String newName) throws Exception {
		try {
			Element ele = getSimpleTemplet(oldName);
			if (ele != null) {
				ele.setAttribute("sReportName", newName);
				tempManager.renameFile(getTempletFileName(devName, oldName), 
						getTempletFileName(devName, newName));
				// The instant report file is optional (a new template has none), so a missing one does
				// not stop the rename.
				try {
					tempManager.renameFile(getInstantReportFileName(devName, oldName), 
							getInstantReportFileName(devName, newName));
				} catch (Exception e) {}
				Element templetEle = tempManager.getMachRptEle(devName, newName);
				templetEle.setAttribute("sReportName", newName);
				tempManager.saveElement(getTempletFileName(devName, newName), templetEle);
				save();
			}
		} catch (Exception e) {
			throw e;
		}
	}	
	/**
	 * delTemplet saves the index without the old entry and deletes both files; the new entry is
	 * then added in memory and its file rewritten, so the index on disk gains it only at the next
	 * save().
	 */
	public void updateTemplet(Element templetEle, String name) throws Exception {
		try {
			delTemplet(name);
			devElement.addContent(templetEle);
			tempManager.saveElement(getTempletFileName(devName, name), templetEle);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean addTempletKey(String templetName, Element keyEle) {
		String[] reportKeyArray = getTempletKeyNameArray(templetName);
		String name = keyEle.getChild("Name").getText();
		if (reportKeyArray != null) {
			for (int i = 0; i < reportKeyArray.length; i++) {
				if (name.equals(reportKeyArray[i])) {
					return false;
				}
			}
		} 
		Element ele = getTempletKeysEle(templetName);
		if (ele != null) {
			ele.addContent(keyEle);
		}
		return false;
	}
	
	public boolean delTempletKey(String templetName, String keyName) {
		Element keyEle = getTempletKey(templetName, keyName);
		if (keyEle != null) {
			Element keysEle = getTempletKeysEle(templetName);
			keysEle.removeContent(keyEle);
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public boolean updateTempletKeyName(String templetName, String oldName, String newName) {
		String[] keyArray = getTempletKeyNameArray(templetName);
		for (int i = 0; i < keyArray.length; i++) {
			if(keyArray[i].equals(newName)) {
				return false;
			}
		}
		Element keyEle = getTempletKey(templetName, oldName);
		if(keyEle != null) {
			keyEle.getChild("Name").setText(newName);
			return true;
		}
		return false;
	}

	/**
	 * Removes any key with this name, then appends keyEle at the end of ReportKey, so an updated
	 * key moves to the last position.
	 */
	public boolean updateTempletKey(String templetName, String keyName, Element keyEle) {
		delTempletKey(templetName, keyName);
		Element ele = getTempletKeysEle(templetName);
		if (ele != null) {
			ele.addContent(keyEle);
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public String[] getTempletKeyNameArray(String templetName) {
		Element ele = getTempletKeysEle(templetName);
		if (ele != null) {
			List list = ele.getChildren("ValueElement");
			String[] array = new String[list.size()];
			for (int i = 0; i < list.size(); i ++) {
				array[i] = ((Element) list.get(i)).getChild("Name").getText();
			}
			return array;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public Element getTempletKey(String templetName, String keyName) {
		Element ele = getTempletKeysEle(templetName);
		if (ele != null) {
			List list = ele.getChildren("ValueElement");
			for (int i = 0; i < list.size(); i ++) {
				Element e = (Element) list.get(i);
				if (e.getChild("Name").getText().equals(keyName)) {
					return e;
				}
			}
		}
		return null;
	}

	public Element getTempletKeysEle(String templetName) {
		Element ele = getSimpleTemplet(templetName);
		if (ele != null) {
			return ele.getChild("ReportKey");
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public Element getSimpleTemplet(String name) {
		List list = devElement.getChildren("Report");
		for (int i = 0; i < list.size(); i ++) {
			Element e = (Element) list.get(i);
			if (e.getAttributeValue("sReportName").equals(name)) {
				return e;
			}
		}
		return null;
	}
	
	/**
	 * Does nothing if the element has no sReportName. An existing entry of that name is dropped,
	 * and its template file deleted, before the replacement is built.
	 */
	public void setTemplet(Element ele) throws Exception {
		try {
			String name  = ele.getAttribute("sReportName") == null ? null
					: ele.getAttributeValue("sReportName");
			if (name != null) {
				Element e = getSimpleTemplet(name);
				if (e != null) {
					devElement.removeContent(e);
					tempManager.delTempletFile(getTempletFileName(devName, name));
				}
				Element newEle = new Element("Report");
				@SuppressWarnings("unchecked")
				List list = ele.getAttributes();
				for (int i = 0; i < list.size(); i ++) {
					Attribute att = (Attribute) list.get(i);
					newEle.setAttribute(att.getName(), att.getValue());
				}
				newEle.addContent(e != null ? (Element) e.getChild("ReportKey").clone() : new Element("ReportKey"));
				devElement.addContent(newEle);
				// The full element passed in goes to the template file, while only its attributes
				// and the ReportKey it had (empty for a new one) go into the device index. Nothing
				// calls save() here.
				tempManager.saveElement(getTempletFileName(devName, name), ele);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	public Element getCompleteTemplet(String name) throws Exception {
		try {
			Element templetEle = tempManager.getMachRptEle(devName, name);
			return templetEle;
		} catch (Exception e) {
			throw e;
		}	
	}
	
	/**
	 * Loads the stored template, or generates and writes a new one when none exists, then links
	 * the returned manager back to this device.
	 */
	public TempletDataMgt getTempletDataMgt(String name) throws Exception {
		try {
			TempletDataMgt templetMgt = new TempletDataMgt(almStyleEle, devType, devName);
			Element templetEle = getCompleteTemplet(name);
			if (templetEle == null) {
				DebugLogWriter.write("can't find temp generate one");
				templetMgt.generateNewTemp(name, devName, devType);
				try {
					// The generated template is written to the template file.
					tempManager.saveElement(getTempletFileName(devName, name), templetMgt.getTempElement());
				} 
				catch (Exception except) {
					DebugLogWriter.write(except.getMessage());
					except.printStackTrace();
				}
			} else {
				templetMgt.setTempElement(templetEle);
			}
			templetMgt.setDataMgt(this);
			return templetMgt;
		} catch (Exception e) {
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public void copyTemplet(String name) throws Exception {
		try {
			copyTempletName = name;
		} catch (Exception e) {
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public void pastTemplet() throws Exception {
		if (isCopyElmenet()) {
			try {
				Element copySimpleElement = TinyTools.getCopyElement(getSimpleTemplet(copyTempletName));
				Element copyElement = getCompleteTemplet(copyTempletName);
				String name = getCopyElementName();
				copySimpleElement.setAttribute("sReportName", name);
				copyElement.setAttribute("sReportName", name);
				devElement.addContent(copySimpleElement);
				tempManager.saveElement(getTempletFileName(devName, name), copyElement);
				save();
				try {
					FileInputStream in = tempManager.getFileInputStream(getInstantReportFileName(devName, copyTempletName));
					if (in != null) {
						tempManager.writeFileStream(getInstantReportFileName(devName, name), in);
						in.close();
					}
				} catch (Exception e) {}
				copyTempletName = null;
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	/**
	 * Copying Daily gives Daily_复制. If that name is taken, the number is appended to the previous
	 * candidate, giving Daily_复制_1, then Daily_复制_1_2, until no template has the name.
	 */
	public String getCopyElementName() {
		String name = new StringBuffer().append(copyTempletName).append("_复制").toString();
		for (int id = 1; getSimpleTemplet(name) != null; id ++) {
			name = new StringBuffer().append(name).append("_").append(id).toString();
		}
		return name;
	}
	
	public boolean isCopyElmenet() {
		if (copyTempletName == null || getSimpleTemplet(copyTempletName) == null) {
			return false;
		}
		return true;
	}
	
	private Element getDevElement() {
		return this.devElement;
	}
	

	/**
	 * Writes the index element to Select_<device>.xml; errors are logged and rethrown.
	 */
	public void save() throws Exception {
		try {
			tempManager.saveElement(getTempName(devName), devElement);
		}
		catch(Exception except){
			DebugLogWriter.write(except.getMessage());
			except.printStackTrace();
			throw except;
		}
	}

	/**
	 * Does nothing before setSysName. After packaging, init clears the manager and system name, so
	 * setSysName must run again before further template calls.
	 */
	public void packageTemplet() throws Exception {
		try {
			if (tempManager != null) {
				tempManager.packageJar();
				init();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	
	/**
	 * For device M1 this gives Select_M1.xml.
	 */
	public static String getTempName(String mach) {
		return new StringBuffer().append("Select_").append(mach).append(".xml").toString();
	}

	/**
	 * Takes the template and style file names from the system's entry in sysMgt, then opens the
	 * template manager. A failure to read the style file leaves tempManager as it was.
	 */
	public void setSysName(String sysName) {
		this.sysName = sysName;
		templetFileName = sysMgt.getSysData(sysName).getTempletName();
		String stylefile = sysMgt.getSysData(sysName).getStyleName();
		SAXBuilder sb = null;		
		sb =new SAXBuilder();		
		try {
			SAXBuilder styleBuilder = new SAXBuilder();			
			styleBuilder.build(new File(stylefile)).getRootElement().getChild("Report").getChild("styleInfor");
			tempManager = new FileTempManager(templetFileName,true);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDevType(){
		return devType;
	}
	
	/**
	 * For device M1 and report Daily this gives ST_M1_Daily.xml.
	 */
	public static String getTempletFileName(String mach, String reportname) {
		return new StringBuffer().append("ST_").append(mach).append("_")
				.append(reportname).append(".xml").toString();
	}
	
	/**
	 * For device M1 and report Daily this gives Report_M1_Daily.txt.
	 */
	public static String getInstantReportFileName(String mach, String reportname) {
		return new StringBuffer().append("Report_").append(mach).append("_")
				.append(reportname).append(".txt").toString();
	}
	
	public FileTempManager getTempManager() {
		return tempManager;
	}
	
	public AccessSysMgt getSysMgt() {
		return sysMgt;
	}


}
