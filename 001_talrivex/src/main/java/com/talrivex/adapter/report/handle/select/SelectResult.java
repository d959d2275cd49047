/*
 * Holds one extracted report value with its name and start/end row and column, kept as strings,
 * plus a spare flag that only setSpare turns on. The constructor trims the value and, if it holds
 * a quote, removes each two-character sequence H' from it, so a lone quote stays in place.
 */
package com.talrivex.adapter.report.handle.select;

public class SelectResult {
	public String sValue;
	public String sName;
	public String sStartRow;
	public String sStartCol;
	public String sEndRow;
	public String sEndCol;
	boolean isSpare;

	public SelectResult(String name, String value, String row1, String col1,
			String row2, String col2) {
		sValue = value;
		sName = name;
		sStartRow = row1;
		sStartCol = col1;
		sEndRow = row2;
		sEndCol = col2;
		isSpare = false;
		if (sValue != null) {
			sValue = sValue.trim();
			if (sValue.indexOf("'") != -1)// 把非法的单引号去掉
				sValue = this.replace(sValue, "H'", 0, "");
		}
	}

	public void setSpare() {
		isSpare = true;
	}

	public boolean isEqual() {
		return sName.equals(sValue);
	}

	public String toString() {
		return "sValue=" + sValue + ",sName=" + sName + ",sStartRow="
				+ sStartRow + ",sStartCol=" + sStartCol + ",sEndRow="
				+ sEndRow + ",sEndCol=" + sEndCol + ",isSpare=" + isSpare;

	}

	/**
	 * Removes each match of rstr at or after from, recursing with the search resuming one
	 * character past where the last match was cut out; the recursion ends once indexOf returns -1.
	 */
	private String replace(String str, String rstr, int from, String replace) {
		int index = str.indexOf(rstr, from);
		if (index == -1)
			return str;
		str = str.substring(0, index) + replace
				+ str.substring(index + rstr.length(), str.length());
		return this.replace(str, rstr, index + 1, replace);
	}
}
