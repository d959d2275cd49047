/*
 * Receives alarm trace data from a server over a TCP connection, or from an append file, and feeds
 * each chunk to a TeleStar_Channel that a TeleStar_Handle thread drains. Live data is also copied
 * to a local log file that changes with the date string. The expected order starts with
 * setConfigEle, which builds the channel, handle and lookup tables and opens the log file.
 * setSysLog is optional and comes next. startCollect comes last: it connects or opens the file,
 * starts the handle and runs the read loop on the calling thread. stopCollect closes the socket
 * and streams, which ends a blocked read. When a syslog client is set, run reports any failure and
 * every exit as critical messages.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Collect;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.utility.syslog.SyslogClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

/********************************************************
* 该采集适配器主要由一个线程对外部跟踪告警数据信息以socket的方式进行读取，即调用run()方法
* 该线程不停地将读到的数据放入channel中，当调用stopCollect()方法时退出该线程
* channel中的数据由handle线程解析并处理
********************************************************/

public class SocketCO_TeleStar extends Collect implements Runnable
{
	/** 与TeleStar服务器的连接*/
    Socket socketClient;
	
	/** 输出流*/
    OutputStream out;
	
	/** 输入数据流*/
    InputStream in;
	
	/** 通讯用的字符流 */
    InputStreamReader reader;
	
	/** 记录告警日志的文件输出流 */
    FileOutputStream logOutput;
	
	/** 输出数据流*/
    PrintWriter bytePrint;
	
	/** 线程启动标识*/
    String sStart1,sStart2,sStart3;
	
	/**
	*   线程终止标识
	*/
    String sEnd,sReportStart;
	
	/** 数据缓存,handle线程从这里取数据进行处理*/
    TeleStar_Channel channel;
	
	/** 当前日期，每天对应一个告警日志文件*/
    String today;
	
	/** 报告处理线程，从channel中取数据解析处理*/
    TeleStar_Handle reportHandle;
    
	/** 跟踪记录的个数*/
    int reportCount=-1;
    
    /**
     * Kept from setConfigEle because startCollect later takes Host and Port from it.
     */
    Element ele;
    
	/** 构造方法 */
    public SocketCO_TeleStar(DynHandleListener handle)
    {
        super(handle);
    }
    
    /**
     * 配置信息Element
     * 读取配置，打开日志文件并从数据库加载局向与告警代码表
     * @param ele Element
     * @exception Exception
     * @see Element
     * @see Collect#setConfigEle()
     */
    public void setConfigEle(Element ele) throws Exception
    {
        this.ele=ele;
        DebugLogWriter.write("in setConfigEle");
        try
        {
            channel=new TeleStar_Channel();
            try{
	            channel.setMaxCount(Integer.parseInt(ele.getChild("Channel").getText().trim()));
            }catch(Exception e){}
			
            // The log file is opened during configuration, even in append mode, where run does not
            // write to it.
            today=getToday();
            File file=new File("org/TeleStar_Alarm_"+today);
            if (!file.exists())
                file.createNewFile();
            // Opened in append mode, so a restart with the same date string adds to the existing
            // file instead of truncating it.
            logOutput=new FileOutputStream(file,true);
            reportHandle=new TeleStar_Handle(channel,tempManager,handle);
            // The inherited logger is passed on so the handle logs through the same logger.
            reportHandle.setLogger(logger);
			
            // Driver, Url, User and Password are required, and any failure while loading the
            // tables reaches the caller through the rethrow below.
            Class.forName(ele.getChild("Driver").getText());
            Connection con = DriverManager.getConnection(ele.getChild("Url").getText(),ele.getChild("User").getText(),ele.getChild("Password").getText());
            Statement stm  = con.createStatement();
            // Rows with flag 6 and rows with a NULL flag are both excluded.
            ResultSet rst = stm.executeQuery("select ofcname,spctype from inittab where flag not in (6)");
            Hashtable hastable=new Hashtable();
            while(rst.next())
            {
                String ofName=null;
                String spctype=null;
                // Encode chooses between re-decoding the ISO-8859-1 bytes and using the driver's
                // own strings; a NULL value makes trim throw.
                if(ele.getChild("Encode")==null)
                {
                    ofName=new String(rst.getString("").getBytes("ISO-8859-1"),"").trim();
                    spctype=new String(rst.getString("spctype").getBytes("ISO-8859-1"),"").trim();
                }
                else
                {
                    ofName=rst.getString(1).trim();
                    spctype=rst.getString(2).trim();
                }
                // A repeated office name keeps the last type.
                hastable.put(ofName,spctype);
            }
            channel.setNeMachTable(hastable);
            rst.close();
            stm.close();
			
            stm = con.createStatement();
            // Tally ids 5 and 6 are left out; query order and duplicates are kept.
            rst = stm.executeQuery("select tally_code from tally_new where tally_id not in(5,6)");
            Vector tallyTable=new Vector();
            while(rst.next())
            {
                String tally_code=null;
                if(ele.getChild("Encode")==null)
                {
                    tally_code=new String(rst.getString("tally_code").getBytes("ISO-8859-1"),"").trim();
                }
                else
                    tally_code=rst.getString(1).trim();
                tallyTable.addElement(tally_code);
            }
            channel.setTallyTable(tallyTable);
			
            rst.close();
            stm.close();
            con.close();
        }
        catch(Exception e)
        {	
            throw e;			
        }
    }

	/**
      * 设置syslog客户端
      * @param syslogHost String
      * @param syslogClient String
      * @param syslogProcess String
      * @param syslogThreadName String
      * @param syslogPort int
      * @param syslogName String
      * @see Collect#setSysLog()
      */
    
    public void setSysLog(String syslogHost,String syslogClient,String syslogProcess,String syslogThreadName,int syslogPort,String syslogName)
    {
        // The superclass records the settings first. A fresh SyslogClient is then placed in the
        // inherited syslog field, which run uses for its reports and skips while it is null.
        super.setSysLog(syslogHost,syslogClient,syslogProcess,syslogThreadName,syslogPort,syslogName);
        syslog=new SyslogClient(syslogName);
        syslog.setDestHostIpAddr(syslogHost);
        syslog.setLocalHostIpAddr(syslogClient);
        syslog.setPort(syslogPort);
        syslog.setProcessName(syslogProcess);
        syslog.setThreadName(syslogThreadName);
    }
	
	
	/** 
	* 连接服务器
	* 在配置文件中获取Host,Port信息，生成Socket
	*
	* @see Collect#startCollect()
	*/
    public void startCollect()
    {
        try
        {
            if(!append){
	            // handleConnect reads ele, so setConfigEle must have run; a null ele or a failed
	            // connect is printed by the catch, and the handle is then never started.
	            handleConnect(ele);
	            DebugLogWriter.write("注册服务器完成:"+new java.util.Date().toString());
            }else{
	            fileConnect();
	            DebugLogWriter.write("获取追加文件");
            }			
            // Started only after the connection or file is open.
            reportHandle.start();
			
            // Called directly, so the caller blocks until the read loop returns.
            run();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }		
    }
    
	/**
	* 关闭socket及相关流
	* @see Collect#stopCollect()
	*/
    public void stopCollect()
    {
        try
        {
            // Closing the socket makes a read blocked in run throw SocketException, which ends run
            // through its catch and finally.
            if (socketClient!=null)
                socketClient.close();
            if (out!=null)
                out.close();
            if (in!=null)
                in.close();
            if (logOutput!=null)
                logOutput.close();
        }
        catch(Exception e)
        {	
            e.printStackTrace();
        }			
    }

    // 追加数据文件连接
    private void fileConnect() throws Exception{
        in=new FileInputStream(new File(appendFileName));
    }
	
	/** 注册连接
     * 该方法用于生成socket连接
 	* @param ele Element 
 	* @throws Exception When handle connect error 
     */
    private void handleConnect(Element ele) throws Exception
    {
        try
        {
            // Host and Port are required; Port must parse as an int or NumberFormatException
            // reaches startCollect.
            String host = ele.getChild("Host").getText();
            String port = ele.getChild("Port").getText();
            socketClient=new Socket(host, Integer.parseInt(port));
            // 注册命令
            char connect1[] = {};
            out=socketClient.getOutputStream();
            String str=new String(connect1);
            // Each char of the registration command is sent as one ISO-8859-1 byte.
            out.write(str.getBytes("ISO-8859-1"));
            DebugLogWriter.write("发送注册信息完毕:"+new java.util.Date().toString());
            out.flush();
            in=socketClient.getInputStream();
			
            DebugLogWriter.write("");
            byte answ[]=new byte[256];
            // The reply is taken from a single read of at most 256 bytes. If the server closes
            // first, read returns -1 and the String constructor throws IndexOutOfBoundsException,
            // which reaches startCollect.
            int len=in.read(answ);
            char[] charray=new String(answ,0,len).toCharArray();
            DebugLogWriter.write("接受到服务端的返回信息:"+new String(charray));
            // The reply is only logged; any other text still lets collection go on.
            if("SUCCESS".equals(new String(answ,0,len)))
            {
                DebugLogWriter.write("");
            }
        }
        catch(Exception e)
        {				
			
            throw e;
			
        }
    }
	
	/** 
	* 外部线程，该线程将外部发来的告警跟踪数据放到channel中
	* 并存储一份外部数据到本地文件 
	*/
    public void run()
    {
        try
        {
            byte b[];
            int len;
            while(true)
            {
				
                b=new byte[1024];
                // A socket read blocks until data arrives and returns -1 once the server closes
                // the connection. It does not return 0 for this non-empty buffer, so the inner
                // loop ends only at end of stream.
                len=in.read(b);
				
                while(len>0)
                {
                    if (!append){
                        // The chunk is written before the date check, so a chunk received as the
                        // date string changes lands in the old file and the next one goes to the
                        // new file.
                        logOutput.write(b,0,len);
                    if (!today.equals(getToday())){
                        if (!append)
                        {
                        logOutput.close();
                        today=getToday();
                        File file=new File("org/TeleStar_Alarm_"+today);
                        DebugLogWriter.write("write log to:"+file.getName());
                        if (!file.exists())
                            file.createNewFile();
                        // Opened in append mode, like the first log file.
                        logOutput=new FileOutputStream(file,true);
                        }
					}
                    }
					
					
                    // Every chunk goes to the channel in both modes; only live socket data is
                    // logged.
                    channel.addByte(b,len);
                    len=in.read(b);
                }
                // In normal mode, end of stream returns without collectEnd, and the finally block
                // still reports the exit. In append mode the loop breaks out so collectEnd is
                // sent.
                if(!append)
					return;
                else
                    break;
            }
            DebugLogWriter.write("append ok ");
			reportHandle.collectEnd();
        }
        catch(Exception e)
        {
            if( syslog!=null )
            {
                // The message holds the exception text followed by one stack frame per line, and
                // is sent at severity 2.
                int severity = 2 ;// critical
                String str = e.toString()+"\n" ;
                StackTraceElement traceArray[] = e.getStackTrace();
                for (int i=0;i<traceArray.length;i++)
                {
                    str += traceArray[i].toString()+"\n" ;
                }
                syslog.setAdditionalInfo("思凯文采集错误:"+str);
                syslog.setSeverity(severity) ;
                syslog.sendMessage();
                syslog.setSyslogMessage("");
            }
            e.printStackTrace();
        }
        finally
        {
            // The finally runs on every exit from run, so after an error two messages go out: the
            // error first, then the exit notice.
            if( syslog!=null )
            {
                int severity = 2 ;// critical
                syslog.setAdditionalInfo("思凯文采集退出");
                syslog.setSeverity(severity) ;
                syslog.sendMessage();
                syslog.setSyslogMessage("");
            }
        }		
    }
	
	/**
	* 状态查看
	* 包含：通道中存放了多少个跟踪记录；被取走多少个跟踪记录？
	* 处理数据时进行了多少次数据库操作；处理接收到多少个跟踪记录？
	* @see Collect#status()
	*/
    public String status()
    {
        // Reads counters from both channel and reportHandle, so setConfigEle must have run.
        return "已放入通道中:"+channel.getTotalCount()+"个报告，被取走"+channel.getFetchCount()+"个报告，通道里还有:"+channel.getCurrentCount()+"个报告，"+"处理取到:"+reportHandle.getFetchCount()+""+reportHandle.getHandleCount()+"";
    }

	// 显示数组内容,判断是否存在字节数组和字符串数组存在的
    private void indexArray(char[] chArray,byte[] byteArray,int len)
    {
        // Debug aid that logs both arrays as byte values, then logs whether the chars' text occurs
        // in the bytes decoded with the platform charset.
        try{
			
            String s=new String(chArray);
            byte[] charbyte=s.getBytes("ISO-8859-1");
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
            if (str.indexOf(s)!=-1)
                DebugLogWriter.write("");
            else
                DebugLogWriter.write("not in");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    // 取得当前日期
    private String getToday(){
        // A new formatter is made per call; run compares the result with today to decide when to
        // open another log file.
        java.util.Date currentTime=new java.util.Date();
        SimpleDateFormat  formatter=new SimpleDateFormat("");
        java.util.TimeZone time=java.util.TimeZone.getTimeZone("");
        formatter.setTimeZone(time);
        return formatter.format(currentTime);
    }
    
    /**
     * 相关注释参见Collect类
     */
    public void supplement()
    {
    }   
}
