/*
 * Turns a column definition into a character index within a report line. The ColKey child picks an
 * anchor: the line start or end, a run of spaces, a tab- or space-separated word, or a literal key
 * string (TABSPACE stands for a tab). iKey selects which occurrence, counted from the left or,
 * with RIGHT, from the right. getCol(String) finds the anchor's first and last index, then returns
 * the first index minus iCol for FRONT, or the last index plus iCol otherwise.
 */
package com.talrivex.adapter.report.handle.select;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

public class ColDef {
	//COLKEY
	private String sKey;
	private String sKeyDirection;
	private String sDirection;
	private int iKey;
	private int iCol;
	public static String LINESTART="LINESTART";
	public static String LINESTART_NOSPACE="LINESTART_NOSPACE";
	public static String LINEEND="LINEEND";
	public static String LINEEND_NOSPACE="LINEEND_NOSPACE";
	public static String SPACE="SPACE";
	public static String SPACE_NO="SPACE_NO";
	public static String TAB="TABSPACE";
	public static String TABCHAR="\t";
	public static String CHARSIG="WHOLECHAR";
	public static char[] StringSplitChar={'\t',' '};
	public static String LEFT="LEFT";
	public static String RIGHT="RIGHT";
	public static String FRONT="FRONT";
	public static String BACK="BACK";
	public static String TOP="TOP";
	public static String BOTTOM="BOTTOM";
	public static String STARTCHAR="STARTCHAR";
	Element ele;
	/**
	 * Defaults are key direction LEFT, iKey 1, direction BACK and iCol 0. ColKey and Col children
	 * must both be present. A null element leaves every field at its Java default, including a
	 * null sKey.
	 */
	public ColDef(Element element){
		if (element==null){
			return;
		}
		ele=element;
		sKey=element.getChild("ColKey").getAttribute("sKey")==null?null:element.getChild("ColKey").getAttribute("sKey").getValue();
		sKeyDirection=element.getChild("ColKey").getAttribute("sDirection")==null?LEFT:element.getChild("ColKey").getAttribute("sDirection").getValue();
		iKey=element.getChild("ColKey").getAttribute("iKey")==null?1:Integer.parseInt(element.getChild("ColKey").getAttribute("iKey").getValue());
		sDirection=element.getChild("Col").getAttribute("sDirection")==null?BACK:element.getChild("Col").getAttribute("sDirection").getValue();
		iCol=element.getChild("Col").getAttribute("iCol")==null?0:Integer.parseInt(element.getChild("Col").getAttribute("iCol").getValue());
	
	}
	public int getCol(String text) throws Exception{
		try{
		int iKeyStart;
		int iKeyEnd;
		// An iCol of -1 means no column and is returned before any anchor lookup.
		if (iCol==-1){
			return -1;
		}
		if (sKey.equals(LINESTART)||sKey.equals(LINESTART_NOSPACE)||sKey.equals(LINEEND)||sKey.equals(LINEEND_NOSPACE)){
			iKeyStart=0;
			iKeyEnd=0;
			// The anchor is the first non-space character, e.g. "  ab" gives 2. A line made only
			// of spaces stays at 0.
			if (sKey.equals(LINESTART_NOSPACE)){
				if (text.charAt(0)==' '){
					for (int i=1;i<text.length();i++){
						if (text.charAt(i)!=' '){
							iKeyStart=i;
							iKeyEnd=i;
							break;
						}
					}
				}else {
					iKeyStart=0;
					iKeyEnd=0;
				}
			}
			if (sKey.equals(LINEEND)){
				if (text!=null){
					iKeyStart=text.length()-1;
					iKeyEnd=iKeyStart;
				}	
				else{
					iKeyStart=0;
					iKeyEnd=0;	
				}
			}
			// The anchor is the last non-space character, e.g. "ab  " gives 1.
			if (sKey.equals(LINEEND_NOSPACE)){
				if (text.charAt(text.length()-1)==' '){
					for (int i=text.length()-2;i>=0;i--){
						if (text.charAt(i)!=' '){
							iKeyStart=i;
							iKeyEnd=i;
							break;
						}
					}
				}else {
					iKeyStart=text.length()-1;
					iKeyEnd=iKeyStart;	
				}
			}
			
		} 
		else{
			// Every anchor kind except the line-start and line-end markers needs a non-blank line.
			if (text==null||text.trim().length()==0){
				throw new Exception("the Line is a null line");//don't have the corresponding string to analyse.
			}
			// getSpacePos returns the first index of each space run. For "a  b c" that is [1,4],
			// so LEFT with iKey 2 anchors at 4. SPACE_NO skips a leading or trailing run: for " a
			// b" ([0,2]), LEFT with iKey 1 picks 2 rather than 0.
			if (sKey.equals(SPACE)||sKey.equals(SPACE_NO)){
				int[] spacePosArray=getSpacePos(text);
				
				if (sKeyDirection.equals(RIGHT)){
					if ( sKey.equals(SPACE_NO)&& (text.charAt(text.length()-1)==' ')){
						if (spacePosArray.length-1-iKey<0){
								throw new Exception("in the line "+text+" don't have so many SPACE without the right space:"+(iKey+1));
							}		
						iKeyStart=spacePosArray[spacePosArray.length-1-iKey];
					}else{
						if (spacePosArray.length<iKey){
								throw new Exception("in the line "+text+" don't have so many SPACE:"+iKey);
							}	
							iKeyStart=spacePosArray[spacePosArray.length-iKey];
					}
						
				}
				else{ 
					if ( sKey.equals(SPACE_NO)&& (text.charAt(0)==' ')){
						if (iKey>spacePosArray.length-1){
								throw new Exception("in the line "+text+" don't have so many SPACE without left space:"+iKey);
							}	
							iKeyStart=spacePosArray[iKey];
					}else{	
							if (iKey-1>spacePosArray.length-1){
								throw new Exception("in the line "+text+" don't have so many SPACE:"+iKey);
							}
							iKeyStart=spacePosArray[iKey-1];
					}		
				}
					// Extends the anchor over the whole run, e.g. a run starting at 1 in "a  b"
					// ends at 2.
					iKeyEnd=iKeyStart+1;
					while (iKeyEnd<text.length()&&text.charAt(iKeyEnd)==' '){
						iKeyEnd++;
					}
					iKeyEnd--;
			} 
			else if (sKey.equals(CHARSIG)){
				// A word anchor spans from the word's start to just before the next word's start,
				// so it includes the separators after it; the last word runs to the end of the
				// line. For "ab\tcd ef" the starts are [0,3,6], so LEFT with iKey 2 gives 3..5.
				int[] charPosArray=getCharPos(text);
				if (sKeyDirection.equals(RIGHT)){
						if (charPosArray.length<iKey){
							throw new Exception("in the line "+text+" don't have so many CHAR:"+iKey);
						}	
						iKeyStart=charPosArray[charPosArray.length-iKey];
						if (iKey<=1){
							iKeyEnd=text.length()-1;
						}else 
							iKeyEnd=charPosArray[charPosArray.length-iKey+1]-1;
				}
				else{
						if (iKey>charPosArray.length){
							throw new Exception("in the line "+text+" don't have so many Char:"+iKey);
						}	
						iKeyStart=charPosArray[iKey-1];
						if (iKey>charPosArray.length-1){
							iKeyEnd=text.length()-1;
						}else 
							iKeyEnd=charPosArray[iKey]-1;
				}		
				
			}	
			else{ 
				//if not COLDEF and SPACE ,use the key
				if (sKey.equals(TAB)){
					// The field itself is overwritten, so later calls search for a literal tab
					// through this same branch.
					sKey=TABCHAR;
				}

				// Occurrences do not overlap: the key "aa" in "aaaa" gives [0,2].
				int[] keyPosArray=getKeyPos(text,sKey);
				if (keyPosArray.length<iKey){
					throw new Exception("in the Line "+text+" don't have so many "+sKey+":"+iKey+" for the value:");
				}
				if (sKeyDirection.equals(RIGHT)){
					iKeyStart=keyPosArray[keyPosArray.length-iKey];
				}
				else{
					iKeyStart=keyPosArray[iKey-1];
				}
				iKeyEnd=iKeyStart+sKey.length()-1;
			}	
		}
		// With key ":" at index 5, iCol 2 and BACK the result is 7; with FRONT it is 3.
		if (sDirection.equals(FRONT)){
			return iKeyStart-iCol;
		}
		else{
			return iKeyEnd+iCol;
		}
		}catch(Exception e){
			throw e;
		}
	}

	
	
	private int[] getKeyPos(String text,String key){
		int index=0;
		Vector v=new Vector();
		while (true){
			// Scanning stops once the key no longer fits in the remaining text.
			if (index+key.length()>text.length()){
				break;
			}
			char ch=text.charAt(index);
			if (ch==key.charAt(0)){
				String s=text.substring(index,key.length()+index);
				if (s.equals(key)){
					v.addElement(String.valueOf(index));
					index+=key.length();
					continue;
				}
			}
			index++;
		}
		int[] returnint=new int[v.size()];
		for (int i=0;i<returnint.length;i++){
			returnint[i]=Integer.parseInt((String)v.elementAt(i));
		}
		return returnint;
	}
	//get the words position with ' '
	private int[] getSpacePos(String text){
		boolean word;
		Vector v=new Vector();
		if (text.charAt(0)==' '){
			word=false;
			v.addElement(String.valueOf(0));
		}
		else{
				word=true;
		}
		for (int index=1;index<text.length();index++){
			char ch=text.charAt(index);
			if (ch!=' '){
				word=true;
				continue;
			}
			if (word){
				word=false;
				v.addElement(String.valueOf(index));
			}		
		}
		int[] returnint=new int[v.size()];
		for (int i=0;i<returnint.length;i++){
			returnint[i]=Integer.parseInt((String)v.elementAt(i));
		}
		
		return returnint;
	}
	 //	分隔符
	private boolean isStringSplitChar(char c){
		for (int i=0;i<StringSplitChar.length;i++){
			if (c==StringSplitChar[i]){
				return true;
			}
		}
		return false;
	}
	//get the word position
	private int[] getCharPos(String text){
		boolean word;
		Vector v=new Vector();
		if (isStringSplitChar(text.charAt(0))==false){
			word=true;
			v.addElement(String.valueOf(0));

		}
		else{
			word=false;
		}
		for (int index=1;index<text.length();index++){
			char ch=text.charAt(index);
			if (isStringSplitChar(ch)==false){
				if (word==false){

					v.addElement(String.valueOf(index));
				}
				word=true;
			}
			else{
				word=false;
			}
		}
		
		int[] returnint=new int[v.size()];
		for (int i=0;i<returnint.length;i++){
			returnint[i]=Integer.parseInt((String)v.elementAt(i));
		}
		
		return returnint;
	}
	/**
	 * StringTokenizer treats each character of delim as a separator and drops empty tokens.
	 */
	private String[] splitStr(String text,String delim){
		StringTokenizer st=new StringTokenizer(text,delim);
		String[] array=new String[st.countTokens()];
		for (int i=0;i<array.length;i++){
		 array[i]=st.nextToken();
		
		}
		st=null;
		return array;
	}
	
	/**
	 * Joins the trimmed lines of rc into one string with no separators and applies getCol to it.
	 * Any exception is printed and 0 is returned.
	 */
	public int getCol(ReportContent rc){
		int row=0;
		String s="";
		StringBuffer sb=new StringBuffer();
		for (int i=0;i<rc.getLength();i++){
			sb.append(rc.readLine(i).trim());
		}
		s=sb.toString();
		int i=0;
		try{
			i= getCol(s);
		}catch(Exception e){
			e.printStackTrace();
		}
		return i;
	}
	public int getICol(){
		return iCol;
	}
	
	public int getIKey(){
		return iKey;
	}
	
	public String getSDirection(){
		return sDirection;
	}
	
	public String getSKey(){
		return sKey;
	}
	
	public String getSKeyDirection(){
		return sKeyDirection;
		
	}
	/**
	 * Uses a null element, so every field keeps its Java default; it only runs getCharPos on a
	 * sample line and discards the result.
	 */
	public static void main(String[] str){
		ColDef col=new ColDef(null);
		String text="[773574\t温州监控中心-业务台(远端业务台4)-                           \t2005-06-10 19-08-52\t电源\t重要\t773574\t结束\t 与中心通讯状态告警                     ]";
		col.getCharPos(text);

	}

	/**
	 * Returns 1 for LINESTART, 0 for LINESTART_NOSPACE and -1 otherwise; the first two results
	 * require iCol to be 0.
	 */
	public int isLineStart(){
		if(LINESTART.equals(this.sKey) && this.iCol == 0){
			return 1;
		}else if(LINESTART_NOSPACE.equals(this.sKey)&& this.iCol == 0){
				return 0;
			}
		return -1;
	}
	
	/**
	 * Returns 1 for LINEEND, 0 for LINEEND_NOSPACE and -1 otherwise; the first two results require
	 * iCol to be 0.
	 */
	public int isLineEnd(){
		if(LINEEND.equals(this.sKey) && this.iCol == 0){
			return 1;
		}else if(LINEEND_NOSPACE.equals(this.sKey)&& this.iCol == 0){
				return 0;
			}
		return -1;
	}
	
}
