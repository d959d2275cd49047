/*
 * Parses one raw alarm message into its header fields, office name, switch type, circuit, title
 * and report text. It can also rebuild a message from text that was already framed, for the
 * analysis threads. The byte constructors split the buffer at the first '^'+0x95 marker and then
 * at the next '^'+0x99 marker. Bytes before the first marker form a dot-separated header, and
 * bytes between the markers form key-value text that subString reads. The String and ReportContent
 * constructors instead read "局名:" and "交换机型:" from the first line and keep the remaining lines as
 * the report.
 */
package com.talrivex.adapter.report.handle.TeleStarNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.utility.MatchTool.ByteSplit;

import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class TeleStarMsg {
	public static final String REPORTSTART="###########思凯文网管告警报告##################";
	public static final String REPORTEND="############思凯文网管告警报告结束#####################";
	byte x90=(byte)0x90;
	byte x91=(byte)0x91;
	byte x92=(byte)0x92;
	byte x99=(byte)0x99;
	byte x95=(byte)0x95;
	byte b[];
	/**
	 * split1 ends the header and starts the body; split2 ends the body.
	 */
	byte split1[]={(byte)'^',x95};
	byte split2[]={(byte)'^',x99};
	int firstId;//第一个匹配.x95
	int secondId;//第一个匹配.x99
	String firstPart;
	String titlePart;
	String reportPart;
	ByteSplit split;
	/**
	 * Filled only when the header has exactly three dot-separated tokens, otherwise all three stay
	 * null and getCountCode returns null.
	 */
	String firstInfo[]=new String[3];
	String officeName;
	String title;
	String circuit;
	String mach;
	PrintStream out;
	ReportContent rptc;
	/**
	 * Passing a stream makes addByte dump the raw bytes before parsing and the parsed fields after
	 * it.
	 */
	public TeleStarMsg(byte b[],PrintStream o){
		out=o;
		addByte(b);
	}
	
	public TeleStarMsg(byte b[]){
		addByte(b);
	}
	
	//rc=业务处理使用的告警
	public TeleStarMsg(ReportContent rc) {
		String line=rc.readLine(0);
		officeName=subString(line,"局名:");
		mach=subString(line, "交换机型:");
		Vector v=new Vector();
		for(int i=1;i<rc.getLength();i++){
			v.addElement(rc.readLine(i));
		}
		rptc=new ReportContent(v);
	}
	
	public ReportContent getReportContent(){
		return rptc;
	}
	
	/**
	 * Runs the whole byte parse; firstPart, secondPart and the keyed fields all come from the two
	 * marker positions found here.
	 */
	private void addByte(byte b[]){
		if(out!=null)
		{
			StringBuffer s=new StringBuffer();
			for(int i=0;i<b.length;i++)
			{
				s.append(b[i]+",");
			}
			out.println("MSG Start:");
			out.println(s);
		}
		this.b=b;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < b.length; i++){
			sb.append(b[i]+",");
		}
		DebugLogWriter.write("b="+sb.toString());
		split=new ByteSplit();
		// The end marker is searched only after the first marker, so a 0x99 marker inside the
		// header is not taken. For "a.b.c^\x95TEXT^\x99", firstId=5 and secondId=11, and the body
		// length is 11-5-2=4, giving "TEXT".
		firstId=split.match(b,0,b.length-1,split1);
		if(firstId!=-1){
			secondId=split.match(b,firstId+split1.length,b.length-1,split2);
		}
		else secondId=split.match(b,0,b.length-1,split2);
		String secondPart = null;
		if(firstId!=-1){
			firstPart=new String(b,0,firstId);
			if(secondId!=-1){
				secondPart=new String(b,firstId+split1.length,secondId-firstId-split1.length);
			}
			else{
				// With no end marker the body runs to the buffer end; if nothing follows the first
				// marker, secondPart stays null and no keyed fields are read.
				if(b.length-firstId-split1.length>0){
					secondPart=new String(b,firstId+split1.length,b.length-firstId-split1.length);
				}
			}
		}
		else{
			if(secondId!=-1){
				firstPart=new String(b,0,secondId);
			}
			else firstPart=new String(b,0,b.length);
		}
		if (firstPart != null) {
			StringTokenizer st = new StringTokenizer(firstPart, ".");
			int id = 0;
			if (st.countTokens() == 3) {
				while(st.hasMoreTokens()){
					if(id < 3){
						firstInfo[id] = st.nextToken();
						id++;
					}
					else {
						DebugLogWriter.write("id>=3: firstPart="+firstPart);
						break;
					}
				}
			}
		}
		if(secondPart!=null){
			// Each keyed value runs from just after its key to the next space, tab or newline.
			officeName=subString(secondPart,"局名:");
			circuit=subString(secondPart, "电路名:");
			title=subString(secondPart, "TITLE:");
			// With a title, the first non-blank body line and the line after it become titlePart,
			// and every later line, each ending in "\n", is joined into reportPart.
			if(title!=null)//有标题
			{
				try {
					LineNumberReader reader = new LineNumberReader(
							new StringReader(secondPart));
					String s = reader.readLine();
					int count = 0;
					// 跳过开头的空行
					while (s.trim().length() == 0) {
						s = reader.readLine();
					}
					titlePart = s + "\n" + reader.readLine() + "\n";
					reportPart = "";
					s = reader.readLine();
					while (s != null) {
						reportPart = reportPart + s + "\n";
						s = reader.readLine();
					}
					if(reportPart.indexOf("@@@")!=-1)
					{
						DebugLogWriter.write("find @@@");
						String ss="";
						for(int i=0;i<b.length;i++)
						{
							ss=ss+b[i]+",";
						}
						DebugLogWriter.write("ss");
					}
				} catch (Exception e) {
				}
			}
		// If the body has no "局名:" key, the alternate keys "交换局名称:" and "名称:" are tried and the
		// whole body becomes the report.
		if(officeName==null)
		{
			officeName=subString(secondPart,"交换局名称:");
			circuit=subString(secondPart, "名称:");
			reportPart=secondPart;
		}
	}
		// Debug output only happens when a stream was given to the constructor.
		if(out!=null) {
			try {
				writeAlarmInfo(out);
				out.println("MSG END");
				out.flush();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * The first line holds the keys and the report is everything after the first newline; if there
	 * is no newline, indexOf gives -1, so the start is 0 and the whole string is kept.
	 */
	public TeleStarMsg(String str){
		officeName=subString(str,"局名:");
		mach=subString(str, "交换机型:");
		reportPart=str.substring(str.indexOf("\n")+"\n".length(),str.length());
	}
	
	public String getReport(){
		return reportPart;
	}
	
	public String getMatch(){
		return mach;
	}
	
	/**
	 * "CC08_LST" from the office table is mapped to "CC08"; any other value is stored as given.
	 */
	public void setMach(String str) {
		if(str.equals("CC08_LST")){
			mach = "CC08";
		}else{
			mach = str;
		}
	}
	
	/**
	 * Returns the middle of the three header tokens.
	 */
	public String getCountCode(){
		return firstInfo[1];
	}
	
	public String getOfficeName(){
		return officeName;
	}
	
	
	
	public boolean isReport(){
		if(reportPart==null||officeName==null) return false;
		return true;
	}

	/**
	 * Frames the report with REPORTSTART/REPORTEND, the same strings TeleStar_FileCollect gives
	 * its ReportBuffer. The "局名:… 交换机型:…" line is the form the String and ReportContent
	 * constructors parse.
	 */
	public void writeAlarm(PrintStream writer) throws Exception {
		try {
			if(reportPart!=null)
			{
				writer.println(REPORTSTART);
				writer.println("局名:"+getOfficeName()+" 交换机型:"+mach);
				writer.println(reportPart);
				writer.println(REPORTEND+"\n");
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void writeAlarmInfo(PrintStream writer) throws Exception {
		try {
			writer.println("&&&&&&&&&&&&&&&&&&&&&&&&");
			for (int i = 0; i < firstInfo.length; i++) {
				if(firstInfo[i]!=null)
					writer.println(firstInfo[i] + "   ");
			}
			if (officeName != null)
				writer.println("OfficeName:" + officeName + " ");
			if (circuit != null)
				writer.println("circuit:" + circuit + " ");
			if (title != null)
				writer.println("title:" + title + " ");
			if (firstPart != null)
				writer.println(firstPart);
			if (titlePart != null)
				writer.println(titlePart);
			if (reportPart != null)
				writer.println(reportPart);
			writer.println("&&&&&&&&&&&&&&&&&&&&&&&&");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns null if the key is absent and "" if a space follows it at once; "局名:ABC 电路名:X" with
	 * key "局名:" gives "ABC".
	 */
	private String subString(String line, String key) {
		int id = line.indexOf(key);
		if (id == -1)
			return null;
		String s = "";
		for (int i = id + key.length(); i < line.length()&&(line.charAt(i)!=' '&&line.charAt(i)!='\n'&&line.charAt(i)!='\t'); i++) {
			s = s + line.charAt(i);
		}
		return s.trim();
	}
}
