/*
 * Reads newline-delimited report text from a TCP socket, or in append mode from a file, and feeds
 * each line into a ReportBuffer that a ReportHandle thread is also given. setConfigEle must run
 * first: it builds the buffer, the handler, the log writer and the alarm, and starts the
 * SocketMonitor. startCollect then connects and loops in run() on the calling thread. run()
 * reconnects after each end of stream or socket error, and errorTime marks the first failure of an
 * outage so that one alarm is raised per outage and a clearing alarm is sent when data flows
 * again. stopCollect sets the volatile stopped flag and closes the socket and reader to release
 * the loop.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.ExceptionAlarm;
import com.talrivex.adapter.common.LogWriter;
import com.talrivex.adapter.common.SocketListener;
import com.talrivex.adapter.common.SocketMonitor;
import com.talrivex.adapter.common.printController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;

import org.jdom.Element;

/**
 * socket collect
 * socketrcvbuf=81920//80k
 *
 */
public class SocketCollect extends Collect implements SocketListener,Runnable{
	BufferedReader reader;//读入数据
	LogWriter logWriter;
    ReportBuffer channel;//通道
    String today;//记录今天数据日志用的
    ReportHandle reportHandle;//解析话单程序
    Socket socketClient;
    SocketMonitor monitor;
    
    boolean log=true;//是否记录日志
    /**
     * Written by stopCollect and read by the run() loop; volatile, so a write from another thread
     * is seen by the looping thread.
     */
    volatile boolean stopped=false;
    
    String host;
    String port;
    
    long currtime=0;//开始计算处理速度的时间
    
    String moc;
    String mocid;
    String moiname;
    String nmsname;
    String netype;
    
    /**
     * Milliseconds of the first failure in the current outage, or 0 while data flows. Nonzero
     * suppresses repeat alarms and makes the next received line emit a clearing alarm.
     */
    long errorTime=0;
    ExceptionAlarm exceptionAlarm;
    
    /**
     * Default receive buffer of 8192*10 = 81920 bytes, kept when <SocketRcvBufSize> is absent and
     * restored when it cannot be parsed.
     */
    int socketRcvBufferSize=8192*10;
	/**
	 * The monitor gets this collector as its listener now but is only started at the end of
	 * setConfigEle.
	 */
	public SocketCollect(DynHandleListener handle) {
		super(handle);
		monitor=new SocketMonitor();
		monitor.setListener(this);
	}
	/**
	 * 重新连接
	 * @throws Exception
	 */
	public void resetConnect() throws Exception{
		// Writes a note to the runinfor file and then ends the whole JVM through System.exit(0),
		// so the call does not return to its caller.
		try{
			writeMsg("调用resetconnect");
			System.exit(0);
		}catch(Exception e){
		}
	}
	/**
	 * Host, Port, DevType and FileLog must be present, and End, ContainStart and ContainEnd as
	 * well when Start is present. A missing one gives a NullPointerException that propagates to
	 * the caller.
	 */
	public void setConfigEle(Element ele) throws Exception {
		try{
			
			exceptionAlarm=new ExceptionAlarm();
			exceptionAlarm.setMoc(ele.getChildText("Moc"));
			exceptionAlarm.setMocid(ele.getChildText("MocId"));
			exceptionAlarm.setMoi(ele.getChildText("MoiName"));
			exceptionAlarm.setNeType(ele.getChildText("NeType"));
			exceptionAlarm.setNmsname(ele.getChildText("NmsName"));
			host=ele.getChild("Host").getText();
			port=ele.getChild("Port").getText();
			// Logging stays on when <Log> is missing, blank after trimming, or exactly "true"; any
			// other text turns it off.
			if(ele.getChild("Log")==null||ele.getChild("Log").getText().trim().length()==0||ele.getChild("Log").getText().equals("true"))//是否记录日志
				log=true;
			else
			    log=false;
			// With <Start>, the buffer is built from the Start and End texts plus two Contain
			// flags, each true unless its element reads exactly "false". Without <Start>,
			// setNeedStartEnd(false) is applied instead.
			if(ele.getChild("Start")!=null){
				channel=new ReportBuffer(ele.getChild("Start").getText(),ele.getChild("End").getText());
				boolean containStart=true;
				boolean containEnd=true;
				if(ele.getChild("ContainStart").getText().equals("false"))
					containStart=false;
				if(ele.getChild("ContainStart").getText().equals("false"))
					containStart=false;
				if(ele.getChild("ContainEnd").getText().equals("false"))
					containEnd=false;
				channel.setContain(containStart,containEnd);
			}else{//不使用截取方式
				channel=new ReportBuffer();
				channel.setNeedStartEnd(false);
			}
			try{
				if(ele.getChild("SocketRcvBufSize")!=null)
					socketRcvBufferSize=Integer.parseInt(ele.getChild("SocketRcvBufSize").getText());
			}catch(Exception e){
				DebugLogWriter.write("In Class SocketCollect Method setConfigEle:not config <SocketRcvBufSize>");
				this.socketRcvBufferSize=8192*10;
			}
			
			// A missing or non-numeric <BufferCount> is ignored and the buffer keeps its own
			// maximum.
			try{
				channel.setMaxCount(Integer.parseInt(ele.getChild("BufferCount").getText().trim()));
			}catch(Exception e){
			}
			channel.setListener(this.handle);
			// The handler receives the same channel that run() fills; its thread is started in
			// startCollect, not here.
			reportHandle=new ReportHandle(channel,this.tempManager,this.handle);//处理程序
			reportHandle.setLogger(logger);
			reportHandle.setDevType(ele.getChild("DevType").getText());
			logWriter=new LogWriter(ele.getChild("FileLog"));//记录日志
			// When <MonitorTime> is absent, the sleep time falls back to 3600*1000 = 3,600,000.
			if(ele.getChild("MonitorTime")!=null)
				monitor.setSleepTime(Long.parseLong(ele.getChild("MonitorTime").getText()));
			else{
				DebugLogWriter.write("In Class SocketCollect Method setConfigEle:not config <MonitorTime>");
				monitor.setSleepTime(3600*1000);//一个小时
			}
			// The monitor receives the log path and is started once here; while logging from a
			// socket, run() refreshes the path for every line.
			monitor.setFileName(logWriter.getPathFileName());
			monitor.start();
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * Closes any previous socket before opening a new one to host:port with keep-alive and the
	 * configured receive buffer. Its input is wrapped as a line reader using the platform default
	 * charset.
	 */
	private void connectSocket() throws Exception{
		try{
			if(socketClient!=null){
				try{
					socketClient.shutdownInput();
					socketClient.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			socketClient = new Socket( host ,Integer.parseInt(port));
			socketClient.setKeepAlive( true ); // tell it to  noti-the client if connection dies
			// A linger time of 0 makes close() reset the connection at once instead of doing a
			// graceful shutdown.
			socketClient.setSoLinger(true, 0);  
			socketClient.setReceiveBufferSize(socketRcvBufferSize);
			reader= new BufferedReader(new InputStreamReader(socketClient.getInputStream()));
		}catch (Exception e) {
			// Only the first failure of an outage logs the severity-1 alarm, adds it to the
			// channel, stamps errorTime and rethrows. While errorTime is already set, the
			// exception is not rethrown and reader keeps its previous value.
			if(errorTime==0){
				exceptionAlarm.setPerceivedSeverity(1);
				exceptionAlarm.setSpecificProblem("socket连接异常");
				exceptionAlarm.setProposedRepairActions("请检查"+host+"主机的"+port+"端口");
				exceptionAlarm.setAdditionalText("连接"+host+"主机的"+port+"端口发生异常:"+e.getMessage());
				logWriter.write(exceptionAlarm.getExceptionAlarm()+"\n");
				channel.addException(exceptionAlarm.getExceptionElement());
				errorTime=(new Date()).getTime();
				throw e;
			}
		}
	}

	/**
	 * In append mode the input is appendFileName instead of the socket. The handler thread is
	 * started only if it is not already alive, so a later startCollect reuses the same thread.
	 */
	public void startCollect() {
		try{
			stopped=false;
			if(append) connectFile(); else connectSocket();
			if(!reportHandle.isAlive()) reportHandle.start();
			// run() returns only after stopCollect, so startCollect blocks the calling thread until
			// then.
			this.run();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void stopCollect() {
		try{
			// Setting stopped ends the run() loop; closing the socket wakes a blocked read.
			stopped=true;
			if(socketClient!=null) socketClient.close();
			reader.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 关联文件
	 * @throws Exception
	 */
	private void connectFile() throws Exception {
		try {
	    	// appendFileName and append are inherited from the Collect base class.
	    	File file=new File(appendFileName);
	    	if(!file.exists()){
	    		DebugLogWriter.write("file:"+appendFileName+" don't exist");
	    		throw new Exception("file:"+appendFileName+" don't exist");
	    	}
	    	DebugLogWriter.write("file:"+appendFileName+"  exist");
	        reader=new BufferedReader(new FileReader(file));
	        if(reader==null){
	        	DebugLogWriter.write("can't get :"+appendFileName+" and reader==null");
	    		throw new Exception("can't get :"+appendFileName+" and reader==null");
	        }else
	        	DebugLogWriter.write("get :"+appendFileName+" and reader !=null");
		} catch (Exception e) {
			throw e;
		}		
	}
	/**
	 * Waits one second before reconnecting, so a peer that keeps closing is retried about once a
	 * second. In append mode it only sleeps, so the loop keeps polling the file for lines appended
	 * after its end.
	 */
	private void pauseAndReconnect(){
		try{
			Thread.sleep(1000);
			if(!stopped&&!append) connectSocket();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void run() {
		while(!stopped){
			try{
				String str=reader.readLine();
				if (str!=null){
					// The first line after an outage clears it: the alarm is reissued at severity
					// 5, logged and added to the channel, and errorTime is reset to 0.
					if(errorTime!=0){
						exceptionAlarm.setPerceivedSeverity(5);
						logWriter.write(exceptionAlarm.getExceptionAlarm()+"\n");
						errorTime=0;
						channel.addException(exceptionAlarm.getExceptionElement());
					}
					// Lines are read until end of stream; once the peer closes, the outer loop
					// pauses and reconnects.
					while(str!=null){
						// Re-read for each line so that the monitor follows whatever path the log
						// writer currently reports.
						if(log&&!append)
							monitor.setFileName(logWriter.getPathFileName());
						if(printController.bPrint)
							DebugLogWriter.write("采集到的socket数据:"+str);
						channel.addLine(str);
						if(log) logWriter.write(str);
						str=reader.readLine();
					}
				}
				if(!stopped) pauseAndReconnect();
			}catch(SocketException e){
				// A socket error is logged only once per outage and then reconnects; unlike
				// connectSocket, nothing is added to the channel here. A stop is no outage.
				if(errorTime==0&&!stopped){
					exceptionAlarm.setPerceivedSeverity(1);
					exceptionAlarm.setSpecificProblem("socket连接异常");
					exceptionAlarm.setProposedRepairActions("请检查"+host+"主机的"+port+"端口");
					exceptionAlarm.setAdditionalText("连接"+host+"主机的"+port+"端口发生异常:"+e.getMessage());
					logWriter.write(exceptionAlarm.getExceptionAlarm()+"\n");
					errorTime=(new Date()).getTime();
				}
				if(!stopped) pauseAndReconnect();
			}catch(Exception e){
				// Other exceptions, such as an IOException once stopCollect has closed the reader,
				// are only printed; the loop then checks stopped again.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns the milliseconds since the previous call, which on the first call counts from the
	 * epoch because currtime starts at 0. The figure is followed by the channel's report count and
	 * the handler's fetch and handle counts, and each call restarts the interval.
	 */
	public String status() {
		long now=(new Date()).getTime();
		String str=(now-currtime)+" 通道里有:"+channel.getReportCount()+
		"个报告，处理取走了:"+reportHandle.getFetchCount()+
		"个报告，处理了:"+reportHandle.getHandleCount()+"个报告";
		currtime=now;
		return str;
	}
	/**
	 * Logs the ISO-8859-1 bytes of the characters and the first len bytes of byteArray. It then
	 * logs whether those bytes, decoded with the default charset, contain the character text.
	 */
	private void indexArray1(char [] chArray,byte[] byteArray,int len){
		try{
			String s=new String(chArray);
			byte [] charbyte=s.getBytes("ISO-8859-1");
			String ss="char change to byte is:";
			for(int i=0;i<charbyte.length;i++)
				ss+=charbyte[i]+",";
			DebugLogWriter.write(ss);
			ss="byte is:";
			for(int i=0;i<len;i++)
				ss+=byteArray[i]+",";
			DebugLogWriter.write(ss);
			String str=new String(byteArray,0,len);
			s=new String(chArray);
			if(str.indexOf(s)!=-1)
				DebugLogWriter.write("in");
			else
				DebugLogWriter.write("not in");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void supplement() {
	}
	
	PrintStream writer;
	/**
	 * Appends a timestamped line to runinfor in the working directory, opening it once on first
	 * use and flushing after every message. If the open fails, the message goes to the debug log
	 * and the next call tries to open the file again.
	 */
	private void writeMsg(String msg){
		if(writer==null){
			try{
				File file=new File("runinfor");
				if(!file.exists())
					file.createNewFile();
				writer=new PrintStream(new FileOutputStream(file,true));	
			}catch(Exception e){
				DebugLogWriter.write("无法记录到文件runinfor中"+(new Date()).toString()+":"+msg);
				e.printStackTrace();
				return;
			}
		}
		writer.println((new Date()).toString()+":"+msg);
		writer.flush();		
	}
}
