package com.talrivex.inms.common.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Agent host's RawDataValue: one collected row of a target, its values by alias.
 * Rows are compared by identity.
 */
public class RawDataValue {
	private String targetName;
	private Map values = new HashMap();

	public RawDataValue(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetName() {
		return targetName;
	}

	public void put(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}

	public String toString() {
		return targetName + values;
	}
}
