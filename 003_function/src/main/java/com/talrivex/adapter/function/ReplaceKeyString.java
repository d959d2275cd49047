/*
 * Supplies a three-argument JEP function that replaces every match of a key in a text with another
 * string.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class ReplaceKeyString extends PostfixMathCommand {

	public ReplaceKeyString() {
		this.numberOfParameters = 3;
	}

	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		// The arguments pop in reverse order: the replacement, then the key, then the source text.
		String repKey = (String)stack.pop();
		String originKey = (String)stack.pop();
		String originStr = (String)stack.pop();
		stack.push(replaceKeyString(originStr, originKey, repKey));
	}
	/**
	 * 字符串替换
	 * @param originStr 原字符串
	 * @param originKey 原关键字
	 * @param repKey 替换的关键字
	 */
	private String replaceKeyString(String originStr, String originKey, String repKey) {
		String desStr = originStr;
		// replaceAll reads originKey as a regular expression and repKey as a replacement pattern,
		// so characters such as '.', '(' or '$' act as regex syntax. A null originStr throws
		// NullPointerException.
		desStr = desStr.replaceAll(originKey, repKey);
		return desStr;
	}
	/**
	 * Swaps one word of a sample text for another and prints the result, then prints a byte value.
	 */
	public static void main(String[] args) {
		String rStr = "设备端口中断告警";
		ReplaceKeyString test = new ReplaceKeyString();
		System.out.println(test.replaceKeyString(rStr, "告警", "恢复"));
		byte b = 127;
		System.out.println(b);
		
	}
}
