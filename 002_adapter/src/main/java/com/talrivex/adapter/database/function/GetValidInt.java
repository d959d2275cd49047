/*
 * JEP function that yields the supplied default integer when a number lies within an inclusive
 * range, or -1 when it lies outside. The number itself is never returned.
 */
package com.talrivex.adapter.database.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class GetValidInt extends PostfixMathCommand
{
	public GetValidInt()
	{
		numberOfParameters = 4;
	}

	public void run(Stack stack) throws ParseException
	{
		checkStack(stack);
		// Arguments come off the stack in reverse order. Value 7, default 3 and range 1..5 give
		// -1.
		long maxValue = ((Long) stack.pop()).longValue();
		long minValue = ((Long) stack.pop()).longValue();
		int defaultResult = ((Integer) stack.pop()).intValue();
		long origValue = ((Long) stack.pop()).longValue();
		stack.push(getValidValue(origValue, defaultResult, minValue, maxValue));
	}

	private Integer getValidValue(long origValue, int defaultResult,
			long minValue, long maxValue)
	{
		Integer result = new Integer(defaultResult);
		if ((origValue < minValue) || (origValue > maxValue))
			result = new Integer(-1);
		return result;
	}
}
