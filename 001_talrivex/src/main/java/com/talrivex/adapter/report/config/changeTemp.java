/*
 * A command-line tool for the machine named in sMachName. The constructor loads that machine's
 * data, then splits a properties file into one file per key, with the key's value as the file
 * body. changeReportTemp is separate and not run from main: it cuts each report's body out to its
 * own template file and keeps only attributes and ReportKey in the machine data.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class changeTemp {
	MachData machData;
	String sMachName = "CC08";
	Properties prop = new Properties();
	public changeTemp() {
		machData = new MachData();
		machData.setMach(sMachName);
		changeReportFile();
	}

	/**
	 * A missing properties file is logged and no files are written.
	 */
	public void changeReportFile(){
		try {
			FileInputStream fis = new FileInputStream(new File(this.getReportFileName(sMachName,machData.getTempPath())));
			DebugLogWriter.write("prop name is " + this.getReportFileName(sMachName,machData.getTempPath()));
			prop.load(fis);
			fis.close();
			Enumeration enu = prop.propertyNames();
			while (enu.hasMoreElements()) {
				String key = enu.nextElement().toString();
				String value = prop.get(key).toString();
				if (value != null) {
					String fileName = machData.getTempPath() + "/"
							+ TempData.getReportFileName(sMachName, key);
					writeFile(fileName, value);
				}
			}
		} catch (FileNotFoundException ex) {
			DebugLogWriter.write("没有定义实例文件");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeFile(String sPathName,String sString){
		try {
			File dbcFile = new File(sPathName);
			// The false flag overwrites any existing file rather than appending.
			PrintWriter out = new PrintWriter(new FileWriter(dbcFile, false));
			out.print(sString); 
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void changeReportTemp() {
		String[] names = machData.getReportNameList();
		try {
			for (int i = 0; i < names.length; i++) {
				Element rep = machData.getReport(names[i]);
				// 对于每一个模板
				Element parentEle = rep.getParent();
				Element newRep = new Element("Report");
				Element newRepKey = new Element("ReportKey");
				copyAtt(rep, newRep);
				copyEle(rep.getChild("ReportKey"),
						newRepKey);
				newRep.addContent(newRepKey);
				parentEle.removeContent(rep);
				// addContent appends, so each rebuilt Report moves to the end of its parent's
				// content.
				parentEle.addContent(newRep);
				rep.removeChild("ReportKey");
				write(rep,machData.getTempPath() + "/"
						+ TempData.getTempName(sMachName, names[i]));
			}
			// Runs only after every report succeeds; any exception ends the loop and skips the
			// save.
			machData.save();
		} catch (Exception e) {
			DebugLogWriter.write(e.getMessage());
			e.printStackTrace();
		}
	}

	public void write(Element root, String PathName) throws Exception {
		Document doc = new Document(root);
		// Indents with one space and adds newlines; the declared encoding is gb2312.
		XMLOutputter outp = new XMLOutputter(" ", true);
		outp.setEncoding("gb2312");
		try {
			FileWriter fout = new FileWriter(PathName, false);
			outp.output(doc, fout);
		} catch (IOException ec) {
			DebugLogWriter.write(ec.getMessage());
			ec.printStackTrace();
			throw ec;
		}
	}

	public void copyAtt(Element e1, Element e2) {
		List atts = e1.getAttributes();
		for (int i = 0; i < atts.size(); i++) {
			Attribute a = (Attribute) atts.get(i);
			e2.setAttribute(a.getName(), a.getValue());
		}
	}

	/**
	 * Deep copy into e2: attributes, text, then each child created, attached and filled
	 * recursively. For example, a ReportKey with a="1" and child K holding "x" yields the same in
	 * e2.
	 */
	public void copyEle(Element e1, Element e2) {
		copyAtt(e1, e2);
		e2.setText(e1.getText());
		if (e1.hasChildren()) {
			List children = e1.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Element e = (Element) children.get(i);
				Element ee = new Element(e.getName());
				e2.addContent(ee);
				copyEle(e, ee);
			}
		}
	}

	/**
	 * Builds the name from the sMachName field, not from mach: with filePath "/t" it gives
	 * "/t/CC08_Report.prop".
	 */
	private String getReportFileName(String mach,String filePath){
		return filePath + "/" + sMachName + "_Report.prop";
	}
	public static void main(String[] args) {
		new changeTemp();
	}
}
