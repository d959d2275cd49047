/*
 * Holds one primary key column: its qualified name, its alias in the raw data and a type code.
 * getValue turns the raw value into SQL literal text, which Table puts into its where fragment.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.inms.common.adapter.RawDataValue;

public class PrimaryKeyElement {
	public PrimaryKeyElement() {

	}

	public PrimaryKeyElement(String pkElementName, String pkElementAliasName,
			int pkElementType) {
		this.pkElementName = pkElementName;
		this.pkElementAliasName = pkElementAliasName;
		this.pkElementType = pkElementType;
	}

	public void setPkElementName(String pkElementName) {
		this.pkElementName = pkElementName;
	}

	public String getPkElementName() {
		return pkElementName;
	}

	public void setPkElementAliasName(String pkElementAliasName) {
		this.pkElementAliasName = pkElementAliasName;
	}

	public String getPkElementAliasName() {
		return pkElementAliasName;
	}

	public void setPkElementType(int pkElementType) {
		this.pkElementType = pkElementType;
	}

	public int getPkElementType() {
		return pkElementType;
	}

	/**
	 * A missing value becomes the text "null" through String.valueOf. Type codes other than 1 and
	 * 10 return the raw text unquoted and unescaped.
	 */
	public String getValue(RawDataValue rawData, int dataBaseType) {
		String value = String.valueOf(rawData.get(pkElementAliasName));
		switch (pkElementType) {
        // Type 1 is text: entities are decoded, single quotes are doubled, and the result is
        // wrapped in quotes. Example: O&apos;K becomes 'O''K'.
        case 1:
                // decode entities before escaping so a decoded quote cannot end the literal
                value = value.replaceAll("&lt;", "<");
                value = value.replaceAll("&gt;", ">");
                value = value.replaceAll("&amp;", "&");
                value = value.replaceAll("&apos;", "'");
                value = value.replaceAll("&quot;", "\"");
                value = "'" + value.replaceAll("'", "''") + "'";
                break;
        case 10:
                // The check is > 0, so a dot at index 0 is kept; otherwise everything from the
                // first dot is cut, e.g. 10:20:30.0 becomes 10:20:30.
                if (value.indexOf('.') > 0) {
                        value = value.substring(0, value.indexOf('.')); 
                }
                value = value.replaceAll("'", "''");
                // Database codes 0 and 2 to 5 get a plain quoted string and code 1 gets to_date;
                // any other code leaves the escaped value unquoted.
                switch (dataBaseType) {
                case 0: 
                case 2:
                case 3:
                case 4:
                case 5:
                        value = "'" + value + "'";
                        break;
                case 1:
                        // Oracle date literal
                        value = "to_date('" + value + "','yyyy-mm-dd hh24:mi:ss')";
                        break;
                }
                break;
		}
		return value;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("PrimaryKeyElement [pkElementName:");
		buff.append(pkElementName);
		buff.append("; pkElementAliasName:");
		buff.append(pkElementAliasName);
		buff.append("; pkElementType:");
		buff.append(pkElementType);
		buff.append("]\n");
		return buff.toString();
	}

	private String pkElementName = null;
	private String pkElementAliasName = null;
	private int pkElementType = 0;

}
