/*
 * Translates the words of a string by looking them up in a dictionary read from an XML file, as a
 * two-argument JEP function. The first call loads the file into a static table, and every later
 * call reuses that table whatever path it passes. Keys are sorted in descending order so that, of
 * two keys where one begins the other, the longer is tried first. wordTranslate then walks the
 * input space by space, replacing runs that match a key and keeping the other words.
 */
package com.talrivex.adapter.function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class WordTranslate  extends PostfixMathCommand
{
	public WordTranslate()
	{
		super();
		this.numberOfParameters = 2;
	}
	/**
	 * Dictionary cache filled by getWords; stays null until a load succeeds, so a failed load is
	 * retried on the next call.
	 */
	private static Hashtable ht = null;
	public void run(Stack stack) throws ParseException
	{
		checkStack(stack); // check the stack
		//取出参数
		String path = (String) stack.pop();//得到英译汉xml路径
		String needTranStr = (String) stack.pop();//需翻译的字词
		//参数处理END
		stack.push(wordTranslate(needTranStr, path));
	}
	
	public String wordTranslate(String needTranStr, String path)
	{
		/**
		 * @param needTranStr 需翻译的字词
		 * @param path xml的路径
		 */
		if (needTranStr == null || needTranStr.trim().equals(""))
		{
			return "";
		}
		if (ht == null)
		{
			ht = getWords(path);
			if (ht == null)
				return "读翻译xml照本出现异常";
		}
		needTranStr.split(" ");
		Set set = ht.keySet();
		Object[] oj = set.toArray();
		String[] obStr = new String[oj.length];
		needTranStr=needTranStr.trim();
		for (int jj = 0; jj < oj.length; jj++)
		{
			obStr[jj] = (String) oj[jj];
		}
		//下面是从大到小排序
		for (int i = 0; i < obStr.length - 1; i++)
		{
			for (int j = i + 1; j < obStr.length; j++)
			{
				// Descending order puts "ALARM LOST" before "ALARM", so the longer of two keys
				// sharing a start is tried first.
				if (obStr[i].compareTo(obStr[j]) <= 0)
				{
					String tmp = "";
					tmp = obStr[i];
					obStr[i] = obStr[j];
					obStr[j] = tmp;
				}
			}
		}
		int kk = 0, ifirst = 0, lastfirst = 0, len = needTranStr.lastIndexOf(" "), lenTemp = 0;
		String returnStr = "";
		boolean b=false;
		// With no space in the trimmed input, the first key the input starts with replaces the
		// whole input, with no word-boundary check; no match returns the input.
		if(len==-1){
			//只有一个内容
			for (int i = 0; i < obStr.length; i++){
				b = needTranStr.startsWith(obStr[i]);
				if(b==true){
					String trans=(String)ht.get(obStr[i]);
					returnStr=trans;
					return returnStr;
				}
			}
			returnStr=needTranStr;
			return returnStr;
		}
		
		// With keys "ALARM" and "ALARM LOST", input "ALARM LOST SIGNAL" matches "ALARM LOST" at 0
		// (followed by a space), moves ifirst to 11, which passes the last space at 10 and ends
		// the loop; the tail step then appends "SIGNAL" unchanged, giving a result with a leading
		// space.
		while (lenTemp <= len)
		{
			for (int i = 0; i < obStr.length; i++)
			{
				int keyEnd = ifirst + obStr[i].length();
				b = needTranStr.startsWith(obStr[i],ifirst)
						&& (keyEnd == needTranStr.length() || needTranStr.charAt(keyEnd) == ' ');
				if (b==true)
				{
					
					String trans = (String) ht.get(obStr[i]);
					returnStr += (" " + trans);
					lenTemp += obStr[i].length() + 1;
					lastfirst = ifirst;
					ifirst = ifirst + obStr[i].length() + 1;
					break;//跳出内部的 for 循环,从ifirst处（含ifirst）从大到小重新寻找
				}
			}
			if (b==false)//都没找到
			{
				int spaceAt = needTranStr.indexOf(" ", ifirst);
				String subStr="";
				if (kk != -1){
					subStr = needTranStr.substring(ifirst, spaceAt);
				}else{
					subStr = needTranStr.substring(ifirst);
				}
				returnStr += (" " + subStr);
				lenTemp += subStr.length() + 1;
				lastfirst = ifirst;
				ifirst = ifirst + subStr.length() + 1;
			}
		}
		//the end
		for (int pos = 0; pos < obStr.length; pos++)
		{
			b = needTranStr.startsWith(obStr[pos],ifirst);
			if (b==true )
			{
				String trans = (String) ht.get(obStr[pos]);
				returnStr += (" " + trans);
				lenTemp += obStr[pos].length() + 1;
				lastfirst = ifirst;
				ifirst = ifirst + obStr[pos].length() + 1;
				break;
			}
		}
		if(b==false && ifirst<needTranStr.length()){
			needTranStr.indexOf(" ",ifirst);
			String subStr = needTranStr.substring(ifirst);
			returnStr += (" " + subStr);
		}
		return  returnStr;
	}
	/**
	 * Pairs the root's children in order: each odd-positioned child's text is a key and the next
	 * child's text its value; a trailing unpaired child is ignored, a repeated key keeps its last
	 * value, and read or parse errors return null.
	 */
	private Hashtable getWords(String JdomXml)
	{
		Hashtable ht = new Hashtable();
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try
		{
			File fl = new File(JdomXml);
			Reader in = new InputStreamReader(new FileInputStream(fl), "gb2312");
			doc = builder.build(in);
			Element root = doc.getRootElement();
			List ls = root.getChildren();
			int flag = 1;
			String word1 = "";
			String word2="";
			for (Iterator iter = ls.iterator(); iter.hasNext();)
			{
				Element el = (Element) iter.next();
				if (flag == 1)
				{
					word1 = el.getText();
					flag = 2;
				}
				else
				{
					word2 = el.getText();
					flag = 1;
					ht.put(word1, word2);
				}
			}
			return ht;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (JDOMException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	
	
}
