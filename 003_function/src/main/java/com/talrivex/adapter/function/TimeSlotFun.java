/*
 * Converts an alarm time-slot string into a form separated by "/" and "=", as a one-argument JEP
 * function. timeslotfun picks one layout from the characters present and the length, then cuts
 * fields by index arithmetic. Null and the values "", "null" and "NULL" give an empty string, and
 * input matching no layout is returned unchanged.
 */
package com.talrivex.adapter.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class TimeSlotFun extends PostfixMathCommand{
	
	public TimeSlotFun()
	  {
	    super();
	    this.numberOfParameters = 1;
	  }
	 public void run(Stack stack) throws ParseException {
		    checkStack(stack); // check the stack
		  //取出参数
		    String timeslot = (String)stack.pop();//得到告警时隙参数
		   //参数处理END
		    stack.push(timeslotfun(timeslot));
    }
	/**
	 * 把告警时隙(如AU4#1:TU12#5)转换为"/"和"="分隔的格式(如AU4/TU12=1/5)
	* @param timeslot 传入的原始数据
	* @return  返回截取的结果
	 */
    public String timeslotfun(String timeslot)
	{
		String s_timeslot =null;
		if(timeslot==null){
			s_timeslot="";
			System.out.println("timeslotfun timeslot is null");
			return s_timeslot;
		}else{
			System.out.println("timeslotfun timeslot is "+timeslot);
		}
		if(timeslot.length()==0||timeslot.equals("null")||timeslot.equals("NULL")){
			s_timeslot="";
		}else if(timeslot.indexOf(':')==-1&&timeslot.indexOf('#')!=-1&&timeslot.length()>1&&timeslot.length()<7){
			if(timeslot.indexOf('0')==timeslot.indexOf('#')+1){
				s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/TU12="+timeslot.substring(timeslot.indexOf('0')+1,timeslot.length());
			}else{
				s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/TU12="+timeslot.substring(timeslot.indexOf('#')+1,timeslot.length());
			}
		}else if(timeslot.indexOf(':')>0&&timeslot.indexOf('[')==-1&&timeslot.length()<14){
			// Two levels under 14 characters without '[': "AU4#1:TU12#5" gives "AU4/TU12=1/5", the
			// name between ':' and the last '#' going before "="; when the first '0' directly
			// follows the last '#' it is skipped, so "AU4#1:TU12#05" gives the same.
			if(timeslot.indexOf('0')==timeslot.lastIndexOf('#')+1){
				//AU4#1:PO1#12
				s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/"+timeslot.substring(timeslot.indexOf(':')+1,timeslot.lastIndexOf('#'))+"="+timeslot.substring(timeslot.indexOf('#')+1,timeslot.indexOf(':'))+"/"+timeslot.substring(timeslot.indexOf('0')+1,timeslot.length());
			}else{
				s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/"+timeslot.substring(timeslot.indexOf(':')+1,timeslot.lastIndexOf('#'))+"="+timeslot.substring(timeslot.indexOf('#')+1,timeslot.indexOf(':'))+"/"+timeslot.substring(timeslot.lastIndexOf('#')+1,timeslot.length());
			}
		}else if(timeslot.indexOf('[')>0&&timeslot.indexOf(']')==timeslot.length()-1){
			//子时隙的格式
			if(timeslot.indexOf('0')==timeslot.indexOf('#')+1){
				// Sub-slot form ending in ']': the last number is the text after the first 'M' up
				// to the bracket, so "AU4#1:TU12#3.1.3[2M45]" gives "AU4/TU12=1/45".
				s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/"+timeslot.substring(timeslot.indexOf(':')+1,timeslot.indexOf('#',timeslot.indexOf(':')))+"="+timeslot.substring(timeslot.indexOf('0')+1,timeslot.indexOf(':'))+'/'+timeslot.substring(timeslot.indexOf('M')+1,timeslot.length()-1);
			}else{
				s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/"+timeslot.substring(timeslot.indexOf(':')+1,timeslot.indexOf('#',timeslot.indexOf(':')))+"="+timeslot.substring(timeslot.indexOf('#')+1,timeslot.indexOf(':'))+'/'+timeslot.substring(timeslot.indexOf('M')+1,timeslot.length()-1);
			}
		}else if(timeslot.indexOf('(')>0&&timeslot.indexOf(')')==timeslot.length()-1){
			// Form ending in ')': the second number runs from the last '#' to the last ':', so
			// "AU4#1:TUG3#3:VC3(45M)" gives "AU4/TUG3=1/3" and the rest is dropped.
			s_timeslot=timeslot.substring(0,timeslot.indexOf('#'))+"/"+timeslot.substring(timeslot.indexOf(':')+1,timeslot.lastIndexOf('#'))+"="+timeslot.substring(timeslot.indexOf('#')+1,timeslot.indexOf(':'))+"/"+timeslot.substring(timeslot.lastIndexOf('#')+1,timeslot.lastIndexOf(':'));
		}else{
			// The first sample in main lands here because it has ':', is too long for the
			// two-level case and does not end in ')'.
			s_timeslot=timeslot;
		}
		return s_timeslot;
	}
	public static void main(String[] args)
	{
		TimeSlotFun t = new TimeSlotFun();
		String str = null;
		//子时隙
		System.out.println(t.timeslotfun("DXC(较场西3楼)-2M-2M745(12-5-15-1):VC12"));
		System.out.println(t.timeslotfun(str));
		System.out.println("原始 0"+t.timeslotfun(""));
		System.out.println("原始 null"+t.timeslotfun("null"));
		System.out.println("原始 NULL"+t.timeslotfun("NULL"));
		System.out.println("原始 AU4#1截取:"+t.timeslotfun("AU4#1"));
		System.out.println("原始 AU4#01截取:"+t.timeslotfun("AU4#01"));
		System.out.println("原始 AU4#1:TU12#5截取:"+t.timeslotfun("AU4#1:TU12#5"));
		System.out.println("原始 AU4#1:TU12#05截取:"+t.timeslotfun("AU4#1:TU12#05"));
		System.out.println("原始 AU4#1:TU12#3.1.3[2M45]截取:"+t.timeslotfun("AU4#1:TU12#3.1.3[2M45]"));
		System.out.println("原始 AU4#02:TU12#1#1.4.3[2M12]截取:"+t.timeslotfun("AU4#02:TU12#1#1.4.3[2M12]"));
		System.out.println("原始 AU4#1:TUG3#3:VC3(45M)截取:"+t.timeslotfun("AU4#1:TUG3#3:VC3(45M)"));
	}
}
