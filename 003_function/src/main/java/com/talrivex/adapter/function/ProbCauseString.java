/*
 * Supplies a five-argument JEP function that returns the first argument carrying a real value,
 * treating null, the empty string and the literal texts null and NULL as missing.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class ProbCauseString extends PostfixMathCommand {

	public ProbCauseString() {
		this.numberOfParameters = 5;
	}

	public void run(Stack stack) throws ParseException {
		// check the stack
		checkStack(stack);
		// get the parameter from the stack
		String str5 = (String) stack.pop();
		// Arguments come off the stack in reverse: str5 pops first and str1 last, so str1 keeps
		// the highest priority. Each must be a String or the cast throws.
		String str4 = (String) stack.pop();
		String str3 = (String) stack.pop();
		String str2 = (String) stack.pop();
		String str1 = (String) stack.pop();
		// calculate the result，
		// and push the result on the stack
		stack.push(probcausestring(str1,str2,str3,str4,str5));
	}

	/**
	 * Each argument is first set to the marker "null" when it is null, empty, "null" or "NULL";
	 * other casings such as "Null" are kept as values. The chain at the end then returns the first
	 * non-marker from str1 to str5, or "" if there is none. Example: (null, "", "NULL", "link
	 * down", "x") gives "link down".
	 */
	public String probcausestring(String str1,String str2,String str3,String str4,String str5) {
		String result = null;
		String str1_1 = null;
		if (str1 == null) {
			str1_1 = "null";
			System.out.println("probcausestring str1 is null");
		} else {
			if ((str1.equals("null"))||(str1.equals("NULL"))) {
				str1_1 = "null";
			} else {
				if (str1.length() == 0) {
					str1_1 = "null";
				} else {
					str1_1 = str1;
				}	
			}
		}
		String str2_1 = null;
		if (str2 == null) {
			System.out.println("probcausestring str2 is null");
			str2_1 = "null";
		} else {
			if ((str2.equals("null"))||(str2.equals("NULL"))) {
				str2_1 = "null";
			} else {
				if (str2.length() == 0) {
					str2_1 = "null";
				} else {
					str2_1 = str2;
				}	
			
			}
		}
		String str3_1 = null;
		if (str3 == null) {
			System.out.println("probcausestring str3 is null");
			str3_1 = "null";
		} else {
			if ((str3.equals("null"))||(str3.equals("NULL"))) {
				str3_1 = "null";
			} else {
				if (str3.length() == 0) {
					str3_1 = "null";
				} else {
					str3_1 = str3;
				}	
			
			}
		}
	
		String str4_1 = null;
		if (str4 == null) {
			System.out.println("probcausestring str4 is null");
			str4_1 = "null";
		} else {
			if ((str4.equals("null"))||(str4.equals("NULL"))) {
				str4_1 = "null";
			} else {
				if (str4.length() == 0) {
					str4_1 = "null";
				} else {
					str4_1 = str4;
				}	
			
			}
		}
		String str5_1 = null;
		if (str5 == null) {
			System.out.println("probcausestring str5 is null");
			str5_1 = "null";
		} else {
			if ((str5.equals("null"))||(str5.equals("NULL"))) {
				str5_1 = "null";
			} else {
				if (str5.length() == 0) {
					str5_1 = "null";
				} else {
					str5_1 = str5;
				}	
			
			}
		}		
		if (!str1_1.equals("null")) {
			result = str1_1;
		} else if (!str2_1.equals("null")) {
			result = str2_1;
		} else if (!str3_1.equals("null")) {
			result = str3_1;
		} else if (!str4_1.equals("null")) {
			result = str4_1;
		} else if (!str5_1.equals("null")) {
			result = str5_1;
		} else {
			result = "";
		}
		return result;
	}
}
