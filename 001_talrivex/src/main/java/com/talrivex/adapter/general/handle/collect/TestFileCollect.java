/*
 * Feeds the buffer from a local file named by the fileName parameter, opening it on first use and
 * appending each line to the buffer and the data log.
 */
package com.talrivex.adapter.general.handle.collect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.jdom.Element;

/**
 * <p>Title: </p>
 * <p>Description: 从文件收取数据，测试设备的时候会用这个例子</p>
 */
public class TestFileCollect extends Collect{
	BufferedReader in;
	//文件名来自配置参数
	String fileName;
	public TestFileCollect(Element paraEle,String name){
		super(paraEle,name);
		this.fileName =paraEle.getChild("fileName").getText();
	}

	public void connect()throws Exception{
		in = new BufferedReader(new FileReader(new File(fileName)));
	}

	public void run(){
		String str;
		while(runthread){
			try{
				// The reader is opened only once, so after end of file later passes read nothing
				// new unless the file grows.
				if(in==null){
					connect();
				}
				str=in.readLine();
				while(str!=null){
					buffer.addLine(str);
					writeDataLog(str);
					str=in.readLine();
				}

			}
			catch(Exception e){
				setExceptLog(e);
			}
	}
	}
}
