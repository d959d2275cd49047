/*
 * Extracts the text after a key up to an end character, with each '/' turned into '|', and returns
 * it behind a prefix; run pops the four arguments last-first into getValue, where a missing key or
 * any exception gives an empty string.
 */
package com.talrivex.adapter.function;

import java.util.Date;
import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class GetKeyValue extends PostfixMathCommand {
	public GetKeyValue() {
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
			int pos = allstr.indexOf(key.trim());
			allstr = allstr.replaceAll("/","|");
			if(pos >=0 ){
			  int startpos = pos + key.length();
			  int endpos=startpos-1;
			  char[] carray = allstr.toCharArray();
			  // endpos starts on the key's last character and ends one past the first end
			  // character, or at the text length if there is none; e.g. "port1|2 (x), y" with key
			  // "port1" and ',' yields "|2 (x)".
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
			    value = value_pre+value;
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
	
	/**
	 * Prints the codes of ',' and '(' and the current time, then looks up a key that is absent
	 * from the sample, so the last line printed is empty.
	 */
	public static void main(String[] args){
		GetKeyValue test = new GetKeyValue();
		String pStr = "port1/2/25 (base router), , \\IP interface\\ 端口Down";
		int i=',';
		System.out.println(",="+i);
		i='(';
		Long l = new Long("1135220865000");
		Date date = new Date();
		System.out.println(date);
		System.out.println("now:"+new Date());
		System.out.println(new Date().getTime());
		System.out.println("(="+i);
		System.out.println(test.getValue(pStr, "port3", ',', "Port="));
	}
 
}
