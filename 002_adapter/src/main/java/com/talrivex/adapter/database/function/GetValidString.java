/*
 * JEP function that yields the supplied default string when a number lies within an inclusive
 * range, and an empty string when it lies outside.
 */
package com.talrivex.adapter.database.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class GetValidString extends PostfixMathCommand
{

	public GetValidString()
	{
		numberOfParameters = 4;
	}

	public void run(Stack stack) throws ParseException
	{
		checkStack(stack);
		long maxValue = ((Long) stack.pop()).longValue();
		long minValue = ((Long) stack.pop()).longValue();
		String defaultResult = (String) stack.pop();
		long origValue = ((Long) stack.pop()).longValue();
		stack.push(getValidValue(origValue, defaultResult, minValue, maxValue));
	}

	private String getValidValue(long origValue, String defaultResult,
			long minValue, long maxValue)
	{
		String result = defaultResult;
		// With range 1..10, value 0 gives "", while value 4 gives the default unchanged.
		if ((origValue < minValue) || (origValue > maxValue))
			result = "";
		return result;
	}

}
