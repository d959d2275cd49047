/*
 * JEP function that splits text into tokens and returns the token at a 1-based position. It
 * returns an empty string when there are too few tokens.
 */
package com.talrivex.adapter.database.function;

import java.util.Stack;
import java.util.StringTokenizer;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class IndexOf extends PostfixMathCommand
{
	public IndexOf()
	{
		numberOfParameters = 3;
	}

	public void run(Stack stack) throws ParseException
	{
		checkStack(stack);
		String indexText = (String) stack.pop();
		String delimiter = (String) stack.pop();
		String text = (String) stack.pop();
		stack.push(indexof(text, delimiter, indexText));
	}

	private String indexof(String text, String delimiter, String indexText)
	{
		String result = "";
		// An index that does not parse falls back to 1, which selects the first token.
		int number = 1;
		try
		{
			number = Integer.parseInt(indexText);
		} catch (Exception ex)
		{
		}
		;
		// Each character of delimiter separates tokens. Text "a,b;c" with delimiter ",;" and index
		// "3" gives "c", and index "5" gives "".
		StringTokenizer st = new StringTokenizer(text, delimiter);
		int count = 0;
		while (st.hasMoreTokens())
		{
			result = st.nextToken();
			if (++count == number)
				break;
		}
		// An index of 0 or less never matches, so the last token is returned.
		if (count < number)
			result = "";
		return result;
	}
}
