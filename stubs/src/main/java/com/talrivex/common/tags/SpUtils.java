package com.talrivex.common.tags;

/**
 * Stand-in for the Agent host's SpUtils: reads the additional text out of an alarm's
 * "other information" string, written as tagged fields "ADDT=...;".
 */
public class SpUtils {
	public static String getADDT(String spOtherInfo) {
		if (spOtherInfo == null)
			return null;
		int pos = spOtherInfo.indexOf("ADDT=");
		if (pos < 0)
			return spOtherInfo;
		int end = spOtherInfo.indexOf(';', pos);
		return end < 0 ? spOtherInfo.substring(pos + 5) : spOtherInfo.substring(pos + 5, end);
	}
}
