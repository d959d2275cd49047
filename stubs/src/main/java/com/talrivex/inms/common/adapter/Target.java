package com.talrivex.inms.common.adapter;

import java.util.List;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's Target: one collection target of an adapter, with its parameter
 * element, its data sources and its field mapping.
 */
public class Target {
	private Element targetEle;
	private List rawDataSourceList;

	public Target(Element targetEle, List rawDataSourceList) {
		this.targetEle = targetEle;
		this.rawDataSourceList = rawDataSourceList;
	}

	public String getName() {
		return targetEle.getAttributeValue("name");
	}

	public Element getParameter() {
		return targetEle.getChild("parameter");
	}

	public List getRawDataSourceList() {
		return rawDataSourceList;
	}

	List getFields() {
		return targetEle.getChildren("field");
	}
}
