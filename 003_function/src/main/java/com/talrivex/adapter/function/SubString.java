/*
 * Supplies a three-argument JEP function that cuts a text between two positions.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class SubString extends PostfixMathCommand {

	public SubString() {
		this.numberOfParameters = 3;
	}

	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		// Both indices must arrive as Integer objects or the cast throws. The end index pops first
		// because it was pushed last.
		int endIndex = ((Integer)stack.pop()).intValue();
		int beginIndex = ((Integer)stack.pop()).intValue();
		String str = (String)stack.pop();
		stack.push(subString(str, beginIndex, endIndex));
	}
	/**
	 * 截取子串
	 * @param str 原字符串
	 * @param beginIndex 起始位置
	 * @param endIndex 结束位置
	 */
	private String subString(String str, int beginIndex, int endIndex) {
		// beginIndex is included and endIndex excluded, so ("alarm", 1, 3) gives "la".
		// Out-of-range or reversed indices throw an IndexOutOfBoundsException.
		return str.substring(beginIndex, endIndex);
	}
	public static void main(String[] args) {
		new SubString();
	}
}
