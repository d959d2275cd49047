/*
 * Loads the XML configuration at Params.confXml with Params.charset once, on the first getInstn
 * call, and hands the same XMLProperties to every caller; a load failure exits the process.
 */
package com.talrivex.adapter.common.conf;

import com.talrivex.utility.xml.XMLProperties;

import java.io.IOException;

/**
 * @ClassName:          ConfigXml.class
 * @Description:        XMLProperties单例封装类
 *
 */
public class ConfigXml {
	private XMLProperties xmlp = null;
	private static volatile ConfigXml instance = null;

	private ConfigXml() {
		try {
			xmlp = new XMLProperties(Params.confXml, Params.charset);
		} catch (IOException e) {
			System.err.println("加载配置文件 " + Params.confXml + " 失败.程序退出.");
			System.exit(1);
		}
	}

	public static ConfigXml getInstn() {
		if (instance == null) {
			synchronized (ConfigXml.class) {
				if (instance == null) {
					instance = new ConfigXml();
				}
			}
		}
		return instance;
	}

	public XMLProperties getXmlp() {
		return xmlp;
	}
}
