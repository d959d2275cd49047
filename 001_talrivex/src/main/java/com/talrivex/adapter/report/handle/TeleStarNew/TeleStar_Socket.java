/*
 * Collects a switching system's report stream over TCP, or replays it from a file, feeding the
 * bytes to a report buffer that a separate handler thread drains. setConfigEle must run first: it
 * loads an office-to-type map and a tally code list from a database, opens the daily log and alarm
 * files, and wires buffer and handler together. startCollect then starts the handler and runs the
 * read loop on the caller's thread. In live mode the loop reconnects after errors and switches to
 * new daily files when the day changes; stopCollect ends it by closing the socket.
 */
package com.talrivex.adapter.report.handle.TeleStarNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Collect;
import com.talrivex.adapter.report.handle.DynHandleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.jdom.Element;

public class TeleStar_Socket extends Collect implements Runnable{

	Socket socketClient;
	OutputStream out;
	InputStream in;
	String today;
	FileOutputStream logWriter;
	PrintStream alarmWriter;
	/**
	 * Maps each office name to its spctype from inittab and is handed to the buffer; a repeated
	 * office name keeps the value of the last row read.
	 */
	Hashtable hastable;
	Vector tallyTable;
	String host;
	String port;
	TeleStar_Buffer buffer;
	TeleStar_Handle tele_handle;
	int reportCount = 0;
	public TeleStar_Socket(DynHandleListener handle) {
		super(handle);
	}
	
	/**
	 * Errors here are printed, not rethrown, so a failure part way leaves later fields such as
	 * buffer and tele_handle null.
	 */
	public void setConfigEle(Element ele) throws Exception{
		try{
			host = ele.getChild("Host").getText();
			port = ele.getChild("Port").getText();
			Class.forName(ele.getChild("Driver").getText());
			Connection con = DriverManager.getConnection(ele.getChild("Url").getText(), ele.getChild("User").getText() ,ele.getChild("Password").getText());
			Statement stm = con.createStatement();
			ResultSet rst = stm.executeQuery("select ofcname,spctype from inittab where flag not in (6)");
			hastable = new Hashtable();
			while(rst.next()){
				String ofName;
				String spctype;
				// Without an Encode child the column text is re-decoded from its ISO-8859-1 bytes;
				// with one, the driver's strings are used as they come.
				if ( ele.getChild("Encode")==null){
					ofName = new String(rst.getString("").getBytes("ISO-8859-1"),"").trim();
					spctype = new String(rst.getString("spctype").getBytes("ISO-8859-1"),"").trim();
				}else{
					ofName = rst.getString(1).trim();
					spctype = rst.getString(2).trim();
				}
				hastable.put(ofName,spctype);
			}
			rst.close();
			stm.close();
			stm = con.createStatement();
			rst = stm.executeQuery("select tally_code from tally_new where tally_id not in(5,6)");
			tallyTable = new Vector();
			while(rst.next()){
				String tally_code;
				if ( ele.getChild("Encode") == null )
					tally_code = new String(rst.getString("tally_code").getBytes("ISO-8859-1"),"").trim();
				else
					tally_code = rst.getString(1).trim(); 
				tallyTable.addElement(tally_code);
			}
			rst.close();
			stm.close();
			con.close();
			// Stores the day string that run compares against to detect a day change.
			today = getToday();
			logWriter = new FileOutputStream(getOrgFile(),true);
			alarmWriter = new PrintStream(new FileOutputStream(getAlarmFile(),true));
			buffer = new TeleStar_Buffer();
			buffer.setFileWriter(alarmWriter);
			buffer.setOffice_mach(hastable);
			buffer.setTally_code(tallyTable);
			// Channel sets the buffer's maximum count; a non-numeric value throws and is caught
			// below, before the handler is created.
			buffer.setMaxCount(Integer.parseInt(ele.getChild("Channel").getText().trim()));
			tele_handle = new TeleStar_Handle(buffer);
			tele_handle.setListener(handle);
			tele_handle.setTempManager(tempManager);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Blocks: run loops on the calling thread, while tele_handle works on its own thread.
	 */
	public void startCollect(){
		tele_handle.start();
		this.run();
	}
	/**
	 * Closing the socket makes the blocked read in run throw; run then sees the closed socket and
	 * leaves its loop.
	 */
	public void stopCollect(){
		try{
			if ( !append ){
				socketClient.close();
				out.close();
			}
			in.close();
			logWriter.close();
			alarmWriter.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Each pass of the outer loop opens a new source; the inner loop copies 1024-byte chunks until
	 * read returns -1.
	 */
	public void run(){
		while( true ){
			try{
					if ( !append ){
						connectSocket(host,port);
					}else{
						connectFile(appendFileName);
					}
					byte [] b = new byte[1024];
					int len = in.read(b);
					while(len > 0){
						// Raw bytes go to the log before the buffer parses them, so the log keeps
						// the stream exactly as received.
						logWriter.write(b,0,len);
						buffer.addData(b,0,len);
						// Day rollover applies only to live mode; the old files are closed and new
						// ones are opened under the new day's names.
						if( !getToday().equals(today) && !append){
							logWriter.close();
							alarmWriter.close();
							today = getToday();
							logWriter = new FileOutputStream(getOrgFile(),true);
							alarmWriter = new PrintStream(new FileOutputStream(getAlarmFile(),true));
						}
						if ( in == null && !append)
							connectSocket(host,port);
						len = in.read(b);
					}
				// In append mode end of file means the replay is complete, so the handler is told
				// no more data follows.
				if ( append){
					tele_handle.collectEnd();
					DebugLogWriter.write("读入数据完成，请等待处理完成");
					break;
				}
			}catch (Exception e){
				DebugLogWriter.write(""+host+","+port);
				e.printStackTrace();
				// 追加文件出错或stopCollect已关闭socket时结束，网络出错则一秒后重连
				if ( append || socketClient != null && socketClient.isClosed() )
					break;
				try{
					Thread.sleep(1000);
				}catch(InterruptedException ie){
					break;
				}
			}
		}
	}
	public void supplement(){
		
	}

	/**
	 * Sends the registration bytes, then reads a reply of up to 256 bytes and logs it; if the peer
	 * closes first, len is -1 and the String constructor throws, which run treats as a connection
	 * error.
	 */
	private void connectSocket(String host,String port) throws Exception{
		try{
			socketClient = new Socket(host,Integer.parseInt(port));
            char[] connect1={};
            out = socketClient.getOutputStream();
            String str = new String(connect1);
            out.write(str.getBytes("ISO-8859-1"));
            DebugLogWriter.write("发送注册信息完毕:"+(new Date()).toString());
            out.flush();
			in = socketClient.getInputStream();
			DebugLogWriter.write("");
			
			byte [] answ = new byte[256];
			int len = in.read(answ);
            char[] charray=(new String(answ,0,len)).toCharArray();
            DebugLogWriter.write("接受到服务端的返回信息:"+new String(charray));
			if( "SUCCESS".equals(new String(answ,0,len)))
				DebugLogWriter.write("");
		}catch(Exception e){
			throw e;
		}
	}
	public void connectFile(String fileName) throws Exception{
		try{
			in = new FileInputStream(new File(fileName));
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * The formatted current time is both the rollover key and the suffix of the daily file names.
	 */
	private String getToday(){
		Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("");
        formatter.setTimeZone(TimeZone.getTimeZone(""));
        return formatter.format(currentTime);
	}
	/**
	 * The alarm directory must already exist, because createNewFile does not create parent
	 * directories and throws instead.
	 */
	private File getAlarmFile() throws Exception{
		try{
			File file = new File("alarm/TeleStar_Alarm_" + getToday());
			if ( !file.exists()){
				file.createNewFile();
			}
			return file;
		}catch (Exception e){
			throw e;
		}
	}
	private File getOrgFile() throws Exception{
		try{
			File file = new File("org/TeleStar_Org_" +getToday());
			if ( !file.exists()){
				file.createNewFile();
			}
			return file;
		}catch (Exception e){
			throw e;
		}
	}
	/**
	 * Reports are counted by the buffer and fetches by the handler, so the two numbers show how
	 * far processing lags behind collection.
	 */
	public String status(){
		return ""+buffer.getReportCount()+"个报告，处理取走"+tele_handle.getFetchCount()+"";
	}
}
