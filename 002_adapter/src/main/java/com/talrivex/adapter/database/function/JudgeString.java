/*
 * JEP function that yields the supplied default string. It yields an empty string instead when the
 * value is null or, once trimmed, equals either of two rejected strings.
 */
package com.talrivex.adapter.database.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class JudgeString extends PostfixMathCommand
{

	public JudgeString()
	{
		numberOfParameters = 4;
	}

	public void run(Stack stack) throws ParseException
	{
		checkStack(stack);
		String invalidstr2 = (String) stack.pop();
		String invalidstr1 = (String) stack.pop();
		String defaultResult = (String) stack.pop();
		String origValue = (String)stack.pop();
			
		stack.push(judge(origValue, defaultResult, invalidstr1, invalidstr2));
	}

	private String judge(String origValue, String defaultResult,
			String invalidstr1, String invalidstr2)
	{
		String result = defaultResult;
		
		// Only the value is trimmed. With the rejected string "-", the value " - " gives "", but a
		// rejected " - " can never match.
		if (origValue != null && (origValue.trim().equals(invalidstr1) || origValue.trim().equals(invalidstr2)))
			result = "";
		
		if (origValue==null){
			result = "";
		}
		return result;
	}
}
