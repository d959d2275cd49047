/*
 * Standalone thread that reads raw bytes from one TCP host and port, given in an XML file, and
 * appends them unchanged to a daily file. The constructor connects and opens the file. run()
 * copies the data in 1024-byte chunks, rolls over to a new file when the date changes, and
 * reconnects after the stream ends or an error occurs. main takes the config path from the first
 * argument, or else from Agent/Adapter/CollectConfig in config.xml.
 */
package com.talrivex.adapter.report.handle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Socket_Collect extends Thread{
	public String path;
	public String sysName;
	public String dataType;
	public InputStream in;
	FileOutputStream out;	
	public  String today;
	public Socket socketClient;
	public Element ele;
	public Socket_Collect(String fileName){
		try{
			SAXBuilder sb=new SAXBuilder();
			ele=sb.build(new File(fileName)).getRootElement();
	    	String host=ele.getChild("Host").getText();
	    	String port=ele.getChild("Port").getText();
	    	path=ele.getChild("Path").getText().trim();
	    	sysName=ele.getChild("SysName").getText().trim();
	    	dataType=ele.getChild("DataType").getText().trim();
			socketClient = new Socket( host ,Integer.parseInt(port));
			in=socketClient.getInputStream();
			today=getToday();
			// If the config or the connection fails, in or out stays null and run() returns at
			// once.
			out=new FileOutputStream(getFile(),true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void run(){
		if(in==null||out==null)
			return;
		// This loop never exits. After an exception the socket is closed, so the next pass sleeps
		// 500 ms and reconnects.
		while (true){
			try{
				if(socketClient.isClosed()){
					sleep(500);
					socketClient=new Socket(ele.getChild("Host").getText(),Integer.parseInt(ele.getChild("Port").getText()));
					in=socketClient.getInputStream();
				}
				byte []b=new byte[1024];
				// The inner loop ends only when the stream closes; the day is checked before each
				// write, and after a disconnect the socket is opened again.
				for(int len=in.read(b);len>0;len=in.read(b)){
					// Checked before each chunk, so the bytes that arrive just after midnight go
					// to the new day's file.
					if(!today.equals(getToday())){
						out.close();
						today=getToday();
						out=new FileOutputStream(getFile(),true);
					}
					out.write(b,0,len);
				}
				socketClient.close();
				sleep(500);
				// Checked again after a disconnect, so the rollover also happens while no data
				// arrives.
				if(!today.equals(getToday())){
					out.close();
					today=getToday();
					out=new FileOutputStream(getFile(),true);
				}
			}catch(Exception e){
				e.printStackTrace();
				try{
					socketClient.close();
				}catch(Exception ex){
				}
			}
		}
	}
	public File getFile()throws Exception{
		try{
			// path is concatenated directly and needs its own trailing separator: path "/data/",
			// sysName "A" and dataType "B" give /data/A_B_ followed by the yyyyMMdd day.
			File f=new File(path+sysName+"_"+dataType+"_"+today);
			if(!f.exists())
				f.createNewFile();
			return f;
		}catch(Exception e){
			throw e;
		}
	}
	public String getToday(){
		Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // The CTT zone ID fixes the day boundary independently of the host's default time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
        String dateString = formatter.format(currentTime);
        return dateString;
	}
	public static void main(String []args){
		Socket_Collect collect=null;
		if(args.length!=0)
			collect=new Socket_Collect(args[0]);
		else{
			try{
				SAXBuilder sb=new SAXBuilder();
				Element ele=sb.build(new File("config.xml")).getRootElement().getChild("Agent").getChild("Adapter");
				String fileName=ele.getChild("CollectConfig").getText();
				collect=new Socket_Collect(fileName);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(collect!=null)
			collect.start();
	}
}
