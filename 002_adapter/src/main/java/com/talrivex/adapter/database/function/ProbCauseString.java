/*
 * JEP function that picks the first usable string among five candidates, and an empty string when
 * none is usable. A candidate is unusable when it is null, empty, or the literal text null in
 * lower or upper case. Each candidate is first turned into the sentinel "null" when unusable, and
 * null candidates are also reported on standard output.
 */
package com.talrivex.adapter.database.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class ProbCauseString extends PostfixMathCommand
{

	public ProbCauseString()
	{
		numberOfParameters = 5;
	}

	public void run(Stack stack) throws ParseException
	{
		checkStack(stack);
		// Candidates are popped last first, so candidate5 is the fifth expression argument and
		// candidate1 the first.
		String candidate5 = (String) stack.pop();
		String candidate4 = (String) stack.pop();
		String candidate3 = (String) stack.pop();
		String candidate2 = (String) stack.pop();
		String candidate1 = (String) stack.pop();
		stack.push(probcausestring(candidate1, candidate2, candidate3,
				candidate4, candidate5));
	}

	public String probcausestring(String candidate1, String candidate2,
			String candidate3, String candidate4, String candidate5)
	{
		String result = null;
		String str1 = null;
		if (candidate1 == null)
		{
			str1 = "null";
			System.out.println("probcausestring str1 is null");
		} else
		{
			// Only these two spellings count as unusable, so "Null" or a single space is still
			// returned as a value.
			if (candidate1.equals("null") || candidate1.equals("NULL"))
				str1 = "null";
			else if (candidate1.length() == 0)
				str1 = "null";
			else
				str1 = candidate1;
		}

		String str2 = null;
		if (candidate2 == null)
		{
			System.out.println("probcausestring str2 is null");
			str2 = "null";
		} else
		{
			if (candidate2.equals("null") || candidate2.equals("NULL"))
				str2 = "null";
			else if (candidate2.length() == 0)
				str2 = "null";
			else
				str2 = candidate2;
		}

		String str3 = null;
		if (candidate3 == null)
		{
			System.out.println("probcausestring str3 is null");
			str3 = "null";
		} else
		{
			if (candidate3.equals("null") || candidate3.equals("NULL"))
				str3 = "null";
			else if (candidate3.length() == 0)
				str3 = "null";
			else
				str3 = candidate3;
		}

		String str4 = null;
		if (candidate4 == null)
		{
			System.out.println("probcausestring str4 is null");
			str4 = "null";
		} else
		{
			if (candidate4.equals("null") || candidate4.equals("NULL"))
				str4 = "null";
			else if (candidate4.length() == 0)
				str4 = "null";
			else
				str4 = candidate4;
		}

		String str5 = null;
		if (candidate5 == null)
		{
			System.out.println("probcausestring str5 is null");
			str5 = "null";
		} else
		{
			if (candidate5.equals("null") || candidate5.equals("NULL"))
				str5 = "null";
			else if (candidate5.length() == 0)
				str5 = "null";
			else
				str5 = candidate5;
		}

		// Priority follows argument order, so (null, "", "NULL", "cause", "x") gives "cause". A
		// candidate whose text is exactly null can never be picked.
		if (!str1.equals("null"))
			result = str1;
		else if (!str2.equals("null"))
			result = str2;
		else if (!str3.equals("null"))
			result = str3;
		else if (!str4.equals("null"))
			result = str4;
		else if (!str5.equals("null"))
			result = str5;
		else
			result = "";

		return result;
	}
}
