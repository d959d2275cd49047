/*
 * A standalone capture tool. main connects to the host and port given as arguments, sends the
 * registration command and logs the reply. A thread then appends every byte received to a local
 * file named from the current date string with a _test suffix. Nothing is parsed or passed on. The
 * constructor does all setup; run loops until the connection closes or a read or write fails.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;

public class SocketTeleStar extends Thread{
    /**
     * Date string of the file being written; run compares it with getToday after each chunk.
     */
    String today;
    /** 记录告警日志的文件输出流 */
    FileOutputStream logOutput;
    /** 输入数据流*/
    InputStream in;
    /**
     * Setup errors are only printed, so the object can be built with in or logOutput still null;
     * run's first use of them then throws and the thread ends.
     */
    public SocketTeleStar(String host,String port){
        Socket socketClient;
        try{
            DebugLogWriter.write("host="+host+",port="+port);
            socketClient=new Socket(host,Integer.parseInt(port));
            // 注册命令
            char connect1[] = {};
            OutputStream out=socketClient.getOutputStream();
            String str=new String(connect1);
            out.write(str.getBytes("ISO-8859-1"));
            DebugLogWriter.write("发送注册信息完毕:"+new java.util.Date().toString());
            out.flush();
            in=socketClient.getInputStream();
			
            DebugLogWriter.write("");
            byte answ[]=new byte[256];
            int len=in.read(answ);
            // The reply is logged only when at least one byte arrived.
            if(len>0){
                char[] charray=new String(answ,0,len).toCharArray();
                DebugLogWriter.write("接受到服务端的返回信息:"+new String(charray));
                if("SUCCESS".equals(new String(answ,0,len)))
                {
                    DebugLogWriter.write("");
                }
            }
            today=getToday();
            // The _test suffix keeps this capture apart from the files the collectors write.
            File file=new File("org/TeleStar_Alarm_"+today+"_test");
            if (!file.exists())
                file.createNewFile();
            // Opened in append mode, so a rerun with the same date string adds to the existing
            // capture.
            logOutput=new FileOutputStream(file,true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void run(){
        while(true){
            byte b[];
            int len;
            try{
                b=new byte[1024];
                len=in.read(b);
                while(len>0)
                {
                    logOutput.write(b,0,len);
                    // Checked after each write, so a chunk received as the date string changes
                    // stays in the old file.
                    if (!today.equals(getToday())){
                        logOutput.close();
                        today=getToday();
                        File file=new File("org/TeleStar_Alarm_"+today+"_test");
                        DebugLogWriter.write("write log to:"+file.getName());
                        if (!file.exists())
                            file.createNewFile();
                        logOutput=new FileOutputStream(file,true);
                    }
                    b=new byte[1024];
                    len=in.read(b);
                }
                // 连接已断开
                if (len < 0)
                    return;
            }catch(Exception e){
                // Any read or write failure ends the thread rather than retrying.
                e.printStackTrace();
                return;
            }
        }
    }
    public static void main(String[] args){
        // args[0] is the host and args[1] the port; fewer arguments throw
        // ArrayIndexOutOfBoundsException.
        SocketTeleStar socketTele=new SocketTeleStar(args[0],args[1]);
        // run executes on the new thread; the JVM stays up while it runs, since it is not a
        // daemon.
        socketTele.start();
    }
    // 取得当前日期
    private String getToday(){
        java.util.Date currentTime=new java.util.Date();
        SimpleDateFormat  formatter=new SimpleDateFormat("");
        java.util.TimeZone time=java.util.TimeZone.getTimeZone("");
        formatter.setTimeZone(time);
        return formatter.format(currentTime);
    }
}
