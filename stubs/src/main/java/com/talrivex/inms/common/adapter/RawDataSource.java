package com.talrivex.inms.common.adapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's RawDataSource: one dataSource element, its parameter element and
 * its raw data, in the order they are written (the order of the select columns).
 */
public class RawDataSource {
	private Element parameter;
	private Map rawDataMap = new LinkedHashMap();

	public RawDataSource(Element dataSourceEle) {
		parameter = dataSourceEle.getChild("parameter");
		List list = dataSourceEle.getChildren("rawdata");
		for (int i = 0; i < list.size(); i++) {
			RawData rawData = new RawData((Element) list.get(i));
			rawDataMap.put(rawData.getName(), rawData);
		}
	}

	public Element getParameter() {
		return parameter;
	}

	public Map getRawDataMap() {
		return rawDataMap;
	}
}
