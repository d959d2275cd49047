package com.talrivex.inms.common.adapter;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's RawData: one collected column, with its alias (name), its
 * TABLE.COLUMN location and its type code (1 string, 2 int, 3 float, 5 boolean, 6 byte, 7 short,
 * 8 long, 9 double, 10 timestamp).
 */
public class RawData {
	private String name;
	private String location;
	private int type;

	public RawData(Element rawDataEle) {
		name = rawDataEle.getAttributeValue("name");
		location = rawDataEle.getAttributeValue("location");
		type = Integer.parseInt(rawDataEle.getAttributeValue("type"));
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public int getType() {
		return type;
	}
}
