/*
 * Range check that returns the given default string when the long value lies within the inclusive
 * bounds, and an empty string otherwise; run pops the max, min, default and value in that order.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class GetValidString extends PostfixMathCommand {
	
	public GetValidString() {
		numberOfParameters = 4;
	}
	
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		long maxvalue= ((Long)stack.pop()).longValue();
		long minvalue = ((Long)stack.pop()).longValue();
		String default_result = (String)stack.pop();
		
		long orig_value = (((Long)stack.pop()).longValue());
		stack.push(getValidValue(orig_value, default_result, minvalue, maxvalue));
	}
	
	private String getValidValue(long orig_value,String default_result,long minvalue, long maxvalue){
		String result = default_result;
		// Example: value 0 with bounds 1 and 10 gives "".
		if(orig_value<minvalue || orig_value>maxvalue){
			result = "";
		}
		return result;
	}
}
