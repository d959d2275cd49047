/*
 * Picks between two strings by a substring test, popping the four arguments last-first: the third
 * if the second occurs in the first, else the fourth.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class FindKeyString extends PostfixMathCommand {
	
	public FindKeyString() {
		numberOfParameters = 4;
	}
	
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		String str_else = (String) stack.pop();
		String str_yes = (String) stack.pop();
		String str_key = (String) stack.pop();
		String str_origin = (String) stack.pop();
		
		stack.push(findKeyString(str_origin, str_key, str_yes, str_else));
	}
	
	private  String findKeyString(String str_origin, String str_key, String str_yes, String str_else){
	    // An empty key matches at index 0 and so selects str_yes.
	    if (str_origin.indexOf(str_key) >= 0) {
	      return str_yes;
	    }
	    return str_else;
	  }
}
