/*
 * Appends a suffix to a string unless the suffix is null, blank or "null" in any case, and pushes
 * what the utility getMD5 returns for the result.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class Md5 extends PostfixMathCommand {
	
	public Md5() {		 
		numberOfParameters = 2;
	}
	
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		String md5suffix= (String)stack.pop();
		String origstr = (String)stack.pop();
	
		stack.push(getMd5(origstr, md5suffix));
	}
	
	private String getMd5(String str1,String str2){
		String origiStr = null;
		if(str2==null || str2.trim().equals("") || str2.trim().toLowerCase().equals("null")){
			origiStr = str1;
		}
		else {
			origiStr=str1+str2;
		}
		// Fully qualified because Md5 alone names this class.
		return com.talrivex.utility.Md5.getMD5(origiStr);
			
	}

	
}
