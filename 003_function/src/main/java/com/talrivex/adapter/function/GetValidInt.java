/*
 * Range check that returns the given default integer when the value lies within the inclusive
 * bounds, and -1 when it falls outside; the value itself is never returned.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class GetValidInt extends PostfixMathCommand {
	
	public GetValidInt() {
		numberOfParameters = 4;
	}
	
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		long maxvalue= ((Long)stack.pop()).longValue();
		long minvalue = ((Long)stack.pop()).longValue();
		int default_result = ((Integer)stack.pop()).intValue();
		
		long orig_value = (((Long)stack.pop()).longValue());
		stack.push(getValidValue(orig_value, default_result, minvalue, maxvalue));
	}
	
	private Integer getValidValue(long orig_value,int default_result,long minvalue, long maxvalue){
		Integer result = new Integer(default_result);
		// Example: value 11 with bounds 1 and 10 gives -1, and value 10 gives the default.
		if(orig_value<minvalue || orig_value>maxvalue){
			result = new Integer(-1);
		}
		return result;
	}
}
