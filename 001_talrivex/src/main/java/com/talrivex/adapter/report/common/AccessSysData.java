/*
 * Holds the settings of one access system as read from an Adapter element of the configuration
 * file, and writes them back as a new Adapter element. Besides plain fields it keeps the optional
 * MOCInfo element, from which device names and MOCStruct objects can be built. Both can instead
 * come from the database, with getDevNameArray reading connection settings from config.xml and
 * querying device type names by puposId. AccessSysMgt creates one instance per Adapter and, on
 * save, copies edited form values into it with copy before regenerating the XML.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class AccessSysData {
	String nmsName;
	String host;
	String user;
	String pass;
	String templetName;
	String styleName;
	String path;
	String collectClass;
	String collectConfig;
	String appendClass;
	String appendConfig;
	String puposId;
	/**
	 * Set only by getMocStruct, which replaces it on every call.
	 */
	MOCStruct mocStruct;
	/**
	 * Device names given through setDevArray. When non-null, getDevNameArray returns it instead of
	 * doing any lookup.
	 */
	String[] devArray;
	/**
	 * The MOCInfo element from the source XML, or null when the Adapter had none. It feeds the
	 * non-database device and MOC lookups and is written back by getElement.
	 */
	Element mocEle;

	public AccessSysData() {

	}

	/**
	 * Every listed child must be present, since getText is called on each getChild result; only
	 * MOCInfo is checked and may be absent.
	 */
	public AccessSysData(Element ele) {
		this.setNmsName(ele.getChild("NmsName").getText());
		this.setHost(ele.getChild("Host").getText());
		this.setUser(ele.getChild("User").getText());
		this.setPass(ele.getChild("Pass").getText());
		this.setPath(ele.getChild("Path").getText());
		this.setPuposId(ele.getChild("Id").getText());
		this.collectClass = ele.getChild("CollectClass").getText();
		this.collectConfig = ele.getChild("CollectConfig").getText();
		this.appendClass = ele.getChild("AppendClass").getText();
		this.appendConfig = ele.getChild("AppendConfig").getText();
		this.templetName = ele.getChild("Templet").getText();
		this.styleName = ele.getChild("StyleChange").getText();
		if (ele.getChild("MOCInfo") != null) {
			mocEle = ele.getChild("MOCInfo");
		}
		else {
			mocEle = null;
		}
	}

	/**
	 * Copies only name, host, user, password, template, style file, path and device array. The id,
	 * the collect and append settings and mocEle of this object stay as they were.
	 */
	public void copy(AccessSysData data) {
		this.setNmsName(data.getNmsName());
		this.setHost(data.getHost());
		this.setUser(data.getUser());
		this.setPass(data.getPass());
		this.setTempletName(data.getTempletName());
		this.setStyleName(data.getStyleName());
		this.setPath(data.getPath());
		this.setDevArray(data.getDevArray());
	}

	/**
	 * Children are written in a fixed order, with MOCInfo placed right after Id when present.
	 */
	public Element getElement() {
		Element adapter = new Element("Adapter");
		adapter.addContent(new Element("NmsName").setText(this.getNmsName()));
		adapter.addContent(new Element("Id").setText(this.getPuposId()));
		// mocEle still has the element it was parsed from as its parent, and JDOM does not let an
		// element have two parents, so it goes through TinyTools.getCopyElement rather than being
		// added directly.
		if(mocEle!=null)
			adapter.addContent(TinyTools.getCopyElement(mocEle));
		adapter.addContent(new Element("Host").setText(this.getHost()));
		adapter.addContent(new Element("User").setText(this.getUser()));
		adapter.addContent(new Element("Pass").setText(this.getPass()));
		adapter.addContent(new Element("Path").setText(this.getPath()));
		adapter.addContent(new Element("Templet").setText(this.getTempletName()));
		adapter.addContent(new Element("StyleChange").setText(this.getStyleName()));
		adapter.addContent(new Element("CollectClass").setText(this.getCollectClass()));
		adapter.addContent(new Element("CollectConfig").setText(this.getCollectConfig()));
		adapter.addContent(new Element("AppendClass").setText(this.getAppendClass()));
		adapter.addContent(new Element("AppendConfig").setText(this.getAppendConfig()));
		return adapter;
	}

	public String getAppendClass() {
		return appendClass;
	}

	public String getAppendConfig() {
		return appendConfig;
	}

	public String getCollectClass() {
		return collectClass;
	}

	public String getCollectConfig() {
		return collectConfig;
	}

	public String getHost() {
		return host;
	}

	public String getNmsName() {
		return nmsName;
	}

	public String getPass() {
		return pass;
	}

	public String getPath() {
		return path;
	}

	public String getStyleName() {
		return styleName;
	}

	public String getTempletName() {
		return templetName;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setTempletName(String templetName) {
		this.templetName = templetName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setNmsName(String nmsName) {
		this.nmsName = nmsName;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPuposId() {
		return puposId;
	}

	public void setPuposId(String puposId) {
		this.puposId = puposId;
	}


	/**
	 * When no cached devArray exists, queryDB chooses the source. True means the database; false
	 * means the mach attribute of each MachMoc child of MOCInfo.
	 */
	public String[] getDevNameArray(boolean queryDB) {
		//已有设备不从DB中读取
		if(devArray!=null)
			return devArray;

		if (queryDB) {
			try {
				SAXBuilder sb = new SAXBuilder();
				Element ele = sb.build(new File("config.xml")).getRootElement().
						getChild("Database").getChild("Default");
				Class.forName(ele.getChild("db_driver").getText());
				// Connection settings come from the Database/Default element of config.xml in the
				// working directory.
				Connection connect = DriverManager.getConnection(ele.
						getChild("db_url").getText(),
						ele.getChild("username").
						getText(), ele.getChild("password").getText());
				String sql = "select CDEVTYPENAME from TDEVTYPE where NPURPOSE =?" +
							 " order by CDEVTYPENAME";
				DebugLogWriter.write("sql="+sql);
				PreparedStatement stm = connect.prepareStatement(sql);
				stm.setString(1, puposId);
				ResultSet rst = stm.executeQuery();
				Vector v = new Vector();
				while (rst.next()) {
					String sDevName = rst.getString("CDEVTYPENAME");
					v.addElement(sDevName);
				}
				// Names are copied into the array in query order, which is sorted by CDEVTYPENAME.
				// The result is not stored in devArray, so each call with queryDB true queries
				// again.
				String[] array = new String[v.size()];
				for (int i = 0; i < v.size(); i++) {
					array[i] = (String) v.elementAt(i);
				}
				rst.close();
				connect.close();
				return array;
			}
			catch (Exception e) {
				// Any failure, from a missing config entry to a query error, is printed and
				// reported as a null result.
				e.printStackTrace();
				return null;
			}
		}
		else {
			// Without MOCInfo there is no local source and the result is null; with MOCInfo but no
			// MachMoc children the result is an empty array.
			if(mocEle!=null){
				List list = mocEle.getChildren("MachMoc");
				String[] array = new String[list.size()];
				for(int i=0;i<list.size();i++){
					Element ele = (Element)list.get(i);
					array[i] = ele.getAttributeValue("mach");
				}
				return array;
			}else{
				return null;
			}
		}
	}

	/**
	 * Builds a new MOCStruct on every call and caches it in mocStruct.
	 */
	public MOCStruct getMocStruct(boolean  queryDB,String devName) {
		// The database branch ignores mocEle and builds from devName and puposId. The local branch
		// needs MOCInfo and otherwise clears mocStruct to null.
		if (queryDB) {
			mocStruct = new MOCStruct(devName, puposId);

		}
		else {
			if (mocEle != null) {
				mocStruct = new MOCStruct(mocEle, devName);
			}
			else {
				mocStruct = null;
			}
		}
		return mocStruct;
	}

	public String[] getDevArray() {
		return devArray;
	}

	public void setDevArray(String[] devArray) {
		this.devArray = devArray;
	}

}
