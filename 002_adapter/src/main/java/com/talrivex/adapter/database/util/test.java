/*
 * Holds two string helpers: main prints a fixed timestamp cut at its first '.', and indexof
 * returns one numbered token of a delimited string.
 */
package com.talrivex.adapter.database.util;

import java.util.StringTokenizer;

public class test {
	public static void main(String[] args) {
		String tempstr = "2006-01-23 17:34:55.0";
		System.out.println(tempstr.substring(0, tempstr.indexOf('.')));
	}

	/**
	 * Counting is 1-based, so indexof("a,b,c", ",", "2") gives "b"; a non-numeric count means 1,
	 * and too few tokens give "".
	 */
	public static String indexof(String str1, String str2, String str3) {
		String result = "";
		int number = 1;
		try {
			number = Integer.parseInt(str3);
		} catch (Exception e) {
		}
		StringTokenizer st = new StringTokenizer(str1, str2);
		int count = 0;
		while (st.hasMoreTokens()) {
			result = st.nextToken();
			if (++count == number) {
				break;
			}
		}
		if (count < number) {
			result = "";
		}
		return result;
	}
}
