/*
 * Returns the n-th token, counting from 1, of a string split on any of the delimiter characters.
 */
package com.talrivex.adapter.function;

import java.util.Stack;
import java.util.StringTokenizer;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class IndexOf extends PostfixMathCommand {
	
	  public IndexOf() {
	    numberOfParameters = 3;
	  }
	  
	  public void run(Stack stack) throws ParseException {
	    checkStack(stack);
	    String str_number = (String) stack.pop();
	    String str_delimters = (String)stack.pop();
	    String str_str = (String) stack.pop();
	    
	    stack.push(indexof(str_str, str_delimters,str_number));
	  }
	  
	  private  String indexof(String str_str, String str_delimters,String str_number){
	    String result = "";
	    int number = 1;
	    try
	    {
	      // A number that does not parse falls back to 1, the first token.
	      number = Integer.parseInt(str_number);
	    }
	    catch (Exception e) {}
	    StringTokenizer st = new StringTokenizer(str_str, str_delimters);
	    int count = 0;
	    while (st.hasMoreTokens()) {
	      result = st.nextToken();
	      if (++count == number) {
	        break;
	      }
	    }
	    // Example: "a,b;c" with ",;" and "2" gives "b", and with "5" gives ""; zero or a negative
	    // n never equals the count, so the last token is kept.
	    if (count < number) {
	      result = "";
	    }
	    return result;
	  }
}
