/*
 * Tests whether a key in a text is followed by non-blank text up to an end character, and if so
 * returns a fixed string rather than that text; run pops the four arguments last-first into
 * getValue, where a missing key or any exception gives an empty string.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class GetKeyMoc extends PostfixMathCommand {

	public GetKeyMoc() {
		numberOfParameters = 4;
	}
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
		String value_pre= (String)stack.pop();
		Integer key_endchar= (Integer)stack.pop();
	    String key = (String)stack.pop();
		String allstr = (String)stack.pop();
		stack.push(getValue(allstr, key, key_endchar.intValue(), value_pre));
	}
	
	private String getValue(String allstr, String key, int key_endchar, String value_pre){
		String value = null;
		try{
			// Example: text "k=abc,d", key "k=" and end character ',' give startpos 2; the scan
			// stops after index 5, so value is "abc", and since it is not blank, value_pre is
			// returned in its place.
			int pos = allstr.indexOf(key.trim());
			if(pos >=0 ){
			  int startpos = pos + key.length();
			  int endpos=startpos-1;
			  char[] carray = allstr.toCharArray();
			  while(endpos <= carray.length-1){
				  if(carray[endpos++]==key_endchar){
					  break;
				  } 
			  }
			  if(carray[endpos-1]!=key_endchar){
			 	   value = allstr.substring(startpos, carray.length);
			  }
			 else{
			   value = allstr.substring(startpos, endpos-1);
			  }
			  if(value==null){
				  value = "";
				}
			  else if(!value.trim().equals("")){
			    value = value_pre;
			  }
			}			
			else {
				value = "";
			}
			
		}
		   catch(Exception e){
			   e.printStackTrace();
			   value = "";
		   }
		   
		return value;
	}

}
