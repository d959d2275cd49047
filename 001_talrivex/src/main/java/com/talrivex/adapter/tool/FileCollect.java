/*
 * A thread that keeps copying a source file into a LogOutputStream built from the given Element.
 * It reads 1024-byte blocks, sleeping sleeptime milliseconds between blocks, then reopens the file
 * from the start once it is drained.
 */
package com.talrivex.adapter.tool;

import com.talrivex.adapter.common.LogOutputStream;

import java.io.File;
import java.io.FileInputStream;

import org.jdom.Element;

public class FileCollect extends Thread{
	FileInputStream in;
	LogOutputStream logWriter;
	String srcFileName;
	long sleeptime = 2000;
	public FileCollect(String srcFileName,Element destEle,long sleeptime) throws Exception{
		this.srcFileName = srcFileName;
        logWriter =new LogOutputStream(destEle);
        this.sleeptime = sleeptime;
        in = new FileInputStream(new File(srcFileName));
	}
	
	public void run(){
		while(true){
			try{
				byte b[] = new byte[1024];
				int len = in.read(b);
				while(len>0){
					logWriter.write(b,0,len);
					len = in.read(b);
					try{
					 sleep(sleeptime);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// The new stream is opened before the old one is closed. If opening throws, in
				// still holds the drained stream, and the loop retries after sleeping.
				FileInputStream old = in;
				in = new FileInputStream(new File(srcFileName));
				old.close();
			}catch(Exception e){
				e.printStackTrace();
				try{
				 sleep(sleeptime);
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}
		}
	}
	public static void main(String args[]){
		
	}
}
