/*
 * Opens a TCP connection, writes the connect message bytes as ISO-8859-1 and reads one reply of up
 * to 256 bytes, logging it byte by byte. As a thread, it then loops reading and logging whatever
 * the server sends. The constructor sets the socket and both streams that run reads, so run needs
 * a successfully constructed instance. The main method does not use the socket; it only logs what
 * StyleChange.timechange1 returns.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.StyleChange;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

public class testSocket extends Thread
{
    Socket socketClient;
    OutputStream out;
    InputStream in;

    public testSocket(String host, int port)
    {
        try{
            //连接网管服务器端
            socketClient = new Socket(host, port);
            DebugLogWriter.write("socket连接已经建立");
            char[] connect1 = {};
            char[] connect2 = {};
            //发送连接信息
            out = socketClient.getOutputStream();
            String str = new String(connect1);
            out.write(str.getBytes("ISO-8859-1"));
            DebugLogWriter.write("发送注册信息完毕:"+new java.util.Date().toString());
            out.flush();
            //取得socket的输入流
            in = socketClient.getInputStream();
            DebugLogWriter.write("");
            byte[] answ = new byte[256];
            // A single read may return fewer bytes than the whole reply. At end of stream len is
            // -1, the loop is skipped and building the string throws, which the catch prints.
            int len = in.read(answ);
            String s = "接受到服务端的返回信:";
            for(int i=0;i<len;i++){
            	s+=answ[i]+",";
            }
			DebugLogWriter.write("接受到服务端的返回信息:"+s+",time:"+new java.util.Date().toString());
            if("SUCCESS".equals(new String(answ,0,len)))
                DebugLogWriter.write("");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //循环接收并打印服务端发来的数据
    public void run()
    {
        while(true){
            try{
                // Each pass reads at most 1024 bytes, logs them decoded with the default charset
                // and sleeps two seconds. When the stream ends, len is -1, the String constructor
                // throws and the catch ends the thread.
                byte[] b = new byte[1024];
                int len = in.read(b);
                String str = new String(b,0,len);
                DebugLogWriter.write("receive:"+str);
                Thread.sleep(2000);
            }catch(Exception e){
                e.printStackTrace();
                return;
            }
        }
    }

    public static void main(String[] args)
    {
        String str = "";
        String s = StyleChange.timechange1(str);
        DebugLogWriter.write(""+s);
    }
}
