package com.talrivex.adapter.report.config.rebuild;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class TempStyleChange {
	/**
	 * 把bean中保存的布尔类型变量转化成数字
	 * @param value  布尔值
	 * @return   数字True=1,False=0,none=-9999
	 */
	public static int changeBoolToNum(String value){
		 // -9999 is the shared "not set" marker that InsertSQL skips.
		 if(value==null )	return -9999;
		 // Matching ignores case and surrounding spaces, so " True " gives 1.
		 if(value.trim().equalsIgnoreCase("TRUE"))
			 return 1;
		 if(value.trim().equalsIgnoreCase("FALSE"))
			 return 0;
		 return -9999;
	}
	/**
	 * 把bean中保存的布尔类型变量转化成数字
	 * @param value  布尔值
	 * @return   数字True=1,False=0
	 */
	public static int changeBoolToNum(boolean value){
		 if(value)
			 return 1;
		return 0;
	}
	/**
	 * 把int值对应成bean的对象的布尔值
	 * @param value  整型
	 * @return  String true or false
	 */
	public static String reverseBoolToNum(int value){
		String returnValue=null;
		// Any value other than 0 or 1, including -9999, gives null.
		switch(value){
			case 0: returnValue="false"; break;
			case 1: returnValue="true"; break;
		}
		return returnValue;
	}
	/**
	 * 从完整路径文件信息获取路径值
	 * @param FileAndPath 完整路径文件信息
	 * @return path 路径
	 */
	public static String getPath(String FileAndPath){
		// Tries "/" first and uses "\\" only if no "/" exists; with neither, the input is returned
		// unchanged.
		int i=FileAndPath.lastIndexOf("/");
		if (i<0) i=FileAndPath.lastIndexOf("\\");
		if(i>-1)
			return FileAndPath.substring(0,i);
		return FileAndPath;
	}
	/**
	 * 把逻辑操作转化成数字
	 * @param logic 逻辑操作
	 * @return  整型  AND=1 OR=2
	 */
	public static int changeLogicToNum(String logic){
		// Unknown or null operators give -9999, which InsertSQL leaves out.
		if(logic==null)
			return -9999;
		if(logic.trim().equalsIgnoreCase("AND"))	return 1;
		if(logic.trim().equalsIgnoreCase("OR"))	return 2;
		return -9999;
	}
	/**
	 * 从数字反转到逻辑运算符
	 * @param value
	 * @return String
	 */
	public static String reverseLogicToNum(int value){
		String returnValue=null;
		switch(value){
			case 1:	returnValue="AND"; break;
			case 2: returnValue="OR"; break;
		}
		return returnValue;
	}
	/**
	 * 把数据类型转化成相应的数字标志
	 * @param value dataType
	 * @return  数字标志 告警数据 0
	 */
	public static int changeDataType(String value){
		if(value==null)
			return -9999;
		if(value.trim().equalsIgnoreCase("alarm")) return 0;
		return -9999;		
	}
	public static String reverseDataType(int value){
		String returnValue=null;
		switch(value){
			case 0: returnValue="alarm"; break;
		}
		return returnValue;
	}
	/**
	 * 把数据专业类型 转化成相应的数字标志
	 * @param value dataType
	 * @return  数字标志 告警数据 0
	 */
	public static int changeAppDataType(String value){
		if(value==null)
			return -9999;
		// Only this single application data type maps to 0; every other value gives -9999.
		if(value.trim().equalsIgnoreCase("\u544a\u8b66\u6570\u636e")) return 0;
		return -9999;		
	}
	public static String reverseAppDataType(int value){
		String returnValue=null;
		switch(value){
			case 0: returnValue="\u544a\u8b66\u6570\u636e"; break;
		}
		return returnValue;
	}
	/**
	 * 替换特殊字符
	 * @param value  字符串
	 * @param source 替换的字符串
	 * @param direct 替换到字符串
	 * @return 处理后的字符串
	 */
	public static String changeSpecialSign(String value,String source,String direct){
		// source is a regular expression, so characters such as "." or "$" must be escaped by the
		// caller.
		String returnvalue= value.replaceAll(source,direct);
		System.out.println(returnvalue);
		return returnvalue;
	}
	/**
     * 从InputStream中读取字符串
     * @param is Inputstream
     * @return String
     */
    public static String readInputStreamToString(InputStream is) throws Exception
    {
        // Bytes are decoded as GB2312 regardless of the file's real encoding.
        LineNumberReader lnr=new LineNumberReader(new InputStreamReader(is,"GB2312"));
        if(lnr!=null)
        {
            // An empty stream makes readLine return null and trim throws NullPointerException;
            // only the first line is trimmed.
            String str=lnr.readLine().trim();
            StringBuffer sb=new StringBuffer();
            while(str!=null)
            {
                // Every line, including the last, ends with "\n", whatever the original line
                // endings were.
                sb.append(str+"\n");
                str=lnr.readLine();
            }
            lnr.close();
            return sb.toString();
        }
        return null;
    }

}
