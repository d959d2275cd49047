/*
 * Returns the default string unless the value is null or, once trimmed, equals either of two
 * rejected strings, in which case it returns an empty string; arguments pop last-first.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class JudgeString extends PostfixMathCommand {
	
	public JudgeString() {
		numberOfParameters = 4;
	}
	
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		String invalidstr2= (String)stack.pop();
		String invalidstr1 = (String)stack.pop();
		String default_result = (String)stack.pop();
		
		String orig_value = (String)stack.pop();
		stack.push(judge(orig_value, default_result, invalidstr1, invalidstr2));
	}
	
	private String judge(String orig_value,String default_result,String invalidstr1, String invalidstr2){
		String result = default_result;
		if(orig_value==null){
			result = "";
		}
		else if(orig_value.trim().equals(invalidstr1) || orig_value.trim().equals(invalidstr2)){
			result = "";
		}
		return result;
	}
}
