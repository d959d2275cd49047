/*
 * Loads every Adapter element under AdapterList of an XML configuration file into an array of
 * AccessSysData and offers lookup by name. It writes an edited entry back by regenerating the
 * whole AdapterList and rewriting the file. The array keeps document order, which is both the
 * order getAccessSysNames returns and the index saveSysData expects.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class AccessSysMgt {
	String configFileName="AdaptSysConfig.xml";
	AccessSysData[] sysArray;
	Element rootEle;
	/**
	 * A parse failure is only printed, leaving sysArray and rootEle null.
	 */
	public AccessSysMgt(String configFileName) {
		try {
			this.configFileName  = configFileName;
			SAXBuilder sb = new SAXBuilder();
			rootEle = sb.build(new File(configFileName)).getRootElement();
			List adapterList = rootEle.getChild("AdapterList").getChildren("Adapter");
			sysArray = new AccessSysData[adapterList.size()];
			for(int i=0;i<sysArray.length;i++){
				sysArray[i] = new AccessSysData((Element)adapterList.get(i));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getAccessSysNames(){
		String[] sysNameArray = new String[sysArray.length];
		for(int i=0;i<sysArray.length;i++){
			sysNameArray[i] = sysArray[i].getNmsName();
		}
		return sysNameArray;
	}

	/**
	 * The first entry whose name equals the argument wins; no match gives null.
	 */
	public AccessSysData getSysData(String name){
		for(int i=0;i<sysArray.length;i++){
			if(sysArray[i].getNmsName().equals(name)){
				return sysArray[i];
			}
		}
		return null;
	}

	/**
	 * An index outside 0 to length-1 returns silently. Every entry is rebuilt from its fields and
	 * the file is overwritten with the regenerated list.
	 */
	public void saveSysData(AccessSysData data,int index) throws Exception{
		if(index>=sysArray.length||index<0)return;
		sysArray[index].copy(data);
		rootEle.getChild("AdapterList").removeChildren();
		for(int i=0;i<sysArray.length;i++){
			rootEle.getChild("AdapterList").addContent(sysArray[i].getElement());
		}
		TinyTools.printXMLFile(rootEle,
							   new PrintStream(new FileOutputStream(new File(configFileName))));

	}

	/**
	 * Only parses the file named by the first argument and discards the result.
	 */
	public static void main(String[] args) {
		new AccessSysMgt(args[0]);
	}

}
