/*
 * Copies a fixed source file onto a fixed destination file over and over without end; main calls
 * run directly, so the copying blocks the calling thread instead of starting a new one.
 */
package com.talrivex.adapter.report.handle.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppendFile  extends Thread{
	FileInputStream in;
	FileOutputStream out;
	String destFile="d:/work/integrateflat/惠州现场/惠州整理1/data/园州2_Alarm_20041130";
	String orignFile="d:/work/integrateflat/惠州现场/惠州整理1/data/203.0.113.181_Alarm_20040923";
	
	public void run(){
		
		while (true){
			try{
				in=new FileInputStream(new File(orignFile));
				// Without the append flag, each pass truncates the destination and writes it again
				// from the start.
				out=new FileOutputStream(new File(destFile));

				byte[] b=new byte[1024];
				int len=in.read(b);
				while (len>0){
					out.write(b,0,len);
					len=in.read(b);
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		
	}
	
	
	public static void main (String[] args){
		AppendFile append=new AppendFile();
		append.run();
		
		
	}
	
	
}
