/*
 * Supplies a two-argument JEP function that gives the position of the first occurrence of a key in
 * a text.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class StrIndexOf extends PostfixMathCommand {

	public StrIndexOf() {
		this.numberOfParameters = 2;
	}

	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		String key = (String)stack.pop();
		String str = (String)stack.pop();
		stack.push(strIndexOf(str, key));
	}
	/**
	 * 字符串检查
	 * @param str 原字符串
	 * @param key 校验关键字
	 */
	private Integer strIndexOf(String str, String key) {
		// Returns -1 when key is absent and 0 for an empty key; for example ("abcabc", "c") gives
		// 2.
		Integer result = new Integer(str.indexOf(key));
		return result;
	}
	public static void main(String[] args) {
		new StrIndexOf();
	}
}
